package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Open helper whose methods each run in their own transaction and report failure by returning null
 * or false, never by throwing.
 */
public class database extends SQLiteOpenHelper {

    /**
     * Non-static inner class, so instances need an enclosing database, as in helper.new
     * SituacaoPedido().
     */
    public class SituacaoPedido {
        public String id;
        public String codigo;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }

        public String getId(){
            return id;
        }

        public String getCodigo(){
            return codigo;
        }

        public String getNome(){
            return nome;
        }
    }

    /**
     * Non-static like the other inner classes. Every field is a String because each one goes
     * straight into ContentValues.
     */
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
        public String telefone2;
        public String telefone3;
        public String idTelefone1;
        public String idTelefone2;
        public String idTelefone3;
        public String email1;
        public String email2;
        public String email3;
        public String idEmail1;
        public String idEmail2;
        public String idEmail3;
        public String observacao;
        public String pedidominimo;
        public String flagAdicionar;

        @Override
        public String toString() {
            return nome;
        }
    }

    /**
     * Looks up a client by idcliente. Returns null when no row matches or the query throws. If
     * several rows match, the last one read wins.
     */
    public Cliente getCliente(String id){
        Cliente cliente = null;

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  clientes  WHERE idcliente = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{id});
            if (c.moveToFirst()) {
                do {
                    cliente = new Cliente();
                    // Columns are read by position from index 1, and column 0 is never read.
                    // Adding or reordering columns in clientes shifts every field below.
                    cliente.id =  c.getString(1);
                    cliente.nome =  c.getString(2);
                    cliente.nomefantasia =  c.getString(3);
                    cliente.cnpj =  c.getString(4);
                    cliente.inscricao =  c.getString(5);
                    cliente.contato =  c.getString(6);
                    cliente.idtipoLogradouro =  c.getString(7);
                    cliente.tipoLogradouro =  c.getString(8);
                    cliente.logradouro =  c.getString(9);
                    cliente.cep =  c.getString(10);
                    cliente.bairro =  c.getString(11);
                    cliente.idcidade =  c.getString(12);
                    cliente.cidade =  c.getString(13);
                    cliente.estado =  c.getString(14);
                    cliente.idestado =  c.getString(15);
                    cliente.telefone1 =  c.getString(16);
                    cliente.telefone2 =  c.getString(17);
                    cliente.telefone3 =  c.getString(18);
                    cliente.idTelefone1 =  c.getString(19);
                    cliente.idTelefone2 =  c.getString(20);
                    cliente.idTelefone3 =  c.getString(21);
                    cliente.email1 =  c.getString(22);
                    cliente.email2 =  c.getString(23);
                    cliente.email3 =  c.getString(24);
                    cliente.idEmail1 =  c.getString(25);
                    cliente.idEmail2 =  c.getString(26);
                    cliente.idEmail3 =  c.getString(27);
                    cliente.observacao =  c.getString(28);
                    cliente.dataUltPedido =  c.getString(29);
                    cliente.dataUltVisita =  c.getString(30);
                    cliente.ativo =  c.getString(31);
                    cliente.observacaoclientepedido =  c.getString(32);
                    cliente.totalcompra =  c.getString(33);
                    cliente.diaPreferidoPraCompra =  c.getString(34);
                    cliente.mesPreferidoPraCompra =  c.getString(35);
                    cliente.mediaCompra =  c.getString(36);
                    cliente.condicaoPagamentoPreferida =  c.getString(37);
                    cliente.descontoPreferido =  c.getString(38);
                    cliente.frequenciaCompra =  c.getString(39);
                    cliente.classificacaoABC =  c.getString(40);
                    cliente.cpf =  c.getString(41);
                    cliente.identidade =  c.getString(42);
                    cliente.pessoafisica =  c.getString(43);

                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            cliente = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return cliente;
    }

    /**
     * Looks up an order status by its code, not by its id. Returns null when nothing matches.
     */
    public SituacaoPedido getSituacaoPedido(String codigo){
        SituacaoPedido obj = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  situacaopedido  WHERE codigo = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{codigo});
            if (c.moveToFirst()) {
                do {
                    obj = new SituacaoPedido();
                    // Column 0 is skipped here too, so id, codigo and nome must stay at positions
                    // 1 to 3.
                    obj.id = c.getString(1);
                    obj.codigo = c.getString(2);
                    obj.nome = c.getString(3);
                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            obj = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return obj;
    }

    // Reads the client currently held in the edit table
    public Cliente getCliente(){
        Cliente cliente = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  editarcliente ";
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    cliente = new Cliente();
                    // Uses the same column positions as clientes. Both tables must keep an
                    // identical layout for this mapping to work.
                    cliente.id =  c.getString(1);
                    cliente.nome =  c.getString(2);
                    cliente.nomefantasia =  c.getString(3);
                    cliente.cnpj =  c.getString(4);
                    cliente.inscricao =  c.getString(5);
                    cliente.contato =  c.getString(6);
                    cliente.idtipoLogradouro =  c.getString(7);
                    cliente.tipoLogradouro =  c.getString(8);
                    cliente.logradouro =  c.getString(9);
                    cliente.cep =  c.getString(10);
                    cliente.bairro =  c.getString(11);
                    cliente.idcidade =  c.getString(12);
                    cliente.cidade =  c.getString(13);
                    cliente.estado =  c.getString(14);
                    cliente.idestado =  c.getString(15);
                    cliente.telefone1 =  c.getString(16);
                    cliente.telefone2 =  c.getString(17);
                    cliente.telefone3 =  c.getString(18);
                    cliente.idTelefone1 =  c.getString(19);
                    cliente.idTelefone2 =  c.getString(20);
                    cliente.idTelefone3 =  c.getString(21);
                    cliente.email1 =  c.getString(22);
                    cliente.email2 =  c.getString(23);
                    cliente.email3 =  c.getString(24);
                    cliente.idEmail1 =  c.getString(25);
                    cliente.idEmail2 =  c.getString(26);
                    cliente.idEmail3 =  c.getString(27);
                    cliente.observacao =  c.getString(28);
                    cliente.dataUltPedido =  c.getString(29);
                    cliente.dataUltVisita =  c.getString(30);
                    cliente.ativo =  c.getString(31);
                    cliente.observacaoclientepedido =  c.getString(32);
                    cliente.totalcompra =  c.getString(33);
                    cliente.diaPreferidoPraCompra =  c.getString(34);
                    cliente.mesPreferidoPraCompra =  c.getString(35);
                    cliente.mediaCompra =  c.getString(36);
                    cliente.condicaoPagamentoPreferida =  c.getString(37);
                    cliente.descontoPreferido =  c.getString(38);
                    cliente.frequenciaCompra =  c.getString(39);
                    cliente.classificacaoABC =  c.getString(40);
                    cliente.cpf =  c.getString(41);
                    cliente.identidade =  c.getString(42);
                    cliente.pessoafisica =  c.getString(43);

                } while (c.moveToNext());
            }
            c.close();

        }catch(Exception e){
            e.printStackTrace();
            cliente = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return cliente;
    }

    /**
     * Fills only id, nome and pedidominimo. Every other Fornecedor field stays null.
     */
    public Fornecedor getFornecedor(String id){
        Fornecedor fornecedor = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            String selectQuery = "SELECT  * FROM  fornecedor  WHERE idfornecedor = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{id});
            if (c.moveToFirst()) {
                do {
                    fornecedor = new Fornecedor();
                    fornecedor.id = c.getString(1);
                    fornecedor.nome = c.getString(2);
                    fornecedor.pedidominimo = c.getString(3);
                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            fornecedor = null;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return fornecedor;
    }

    /**
     * Starts a blank draft order. The single-row pedidos table is emptied first, and so are its
     * items.
     */
    public Boolean addPedido() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = false;
        try {

            // Table names are placed into the SQL text as given, so the surrounding spaces are
            // harmless. They must not be quoted, or the spaces would become part of the name.
            db.delete(" pedidos ", null, null);
            // Items are cleared together with the header, so no line item from an earlier draft
            // survives.
            db.delete(" itens_pedidos ", null, null);
            values.clear();
            // Two-digit day, then two-digit month, then four-digit year, taken from the device's
            // default time zone.
            String datapedido = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

            // -1 marks ids that have not been chosen yet. Text fields start as empty strings
            // rather than null.
            values.put("idpedido", "-1");
            values.put("datapedido", datapedido);
            values.put("situacaopedido", "-1");
            values.put("cliente", "");
            values.put("fornecedor", "");
            values.put("observacao", "");
            values.put("totalpedido", "");
            values.put("totaldesconto", "");
            values.put("transportadora", "");
            values.put("comissao", "-1");
            values.put("condicaopagamentopedido", "-1");
            values.put("campanha", "-1");
            // Flags are stored as the strings "true" and "false", not as integers.
            values.put("flagadicionar", "true");
            values.put("flagsincronizado", "false");
            values.put("comprador1", "");
            values.put("comprador2", "");
            values.put("comprador3", "");
            values.put("comprador4", "");
            values.put("comprador5", "");
            values.put("comprador6", "");
            values.put("total_ipi", "");
            values.put("total_st", "");

            db.insert(" pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Replaces the current draft with a fully specified order. Existing rows in pedidos and
     * itens_pedidos are deleted first.
     */
    public Boolean addPedido(String idpedido, String idclienteselecionado, String idfornecedorselecionado, String datapedido,
                             String idsituacao, String observacao, String totalpedido, String totaldesconto, String transportadora,
                             String codigocomissao, String codigocondicaopagamento, String codigocampanha,
                             String flagadicionar, String flagsincronizar, String comprador1, String comprador2, String comprador3,
                             String comprador4, String comprador5, String comprador6, String totalipi, String totalst) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            // Because items are wiped here, call this before addProdutoPedido. Calling it
            // afterwards would discard the items just added.
            db.delete(" pedidos ", null, null);
            db.delete(" itens_pedidos ", null, null);
            values.clear();

            values.put("idpedido", idpedido);
            values.put("datapedido", datapedido);
            values.put("situacaopedido", idsituacao);
            values.put("cliente", idclienteselecionado);
            values.put("fornecedor", idfornecedorselecionado);
            values.put("observacao", observacao);
            values.put("totalpedido", totalpedido);
            values.put("totaldesconto", totaldesconto);
            values.put("transportadora", transportadora);
            values.put("comissao", codigocomissao);
            values.put("condicaopagamentopedido", codigocondicaopagamento);
            values.put("campanha", codigocampanha);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);
            values.put("comprador1", comprador1);
            values.put("comprador2", comprador2);
            values.put("comprador3", comprador3);
            values.put("comprador4", comprador4);
            values.put("comprador5", comprador5);
            values.put("comprador6", comprador6);
            values.put("total_ipi", totalipi);
            values.put("total_st", totalst);

            db.insert(" pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }
    /**
     * Appends one line item without clearing anything. idpedido should match the order saved in
     * pedidos.
     */
    public Boolean addProdutoPedido(String idpedido, String idprodutoselecionado, String nome, String codigo,
                                    String valorunit, String valortotalproduto, String valordesconto,
                                    String quantidade, String iddescontoselecionado,
                                    String descontoselecionado, String flagadicionar, String flagsincronizar){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        // Only an exception turns this false. db.insert signals a rejected row by returning -1,
        // which is not checked here.
        Boolean retorno = true;
        try {
            values.clear();
            values.put("idpedido", idpedido);
            values.put("idproduto", idprodutoselecionado);
            values.put("codigo", codigo);
            values.put("nome", nome);
            values.put("valorunitario", valorunit);
            values.put("iddesconto", iddescontoselecionado);
            values.put("desconto", descontoselecionado);
            values.put("valordesconto", valordesconto);
            values.put("valortotalproduto", valortotalproduto);
            values.put("quantidade", quantidade);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);


            db.insert(" itens_pedidos ", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Appends one visit row to the visit edit table. It does not delete earlier rows.
     */
    public Boolean addVisitasCliente(String idcliente, String idvisita, String datavisita,
                                     String descricao, String flagadicionar, String flagsincronizar){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {
            values.clear();
            values.put("idvisita", idvisita);
            values.put("idcliente", idcliente);
            values.put("datavisita", datavisita);
            values.put("descricaovisita", descricao);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizar);

            db.insert(" editarvisitascliente", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Inserts every buyer in a single transaction. An empty list inserts nothing and returns true.
     */
    public Boolean addCompradoresCliente(List<Comprador> compradores){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        Boolean retorno = true;
        try {
            // A null list, or a null element in it, throws inside the try and makes the method
            // return false.
            for(int x=0; x < compradores.size(); x++) {
                // values is reused across iterations, so it is cleared to keep one buyer's columns
                // out of the next row.
                values.clear();
                Comprador obj = compradores.get(x);
                values.put("idcomprador", obj.idcomprador);
                values.put("idcliente", obj.idcliente);
                values.put("nome", obj.nome);
                values.put("cargo", obj.cargo);
                values.put("email1", obj.email1);
                values.put("email2", obj.email2);
                values.put("email3", obj.email3);
                values.put("telefone1", obj.telefone1);
                values.put("telefone2", obj.telefone2);
                values.put("telefone3", obj.telefone3);

                db.insert(" editarcompradorcliente", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Discards the draft order and all of its items. The sync queue tables are left untouched.
     */
    public Boolean deletePedido(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" pedidos ", null, null);
            db.delete(" itens_pedidos ", null, null);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Empties the whole sync queue, headers and items alike.
     */
    public Boolean deletePedidoSincronizar(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            db.delete(" sincronizar_pedidos ", null, null);
            db.delete(" sincronizar_itens_pedidos ", null, null);

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Removes a single order and its items from the sync queue. Other queued orders stay.
     */
    public Boolean deletePedidoSincronizar(String idpedido){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Boolean retorno = true;
        try {

            // A null idpedido cannot be bound, so the call throws and the method returns false.
            db.delete(" sincronizar_pedidos "," idpedido  = ?", new String[] {idpedido} );
            db.delete(" sincronizar_itens_pedidos "," idpedido  = ?", new String[] {idpedido} );

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
            return retorno;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }
}
