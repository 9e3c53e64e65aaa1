package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.List;

/**
 * Database helper built on SQLiteOpenHelper. Every list method runs SELECT * and reads columns by
 * position, so the column order of each table is part of the contract: adding or reordering a
 * column shifts every index read below. Column 0 is never read.
 */
public class database extends SQLiteOpenHelper {

    /**
     * Row holder for listUltimosPedidos and listUltimosPedidosCliente. Values stay strings as read
     * from the cursor, and any field a query does not read stays null. The class is non-static, so
     * code outside needs a database instance to create one.
     */
    public class UltimosPedidos{
        public String id;
        public String situacao;
        public String nomesituacao;
        public String valor;
        public String fornecedor;
        public String cliente;
        public String vendedor;
        public String datapedido;
        public String transportadora;
    }

    /**
     * Row holder for listUltimosProdutosCliente. Quantities and totals are kept as text, so any
     * arithmetic needs parsing by the caller. Non-static like the other nested classes.
     */
    public class UltimosProduto{
        public String id;
        public String valorunit;
        public String nome;
        public String codigo;
        public String fornecedor;
        public String qtdeProduto;
        public String totalProduto;
    }

    /**
     * Replaces the stored user with one row built from the arguments, all stored as text. The
     * result is false only when an SQLiteException was caught, and it is never null.
     */
    public Boolean updateUsuario(String id, String nome, String responsavel, String representante,
                                 String flagResponsavel, String flagAdministrador, String flagPeriodoGratis,
                                 String flagExclusao, String flagVirouCliente, String tipoPlano,
                                 String flagVendedor, String flagVisualizar, String flagAbrirPedido,
                                 String flagPermissaoPersonalizarUsuario, String flagRecalcularComissao,
                                 String flagBaixarComissao, String flagBaixarPedido, String flagRelatorio,
                                 String flagHistoricoPedido, String flagVisualizarUltimosAcessos,
                                 String flagVisualizarAcoesUsuarios, String dataExpiracaoPeriodoGratis){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            // Every usuario row is removed before the insert, so after a successful call the table
            // holds just this one user. The delete and the insert share one transaction.
            db.delete(" usuario ", null, null);
            valores.clear();
            valores.put("idusuario", id);
            valores.put("nome", nome);
            valores.put("representante", representante);
            valores.put("flagResponsavel", flagResponsavel);
            valores.put("flagAdministrador", flagAdministrador);
            valores.put("flagPeriodoGratis", flagPeriodoGratis);
            valores.put("responsavel", responsavel);
            valores.put("flagExclusao", flagExclusao);
            valores.put("flagVirouCliente", flagVirouCliente);
            // idrepresentante is always stored as an empty string, whatever the caller passes.
            valores.put("idrepresentante", "");
            valores.put("tipoPlano", tipoPlano);
            valores.put("flagVendedor", flagVendedor);
            valores.put("flagVisualizar", flagVisualizar);
            valores.put("flagAbrirPedido", flagAbrirPedido);
            valores.put("flagPermissaoPersonalizarUsuario", flagPermissaoPersonalizarUsuario);
            valores.put("flagRecalcularComissao", flagRecalcularComissao);
            valores.put("flagBaixarComissao", flagBaixarComissao);
            valores.put("flagBaixarPedido", flagBaixarPedido);
            valores.put("flagRelatorio", flagRelatorio);
            valores.put("flagHistoricoPedido", flagHistoricoPedido);
            valores.put("flagVisualizarUltimosAcessos", flagVisualizarUltimosAcessos);
            valores.put("flagVisualizarAcoesUsuarios", flagVisualizarAcoesUsuarios);
            valores.put("dataExpiracaoPeriodoGratis", dataExpiracaoPeriodoGratis);
            // The table name is padded with spaces. SQLiteDatabase pastes it into the SQL it
            // builds, so the spaces act as plain whitespace. The same holds for the padded names
            // and where clauses in the other methods.
            db.insert(" usuario ", null, valores);
            retorno = true;
        } catch (SQLiteException e) {
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            // the transaction is always committed and any other exception is swallowed
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Returns true when at least one product row matched, false when none did or an
     * SQLiteException was caught.
     */
    public Boolean updateProdutoDatabase(String idfornecedor, String idproduto, String nome, String descricao,
                                         String valor, String codigo, String obs){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("nome", nome);
            valores.put("descricao", descricao);
            valores.put("valor", valor);
            valores.put("codigo", codigo);
            // The obs column is always cleared to an empty string.
            valores.put("obs", "");
            // The match needs both fornecedor and idproduto. Any count of one or more, for example
            // 2 matched rows, returns true.
            int flag = db.update(" produtos ", valores, " fornecedor  = ? AND  idproduto  = ? ",
                    new String[]{idfornecedor, idproduto});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Sets representante on the stored user. Returns false when no row was updated or an
     * SQLiteException was caught.
     */
    public Boolean updateRepresentanteUsuario(String representante){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("representante", representante);
            // There is no where clause, so every usuario row gets the new representante. This
            // relies on updateUsuario leaving a single row. With an empty table no row is updated
            // and the result is false.
            int flag = db.update(" usuario ", valores, null, null);
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * The street-type id and its name are written together, so the pair on the client stays
     * consistent. Returns false when no editarcliente row has idcliente or an SQLiteException was
     * caught.
     */
    public Boolean updateTipoLogradouroCliente(String idcliente, String idtipologradouro, String tipologradouro){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("idtipoLogradouro", idtipologradouro);
            valores.put("tipoLogradouro", tipologradouro);
            int flag = db.update(" editarcliente ", valores, " idcliente  = ?", new String[]{idcliente});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Returns true when at least one pedidos row has idpedido, and false when none does.
     */
    public Boolean updateTransportadoraPedido(String idpedido, String transportadora){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("transportadora", transportadora);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Returns false when no pedidos row has idpedido or an SQLiteException was caught.
     */
    public Boolean updateObservacaoPedido(String idpedido, String observacao){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("observacao", observacao);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Returns true when at least one pedidos row has idpedido, and false when none does.
     */
    public Boolean updateClientePedido(String idpedido, String cliente){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("cliente", cliente);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Returns false when no pedidos row has idpedido or an SQLiteException was caught.
     */
    public Boolean updateFornecedorPedido(String idpedido, String fornecedor){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("fornecedor", fornecedor);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * All four totals go in one update. totalipi and totalst are written to the columns total_ipi
     * and total_st. Values are stored as the given strings, so their number format is the caller's
     * choice.
     */
    public Boolean updateTotalPedido(String idpedido, String totalpedido, String totaldesconto,
                                     String totalipi, String totalst){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            valores.put("totalpedido", totalpedido);
            valores.put("totaldesconto", totaldesconto);
            valores.put("total_ipi", totalipi);
            valores.put("total_st", totalst);
            int flag = db.update(" pedidos ", valores, " idpedido  = ?", new String[]{idpedido});
            if (flag > 0){
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (SQLiteException e){
            retorno = false;
            FirebaseCrash.log("erro = "+e.toString());
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * toString returns nome, which is null for the leading placeholder entry.
     */
    public class Estado {
        public String nome;
        public String id;

        public String toString() {
            return this.nome;
        }
    }

    /**
     * Rows come sorted by nome, after one blank placeholder entry.
     */
    public List<Estado> listEstados() {
        List<Estado> uf = new ArrayList<Estado>();
        String selectQuery = "SELECT  * FROM  estado  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // empty first entry
        Estado estados = new Estado();
        // The placeholder has null id and nome, so real rows start at index 1. For example, with
        // 27 rows in estado the list has 28 entries.
        uf.add(estados);
        if (cursor.moveToFirst()) {
            do {
                Estado estado = new Estado();
                estado.id = cursor.getString(1);
                estado.nome = cursor.getString(2);
                uf.add(estado);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    public List<UltimosPedidos> listUltimosPedidosCliente() {
        List<UltimosPedidos> uf = new ArrayList<UltimosPedidos>();
        String selectQuery = "SELECT  * FROM  editarpedidoscliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosPedidos u = new UltimosPedidos();

                // This table fills only id, valor, fornecedor, situacao, datapedido and
                // transportadora. cliente, nomesituacao and vendedor stay null.
                u.id = cursor.getString(1);
                u.valor = cursor.getString(2);
                u.fornecedor = cursor.getString(3);
                u.situacao = cursor.getString(4);
                u.datapedido = cursor.getString(5);
                u.transportadora = cursor.getString(6);

                uf.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    public List<UltimosProduto> listUltimosProdutosCliente() {
        List<UltimosProduto> uf = new ArrayList<UltimosProduto>();
        String selectQuery = "SELECT  * FROM  editarprodutoscliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosProduto u = new UltimosProduto();

                u.id = cursor.getString(1);
                u.valorunit = cursor.getString(2);
                u.nome = cursor.getString(3);
                u.codigo = cursor.getString(4);
                u.fornecedor = cursor.getString(5);
                u.qtdeProduto = cursor.getString(6);
                u.totalProduto = cursor.getString(7);

                uf.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uf;
    }

    public class Comprador{
        public String idcomprador;
        public String idcliente;
        public String nome;
        public String cargo;
        public String email1;
        public String email2;
        public String email3;
        public String telefone1;
        public String telefone2;
        public String telefone3;
    }

    /**
     * Buyers of a single client, in _id order. Columns 1 to 10 map in the same order as the fields
     * below.
     */
    public List<Comprador> listCompradoresCliente(String idcliente) {
        List<Comprador> itens = new ArrayList<Comprador>();
        String selectQuery = "SELECT  * FROM  comprador  WHERE idcliente = ? ORDER BY _id ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        // idcliente is already a String, so String.valueOf returns it unchanged, except that a
        // null becomes the text "null". That text is then bound instead of SQL NULL and matches
        // only rows whose idcliente is literally "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idcliente)});
        if (cursor.moveToFirst()) {
            do {
                Comprador item = new Comprador();
                item.idcomprador = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.nome = cursor.getString(3);
                item.cargo = cursor.getString(4);
                item.email1 = cursor.getString(5);
                item.email2 = cursor.getString(6);
                item.email3 = cursor.getString(7);
                item.telefone1 = cursor.getString(8);
                item.telefone2 = cursor.getString(9);
                item.telefone3 = cursor.getString(10);

                itens.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itens;
    }

    /**
     * This overload takes no filter and returns every row of editarcompradorcliente, using the
     * same column positions as comprador.
     */
    public List<Comprador> listCompradoresCliente() {
        List<Comprador> c = new ArrayList<Comprador>();
        String selectQuery = "SELECT  * FROM  editarcompradorcliente";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Comprador u = new Comprador();

                u.idcomprador = cursor.getString(1);
                u.idcliente = cursor.getString(2);
                u.nome = cursor.getString(3);
                u.cargo = cursor.getString(4);
                u.email1 = cursor.getString(5);
                u.email2 = cursor.getString(6);
                u.email3 = cursor.getString(7);
                u.telefone1 = cursor.getString(8);
                u.telefone2 = cursor.getString(9);
                u.telefone3 = cursor.getString(10);

                c.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return c;
    }

    /**
     * toString returns nome, which is null for the leading placeholder of listTipoLogradouro.
     */
    public class TipoLogradouro {
        public String id;
        public String nome;

        public String toString() {
            return this.nome;
        }
    }

    public List<TipoLogradouro> listTipoLogradouro() {
        List<TipoLogradouro> tp = new ArrayList<TipoLogradouro>();
        String selectQuery = "SELECT  * FROM  tipologradouro  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // empty first entry
        TipoLogradouro tipologradouro = new TipoLogradouro();
        // Same placeholder as in listEstados: with 10 rows in tipologradouro the list has 11
        // entries, and the first real one is at index 1.
        tp.add(tipologradouro);
        if (cursor.moveToFirst()) {
            do {
                TipoLogradouro tipo = new TipoLogradouro();
                tipo.id = cursor.getString(1);
                tipo.nome = cursor.getString(2);
                tp.add(tipo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tp;
    }

    /**
     * toString returns nome, so code that renders these with toString shows the name.
     */
    public class Fornecedor {
        public String id;
        public String nome;
        public String nomefantasia;
        public String cnpj;
        public String inscricao;
        public String contato;
        public String idtipoLogradouro;
        public String logradouro;
        public String cep;
        public String bairro;
        public String cidade;
        public String estado;
        public String telefone1;
        public String idTelefone1;
        public String telefone2;
        public String idTelefone2;
        public String telefone3;
        public String idTelefone3;
        public String email1;
        public String idEmail1;
        public String email2;
        public String idEmail2;
        public String email3;
        public String idEmail3;
        public String observacao;
        public String pedidominimo;
        public String flagAdicionar;

        public String toString() {
            return this.nome;
        }

    }

    /**
     * Only id and nome are filled, in nome order. Every other Fornecedor field stays null.
     */
    public List<Fornecedor> listFornecedores() {

        List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
        String selectQuery = "SELECT  * FROM  fornecedor  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Fornecedor fornecedor = new Fornecedor();
                fornecedor.id = cursor.getString(1);
                fornecedor.nome = cursor.getString(2);
                fornecedores.add(fornecedor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fornecedores;
    }

    /**
     * Only id, nome, dataUltPedido and dataUltVisita are filled, in nome order.
     */
    public List<Cliente> listClientes() {

        List<Cliente> clientes = new ArrayList<Cliente>();
        String selectQuery = "SELECT  * FROM  clientes  ORDER BY nome ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Cliente cliente = new Cliente();
                cliente.id = cursor.getString(1);
                cliente.nome = cursor.getString(2);
                // In clientes, positions 29 and 30 hold the last order and last visit dates. The
                // same positions mean identidade and pessoafisica in sincronizar_clientes, so the
                // two layouts must not be mixed.
                cliente.dataUltPedido = cursor.getString(29);
                cliente.dataUltVisita = cursor.getString(30);
                clientes.add(cliente);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return clientes;
    }

    /**
     * Every row of sincronizar_clientes is returned, with no filter and no order.
     */
    public List<Cliente> listClientesSincronizar() {

        List<Cliente> clientes = new ArrayList<Cliente>();
        String selectQuery = "SELECT  * FROM  sincronizar_clientes ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Cliente cliente = new Cliente();
                cliente.id = cursor.getString(1);
                cliente.nome = cursor.getString(2);
                cliente.nomefantasia = cursor.getString(3);
                cliente.cnpj = cursor.getString(4);
                cliente.inscricao = cursor.getString(5);
                cliente.contato = cursor.getString(6);
                cliente.tipoLogradouro = cursor.getString(7);
                cliente.logradouro = cursor.getString(8);
                cliente.cep = cursor.getString(9);
                cliente.bairro = cursor.getString(10);
                cliente.cidade = cursor.getString(11);
                cliente.idestado = cursor.getString(12);
                cliente.telefone1 = cursor.getString(13);
                cliente.telefone2 = cursor.getString(14);
                cliente.telefone3 = cursor.getString(15);
                cliente.idTelefone1 = cursor.getString(16);
                cliente.idTelefone2 = cursor.getString(17);
                cliente.idTelefone3 = cursor.getString(18);
                cliente.email1 = cursor.getString(19);
                cliente.email2 = cursor.getString(20);
                cliente.email3 = cursor.getString(21);
                cliente.idEmail1 = cursor.getString(22);
                cliente.idEmail2 = cursor.getString(23);
                cliente.idEmail3 = cursor.getString(24);
                cliente.observacao = cursor.getString(25);
                cliente.ativo = cursor.getString(26);
                cliente.observacaoclientepedido = cursor.getString(27);
                cliente.cpf = cursor.getString(28);
                // sincronizar_clientes uses columns 1 to 33 in this exact order. A shorter table
                // would make getString throw on the first missing index.
                cliente.identidade = cursor.getString(29);
                cliente.pessoafisica = cursor.getString(30);
                cliente.flagsincronizado = cursor.getString(31);
                cliente.flagadicionar = cursor.getString(32);
                cliente.data = cursor.getString(33);
                clientes.add(cliente);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return clientes;
    }

    /**
     * Every row of sincronizar_pedidos is returned, with no filter and no order. Columns 1 to 15
     * map in the order read below.
     */
    public List<Pedido> listPedidosSincronizar() {

        List<Pedido> pedidos = new ArrayList<Pedido>();
        String selectQuery = "SELECT  * FROM  sincronizar_pedidos ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Pedido item = new Pedido();
                Pedido pedido = new Pedido();
                pedido.idpedido = cursor.getString(1);
                pedido.datapedido = cursor.getString(2);
                pedido.situacaopedido = cursor.getString(3);
                pedido.cliente = cursor.getString(4);
                pedido.fornecedor = cursor.getString(5);
                pedido.observacao = cursor.getString(6);
                pedido.totalpedido = cursor.getString(7);
                pedido.totaldesconto = cursor.getString(8);
                pedido.transportadora = cursor.getString(9);
                pedido.comissao = cursor.getString(10);
                pedido.condicaopagamentopedido = cursor.getString(11);
                pedido.campanha = cursor.getString(12);
                pedido.flagadicionar = cursor.getString(13);
                pedido.flagsincronizado = cursor.getString(14);
                pedido.vendedor = cursor.getString(15);
                pedidos.add(pedido);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pedidos;
    }

    /**
     * Every row of ultimos_pedidos is returned in the order SQLite yields it. An empty table gives
     * an empty list.
     */
    public List<UltimosPedidos> listUltimosPedidos() {

        List<UltimosPedidos> pedidos = new ArrayList<UltimosPedidos>();
        String selectQuery = "SELECT  * FROM  ultimos_pedidos ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UltimosPedidos pedido = new UltimosPedidos();
                // Here position 2 is datapedido and 3 is valor, the reverse of
                // editarpedidoscliente. transportadora is not read and stays null.
                pedido.id = cursor.getString(1);
                pedido.datapedido = cursor.getString(2);
                pedido.valor = cursor.getString(3);
                pedido.cliente = cursor.getString(4);
                pedido.situacao = cursor.getString(5);
                pedido.nomesituacao = cursor.getString(6);
                pedido.fornecedor = cursor.getString(7);
                pedido.vendedor = cursor.getString(8);
                pedidos.add(pedido);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pedidos;
    }

}
