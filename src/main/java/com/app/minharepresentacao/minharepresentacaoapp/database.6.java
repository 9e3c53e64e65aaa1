package com.app.minharepresentacao.minharepresentacaoapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method maps query columns by index, starting at 1, onto public String fields. getString
 * gives the text form of numeric values and null for NULL, so numbers must be parsed by whoever
 * reads these fields, and null fields must be expected.
 */
public class database extends SQLiteOpenHelper {

    public List<Produto> listProdutos(String idfornecedorselecionado) {

        List<Produto> produtos = new ArrayList<Produto>();

        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM  produtos  WHERE fornecedor = ? ORDER BY nome asc";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedorselecionado });

        if (cursor.moveToFirst()) {
            do {
                Produto produto = new Produto();
                // Column 0 is never read and column 9 is skipped. Fields map by position, so
                // adding, removing or reordering a column in produtos shifts every index here and
                // in getProduto. Column 17 (valor_unitario) is read only by getProduto, so
                // products from this list leave it null.
                produto.id = cursor.getString(1);
                produto.nome = cursor.getString(2);
                produto.fornecedor = cursor.getString(3);
                produto.codigo = cursor.getString(4);
                produto.descricao = cursor.getString(5);
                produto.tipounidade = cursor.getString(6);
                produto.categoria = cursor.getString(7);
                produto.valor = cursor.getString(8);
                produto.tabela = cursor.getString(10);
                produto.peso = cursor.getString(11);
                produto.pesoembalagem = cursor.getString(12);
                produto.quantidademinima = cursor.getString(13);
                produto.ncm = cursor.getString(14);
                produto.ipi = cursor.getString(15);
                produto.st = cursor.getString(16);

                produtos.add(produto);
            } while (cursor.moveToNext());
        }

        return produtos;
    }

    public List<Desconto> listDescontos(String idfornecedorselecionado) {
        List<Desconto> listadescontos = new ArrayList<Desconto>();

        // There is no ORDER BY, so the discounts after the leading empty entry are in no defined
        // order.
        String selectQuery = "SELECT  * FROM  descontosfornecedor  WHERE fornecedor = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedorselecionado });

        // An empty Desconto is added at index 0 before any row, so the list is never empty and its
        // size is the row count plus one. For three discount rows, the list has four entries and
        // the first real one is at index 1. The empty entry's toString returns null.
        listadescontos.add(new Desconto());

        if (cursor.moveToFirst()) {
            do {
                Desconto desconto = new Desconto();
                desconto.id = cursor.getString(1);
                desconto.fornecedor = cursor.getString(2);
                desconto.desconto = cursor.getString(3);

                listadescontos.add(desconto);
            } while (cursor.moveToNext());
        }

        return listadescontos;
    }

    public List<Campanha> listCampanhas() {
        List<Campanha> listacampanhas = new ArrayList<Campanha>();

        String sort = "nome ASC";

        // sort is a fixed literal joined into the SQL. ORDER BY cannot take a bind parameter, so
        // only constants belong in this string.
        String selectQuery = "SELECT  * FROM  campanha  ORDER BY " + sort;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // This is the same leading empty entry as in listDescontos. Real campaigns start at index
        // 1, and an empty table still yields a one-element list.
        listacampanhas.add(new Campanha());

        if (cursor.moveToFirst()) {
            do {
                Campanha campanha = new Campanha();
                campanha.id = cursor.getString(1);
                campanha.nome = cursor.getString(2);

                listacampanhas.add(campanha);
            } while (cursor.moveToNext());
        }

        return listacampanhas;
    }

    public List<SituacaoPedido> listSituacaoPedido() {
        List<SituacaoPedido> listasituacaopedido = new ArrayList<SituacaoPedido>();

        String sort = "situacao ASC";

        // The ORDER BY text is a constant, as in listCampanhas, so nothing from input reaches the
        // SQL.
        String selectQuery = "SELECT  * FROM  situacaopedido  ORDER BY " + sort;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Unlike the other lookup lists, no empty entry is added here. An empty table gives an
        // empty list, and index 0 is a real row.
        if (cursor.moveToFirst()) {
            do {
                SituacaoPedido situacaopedido = new SituacaoPedido();
                situacaopedido.id = cursor.getString(1);
                situacaopedido.codigo = cursor.getString(2);
                situacaopedido.nome = cursor.getString(3);

                listasituacaopedido.add(situacaopedido);
            } while (cursor.moveToNext());
        }

        return listasituacaopedido;
    }

    public List<ItemPedido> listItensPedido() {
        List<ItemPedido> lista = new ArrayList<ItemPedido>();

        // This reads every item in itens_pedidos, not one order's items. Ordering by _id gives a
        // stable sequence.
        String selectQuery = "SELECT  * FROM  itens_pedidos  ORDER BY _id ASC ";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemPedido item = new ItemPedido();
                item.idpedido = cursor.getString(1);
                item.idproduto = cursor.getString(2);
                item.codigo = cursor.getString(3);
                item.nome = cursor.getString(4);
                item.valor = cursor.getString(5);
                item.valorunitario = cursor.getString(6);
                item.iddesconto = cursor.getString(7);
                item.valordesconto = cursor.getString(8);
                item.valortotalproduto = cursor.getString(9);
                item.quantidade = cursor.getString(10);
                // Columns 11 and 12 are skipped here and column 13 is read as desconto, so the
                // column layout of itens_pedidos must keep those positions.
                item.desconto = cursor.getString(13);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    public List<ItemPedido> listItensPedidoSincronizar(String idpedido, String idcliente, String idfornecedor, String datapedido) {
        List<ItemPedido> lista = new ArrayList<ItemPedido>();

        // All four keys must match, and a row with NULL in any of these columns never matches `=
        // ?`. Without ORDER BY, the item order is not defined.
        String selectQuery = "SELECT  * FROM  sincronizar_itens_pedidos  WHERE idpedido = ? AND cliente = ? AND fornecedor = ? AND datapedido = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idpedido, idcliente, idfornecedor, datapedido });

        if (cursor.moveToFirst()) {
            do {
                ItemPedido item = new ItemPedido();
                item.idpedido = cursor.getString(1);
                item.idproduto = cursor.getString(2);
                item.valor = cursor.getString(3);
                item.valorunitario = cursor.getString(4);
                item.iddesconto = cursor.getString(5);
                item.valordesconto = cursor.getString(6);
                item.valortotalproduto = cursor.getString(7);
                item.quantidade = cursor.getString(8);
                // Columns 9 and 10 are skipped. The sync table has a different layout from
                // itens_pedidos, so its indices do not match listItensPedido.
                item.datapedido = cursor.getString(11);
                item.cliente = cursor.getString(12);
                item.fornecedor = cursor.getString(13);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    public List<VisitaCliente> listVisitasCliente(String idcliente) {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        String selectQuery = "SELECT  * FROM  visitascliente WHERE idcliente = ? ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente });

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    /**
     * This overload reads editarvisitascliente, a different table from the one
     * listVisitasCliente(String) reads, and it is not filtered by client.
     */
    public List<VisitaCliente> listVisitasCliente() {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        String selectQuery = "SELECT  * FROM  editarvisitascliente ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    public List<VisitaCliente> listVisitasClienteSincronizar(String idcliente, String data) {
        List<VisitaCliente> lista = new ArrayList<VisitaCliente>();

        // Both values must match as text. A row with NULL in either column never matches `= ?`,
        // and without ORDER BY the row order is not defined.
        String selectQuery = "SELECT  * FROM  sincronizar_visitascliente WHERE idcliente = ? AND data = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente, data });

        if (cursor.moveToFirst()) {
            do {
                VisitaCliente item = new VisitaCliente();
                item.id = cursor.getString(1);
                item.idcliente = cursor.getString(2);
                item.datavisita = cursor.getString(3);
                item.descricaovisita = cursor.getString(4);
                item.usuario = cursor.getString(5);
                item.idusuario = cursor.getString(6);

                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    public List<Comprador> listCompradoresClienteSincronizar(String idcliente) {
        List<Comprador> lista = new ArrayList<Comprador>();

        // There is no ORDER BY, so buyers come back in whatever order SQLite returns them.
        String selectQuery = "SELECT  * FROM  sincronizar_compradorcliente WHERE idcliente = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idcliente });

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


                lista.add(item);
            } while (cursor.moveToNext());
        }

        return lista;
    }

    public List<CondicaoPagamento> listCondicoesPagamento(String idfornecedor) {
        List<CondicaoPagamento> listacondicoespagamento = new ArrayList<CondicaoPagamento>();

        String selectQuery = "SELECT  * FROM  condicaopagamento  WHERE fornecedor = ? ORDER BY _id ASC";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { idfornecedor });

        // This is the same leading empty entry again: the first real payment condition is at index
        // 1.
        listacondicoespagamento.add(new CondicaoPagamento());

        if (cursor.moveToFirst()) {
            do {
                CondicaoPagamento condicaopagamento = new CondicaoPagamento();
                condicaopagamento.id = cursor.getString(1);
                condicaopagamento.fornecedor = cursor.getString(2);
                condicaopagamento.condicao = cursor.getString(3);

                listacondicoespagamento.add(condicaopagamento);
            } while (cursor.moveToNext());
        }

        return listacondicoespagamento;
    }

    public Produto getProduto(String idproduto)
    {
        // Stays null when no row matches or the read throws. If several rows share idproduto, the
        // last one read is returned.
        Produto produto = null;
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        try {
            String selectQuery = "SELECT  * FROM  produtos  WHERE idproduto = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { idproduto });

            if (cursor.moveToFirst()) {
                do {

                    produto = new Produto();
                    produto.id = cursor.getString(1);
                    produto.nome = cursor.getString(2);
                    produto.fornecedor = cursor.getString(3);
                    produto.codigo = cursor.getString(4);
                    produto.descricao = cursor.getString(5);
                    produto.tipounidade = cursor.getString(6);
                    produto.categoria = cursor.getString(7);
                    produto.valor = cursor.getString(8);
                    produto.tabela = cursor.getString(10);
                    produto.peso = cursor.getString(11);
                    produto.pesoembalagem = cursor.getString(12);
                    produto.quantidademinima = cursor.getString(13);
                    produto.ncm = cursor.getString(14);
                    produto.ipi = cursor.getString(15);
                    produto.st = cursor.getString(16);
                    // This column is read here but not in listProdutos, so only products fetched
                    // one at a time carry valor_unitario.
                    produto.valor_unitario = cursor.getString(17);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
            produto = null;
        } finally {
            // Runs on every path, including after an exception, so the transaction is always ended
            // before the method returns.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return produto;
    }

    // Looks the item up by product only; idpedido is not part of the query.
    ItemPedido getItemPedido(String idpedido, String idproduto)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        // The holder is created before the query, so when no row matches, the caller gets a
        // non-null ItemPedido with every field null. Null comes back only when the read throws.
        // getProduto differs and returns null for no match.
        ItemPedido item = new ItemPedido();
        try {
            // Every row for this product in itens_pedidos matches, whichever order it belongs to,
            // and the loop keeps only the last one read.
            String selectQuery = "SELECT  * FROM  itens_pedidos  WHERE idproduto = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { idproduto });

            if (cursor.moveToFirst()) {
                do {

                    // Only columns 2, 3, 4, 7 and 13 are copied, so value, quantity and order
                    // fields stay null, unlike the rows from listItensPedido.
                    item = new ItemPedido();
                    item.idproduto = cursor.getString(2);
                    item.codigo = cursor.getString(3);
                    item.nome = cursor.getString(4);
                    item.iddesconto = cursor.getString(7);
                    item.desconto = cursor.getString(13);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return item;
    }

    /**
     * These holders are non-static inner classes, so each instance is tied to a database object.
     * Code outside this class must create them as helper.new SituacaoPedido().
     */
    public class SituacaoPedido {
        public String id;
        public String codigo;
        public String nome;

        /**
         * toString returns nome, so an entry without a name renders as null in any text-based
         * display.
         */
        @Override
        public String toString() {
            return nome;
        }

        public String getId() {
            return id;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }
    }

    public class Campanha {
        public String id;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }

        public String getId() {
            return id;
        }
    }

    public class VisitaCliente {
        public String id;
        public String idcliente;
        public String datavisita;
        public String descricaovisita;
        public String usuario;
        public String idusuario;
    }

    public class Comprador {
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

    public class CondicaoPagamento {
        public String id;
        public String fornecedor;
        public String nome;
        public String condicao;

        /**
         * toString returns condicao, so the empty leading entry from listCondicoesPagamento
         * renders as null.
         */
        @Override
        public String toString() {
            return condicao;
        }

        public String getId() {
            return id;
        }

        public String getValorCondicao() {
            return condicao;
        }
    }

    public Pedido getPedido(){
        SQLiteDatabase db = this.getWritableDatabase();
        Pedido pedido = null;

        db.beginTransaction();
        try {
            // There is no WHERE clause, so every row is read and only the last one is returned.
            // With no ORDER BY, SQL does not fix which row is last, so the result is predictable
            // only while the table holds at most one order.
            String selectQuery = "SELECT  * FROM  pedidos ";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    pedido = new Pedido();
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
                    pedido.flagadicionar= cursor.getString(13);
                    pedido.flagsincronizado = cursor.getString(14);
                    pedido.vendedor = cursor.getString(15);

                    pedido.total_ipi = cursor.getString(16);
                    pedido.total_st = cursor.getString(17);

                    pedido.comprador1 = cursor.getString(18);
                    pedido.comprador2 = cursor.getString(19);
                    pedido.comprador3 = cursor.getString(20);
                    pedido.comprador4 = cursor.getString(21);
                    pedido.comprador5 = cursor.getString(22);
                    pedido.comprador6 = cursor.getString(23);

                } while (cursor.moveToNext());

            }

            // The cursor is closed only on the normal path; when a getString call throws, the
            // catch runs without reaching this line.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            pedido = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return pedido;
    }

    public class Desconto {
        public String id;
        public String fornecedor;
        public String nome;
        public String desconto;

        /**
         * toString returns the discount value itself, not a name.
         */
        @Override
        public String toString() {
            return desconto;
        }

    }

    public class Usuario{
        public String id;
        public String nome;
        public String representante;
        public String flagResponsavel;
        public String flagAdministrador;
        public String flagPeriodoGratis;
        public String responsavel;
        public String flagExclusao;
        public String flagVirouCliente;
        public String idrepresentante;
        public String tipoPlano;
        public String flagVendedor;
        public String flagVisualizar;
        public String flagAbrirPedido;
        public String flagPermissaoPersonalizarUsuario;
        public String flagRecalcularComissao;
        public String flagBaixarComissao;
        public String flagBaixarPedido;
        public String flagRelatorio;
        public String flagHistoricoPedido;
        public String flagVisualizarUltimosAcessos;
        public String flagVisualizarAcoesUsuarios;
        public String dataExpiracaoPeriodoGratis;
        public String dataUltimaAtualizacao;

    }

    public Usuario getUsuario()
    {
        Usuario usuario = null;
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        try {
            // This follows the getPedido pattern: the last row read wins, and the result is null
            // when the table is empty or the read throws.
            String selectQuery = "SELECT  * FROM  usuario ";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    usuario = new Usuario();
                    usuario.id = cursor.getString(1);
                    usuario.nome = cursor.getString(2);
                    usuario.representante = cursor.getString(3);
                    usuario.flagResponsavel = cursor.getString(4);
                    usuario.flagAdministrador = cursor.getString(5);
                    usuario.flagPeriodoGratis = cursor.getString(6);
                    usuario.responsavel = cursor.getString(7);
                    usuario.flagExclusao = cursor.getString(8);
                    usuario.flagVirouCliente = cursor.getString(9);
                    usuario.idrepresentante = cursor.getString(10);
                    usuario.tipoPlano = cursor.getString(11);
                    usuario.flagVendedor = cursor.getString(12);
                    usuario.flagVisualizar = cursor.getString(13);
                    usuario.flagAbrirPedido = cursor.getString(14);
                    usuario.flagPermissaoPersonalizarUsuario = cursor.getString(15);
                    usuario.flagRecalcularComissao = cursor.getString(16);
                    usuario.flagBaixarComissao = cursor.getString(17);
                    usuario.flagBaixarPedido = cursor.getString(18);
                    usuario.flagRelatorio = cursor.getString(19);
                    usuario.flagHistoricoPedido = cursor.getString(20);
                    usuario.flagVisualizarUltimosAcessos = cursor.getString(21);
                    usuario.flagVisualizarAcoesUsuarios = cursor.getString(22);
                    usuario.dataExpiracaoPeriodoGratis = cursor.getString(23);
                    // Fields are read up to column 24, so the usuario table must have at least 25
                    // columns for this read to succeed.
                    usuario.dataUltimaAtualizacao = cursor.getString(24);

                } while (cursor.moveToNext());

            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            usuario = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return usuario;
    }

}
