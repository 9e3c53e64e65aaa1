package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local SQLite store filled from JSON sent by the server. Each write method runs in one
 * transaction that its finally block always marks successful and ends, so rows written before an
 * exception are committed. The boolean result is the caller's only sign of failure.
 */
public class database extends SQLiteOpenHelper {


    /**
     * Replaces the whole contents of ultimos_pedidos and historico_pedidos with the two arrays in
     * dados. Both keys hold arrays encoded as strings, which are parsed again here.
     */
    Boolean addDadosUltimosPedidos(JSONObject dados){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        boolean retorno = true;
        try {
            db.beginTransaction();
            // The deletes run before any parsing, so a missing or malformed key still leaves both
            // tables empty once the transaction commits. Padding spaces in table and column names
            // end up as plain whitespace in the generated SQL.
            db.delete(" ultimos_pedidos ", null, null);
            db.delete(" historico_pedidos ", null, null);
            JSONArray objUltimosPedidos = new JSONArray(dados.getString("ultimos10pedidos")) ;
            JSONArray objHistorico = new JSONArray(dados.getString("ultimospedidos")) ;
            for(int i = 0; i < objUltimosPedidos.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = objUltimosPedidos.getJSONObject(i);
                values.clear();
                values.put("idpedido", aux.getString("id"));
                values.put("datapedido", aux.getString("datapedido"));
                values.put("valor",  aux.getString("valor"));
                values.put("cliente", aux.getString("cliente"));
                values.put("codigoSituacao", aux.getString("codigoSituacao"));
                values.put("situacao", aux.getString("situacao"));
                values.put("fornecedor", aux.getString("fornecedor"));
                values.put("vendedor",  aux.getString("vendedor"));
                // insert returns -1 instead of throwing when a row is rejected, so a failed insert
                // leaves retorno true.
                db.insert(" ultimos_pedidos " , null, values);
                values.clear() ;
            }
            for(int i = 0; i < objHistorico.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = objHistorico.getJSONObject(i);
                values.clear();
                values.put("totalpedidos", aux.getString("totalpedidos"));
                values.put("totalvendido", aux.getString("totalvendido"));
                db.insert(" historico_pedidos " , null, values);
            }
        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            // Reached on every path, including after a caught exception, so partial writes are
            // kept.
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Appends one row per element to editarpedidoscliente without clearing it first, so calling
     * twice with the same array stores each order twice.
     */
    Boolean addUltimosPedidosCliente(JSONArray pedidos){
        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
                values.clear();
                for (int i = 0; i < pedidos.length(); i++) {
                    values.clear();
                    // getString gives the JSON text of an object element, so elements may be
                    // either nested objects or strings holding an object; both parse here.
                    JSONObject aux = new JSONObject(pedidos.getString(i));
                    String id = aux.getString("id");
                    String totalpedido = aux.getString("totalpedido");
                    String fornecedor = aux.getString("fornecedor");
                    String situacao = aux.getString("situacao");
                    String data = aux.getString("data");
                    String transportadora = aux.getString("transportadora");

                    values.put("idpedido", id);
                    values.put("totalpedido", totalpedido);
                    values.put("fornecedor", fornecedor);
                    values.put("situacao", situacao);
                    values.put("data", data);
                    values.put("transportadora", transportadora);
                    db.insert(" editarpedidoscliente", null, values);
                }
                values.clear();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Same append-only pattern as addUltimosPedidosCliente, for editarprodutoscliente.
     */
    Boolean addUltimosProdutosCliente(JSONArray produtos){
        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
                for (int i = 0; i < produtos.length(); i++) {
                    values.clear();
                    JSONObject aux = new JSONObject(produtos.getString(i));

                    String idproduto = aux.getString("id");
                    String valorunit = aux.getString("valorunit");
                    String nome = aux.getString("nome");
                    String codigo = aux.getString("codigo");
                    String fornecedor = aux.getString("fornecedor");
                    String qtdeProduto = aux.getString("qtdeProduto");
                    String totalProduto = aux.getString("totalProduto");

                    values.put("idproduto", idproduto);
                    values.put("valorunit", valorunit);
                    values.put("nome", nome);
                    values.put("codigo", codigo);
                    values.put("fornecedor", fornecedor);
                    values.put("qtdeProduto", qtdeProduto);
                    values.put("totalProduto",totalProduto);
                    db.insert(" editarprodutoscliente", null, values);
                }
         }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }

    /**
     * Replaces one client's row, visits and buyers. Only rows whose idcliente equals the client's
     * id are removed. Visit and buyer rows are inserted with the idcliente from their own JSON,
     * which is not checked against it.
     */
    public boolean addDatabaseCliente(JSONObject cliente,JSONArray visitas,JSONArray comprador){
        boolean retorno = true ;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try{
            // Every field is read with getString, so a missing key throws after the deletes above
            // and leaves the client removed. A JSON null is stored as the text "null".
            String id = cliente.getString("id");
            db.delete(" clientes ", " idcliente  = ?", new String[]{id});
            db.delete(" visitascliente", " idcliente  = ?", new String[]{id});
            db.delete(" comprador ", " idcliente  = ?", new String[]{id});

            String nomefantasia = cliente.getString("nomefantasia");
            String nome = cliente.getString("nome");
            String cnpj = cliente.getString("cnpj");
            String inscricao = cliente.getString("inscricao");
            String contato = cliente.getString("contato");
            String idtipoLogradouro = cliente.getString("idtipoLogradouro");
            String tipoLogradouro = cliente.getString("tipoLogradouro");
            String logradouro = cliente.getString("logradouro");
            String cep = cliente.getString("cep");
            String bairro = cliente.getString("bairro");
            String idcidadeselecionada = cliente.getString("idcidadeselecionada");
            String cidadeselecionada = cliente.getString("cidadeselecionada");
            String estado = cliente.getString("estado");
            String idestado = cliente.getString("idestado");
            String telefone1 = cliente.getString("telefone1");
            String telefone2 = cliente.getString("telefone2");
            String telefone3 = cliente.getString("telefone3");
            String idTelefone1 = cliente.getString("idTelefone1");
            String idTelefone2 = cliente.getString("idTelefone2");
            String idTelefone3 = cliente.getString("idTelefone3");
            String email1 = cliente.getString("email1");
            String email2 = cliente.getString("email2");
            String email3 = cliente.getString("email3");
            String idEmail1 = cliente.getString("idEmail1");
            String idEmail2 = cliente.getString("idEmail2");
            String idEmail3 = cliente.getString("idEmail3");
            String observacao = cliente.getString("observacao");
            String dataUltPedido = cliente.getString("dataUltPedido");
            String ativo = cliente.getString("ativo");
            String observacaocliente = cliente.getString("observacaocliente");
            String totalcompra = cliente.getString("totalcompra");
            String diaPreferidoPraCompra = cliente.getString("diaPreferidoPraCompra");
            String mesPreferidoPraCompra = cliente.getString("mesPreferidoPraCompra");
            String mediaCompra = cliente.getString("mediaCompra");
            String condicaoPagamentoPreferida = cliente.getString("condicaoPagamentoPreferida");
            String descontoPreferido = cliente.getString("descontoPreferido");
            String frequenciaCompra = cliente.getString("frequenciaCompra");
            String classificacaoABC = cliente.getString("classificacaoABC");
            String cpf = cliente.getString("cpf");
            String identidade = cliente.getString("identidade");
            String pessoafisica = cliente.getString("pessoafisica");
            String dataUltVisita = cliente.getString("dataUltVisita");
            String isento = cliente.getString("isento");

            values.clear();
            values.put(" idcliente ", id);
            values.put(" nome ", nome);
            values.put(" nomefantasia ", nomefantasia);
            values.put(" cnpj ", cnpj);
            values.put(" inscricao ", inscricao);
            values.put("contato", contato);
            values.put("idtipoLogradouro", idtipoLogradouro);
            values.put("tipoLogradouro", tipoLogradouro);
            values.put("logradouro", logradouro);
            values.put("cep", cep);
            values.put("bairro", bairro);
            values.put("idcidadeselecionada", idcidadeselecionada);
            values.put("cidadeselecionada", cidadeselecionada);
            values.put("estado", estado);
            values.put("idestado", idestado);
            values.put("telefone1", telefone1);
            values.put("telefone2", telefone2);
            values.put("telefone3", telefone3);
            values.put("idTelefone1", idTelefone1);
            values.put("idTelefone2", idTelefone2);
            values.put("idTelefone3", idTelefone3);
            values.put("email1", email1);
            values.put("email2", email2);
            values.put("email3", email3);
            values.put("idEmail1", idEmail1);
            values.put("idEmail2", idEmail2);
            values.put("idEmail3", idEmail3);
            values.put("observacao", observacao);
            values.put("dataUltPedido", dataUltPedido);
            values.put("ativo", ativo);
            values.put("observacaocliente", observacaocliente);
            values.put("totalcompra", totalcompra);
            values.put("diaPreferidoPraCompra", diaPreferidoPraCompra);
            values.put("mesPreferidoPraCompra", mesPreferidoPraCompra);
            values.put("mediaCompra", mediaCompra);
            values.put("condicaoPagamentoPreferida", condicaoPagamentoPreferida);
            values.put("descontoPreferido", descontoPreferido);
            values.put("frequenciaCompra", frequenciaCompra);
            values.put("classificacaoABC", classificacaoABC);
            values.put("cpf", cpf);
            values.put("identidade", identidade);
            values.put("pessoafisica", pessoafisica);
            values.put("dataUltVisita", dataUltVisita);
            values.put("isento", isento);
            db.insert(" clientes ", null, values);
            values.clear();

            for (int i = 0; i < visitas.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = visitas.getJSONObject(i);

                values.clear();
                values.put("idvisita", aux.getString("id"));
                values.put("idcliente", aux.getString("idcliente"));
                values.put("datavisita", aux.getString("datavisita"));
                values.put("descricaovisita",  aux.getString("descricaovisita"));
                values.put("usuario", aux.getString("usuario"));
                values.put("idusuario", aux.getString("idusuario"));

                db.insert(" visitascliente", null, values);
            }
            values.clear();

            for (int i = 0; i < comprador.length(); i++) {
                values = new ContentValues() ;
                JSONObject compradores = comprador.getJSONObject(i);

                values.clear();
                values.put("idcomprador", compradores.getString("id"));
                values.put("idcliente", compradores.getString("idcliente"));
                values.put("nome",  compradores.getString("nome"));
                values.put("cargo",compradores.getString("cargo"));

                values.put("email1",compradores.getString("email1"));
                values.put("email2",compradores.getString("email2"));
                values.put("email3",compradores.getString("email3"));
                values.put("telefone1",compradores.getString("telefone1"));
                values.put("telefone2",compradores.getString("telefone2"));
                values.put("telefone3",compradores.getString("telefone3"));
                db.insert(" comprador ", null, values);
            }
        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            // A return inside finally discards any exception still in flight. Since only
            // JSONException is caught above, an SQLiteException or a null array ends here with
            // retorno still true.
            return retorno;
        }
    }

    /**
     * Inserts one order, replacing any row with the same id, and rebuilds historico_pedidos from
     * ultimospedidos.
     */
    public boolean addDatabaseUltimosPedidos(String idpedido, String datapedido, String valor, String cliente,
                                            String codigosituacao, String situacao, String fornecedor, String vendedor,JSONArray ultimospedidos) {
        boolean retorno = true ;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            // A non-numeric idpedido throws NumberFormatException here, caught below, before
            // anything is written. An id of 0 or less skips the delete, so the insert adds a row
            // beside any existing one.
            int pedidoInt = Integer.parseInt(idpedido) ;
            if (pedidoInt > 0) {
                db.delete(" ultimos_pedidos ", " idpedido  = ?", new String[]{idpedido});
            }
            values.clear();
            values.put("idpedido", idpedido);
            values.put("datapedido", datapedido);
            values.put("valor",  valor);
            values.put("cliente", cliente);
            values.put("codigoSituacao", codigosituacao);
            values.put("situacao", situacao);
            values.put("fornecedor", fornecedor);
            values.put("vendedor",  vendedor);

            db.insert(" ultimos_pedidos " , null, values);
            // The history is cleared only after the order row is inserted. If an element lacks a
            // key, the history is left partly filled and still committed.
            db.delete(" historico_pedidos ", null, null);
            values.clear() ;
            for (int i = 0; i < ultimospedidos.length(); i++) {
                values = new ContentValues() ;
                JSONObject aux = ultimospedidos.getJSONObject(i);

                values.clear();
                values.put("totalpedidos", aux.getString("totalpedidos"));
                values.put("totalvendido", aux.getString("totalvendido"));

                db.insert(" historico_pedidos " , null, values);
            }

        }catch (JSONException j){
            retorno = false;
            j.printStackTrace();
        }catch (SQLiteException sqLiteException){
            retorno = false;
            sqLiteException.printStackTrace();
        }catch (Exception e){
            retorno = false;
            e.printStackTrace();
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }


    /**
     * Updates only the columns whose argument is non-empty. For example, ("12", "", "3", "", "")
     * sets condicaopagamentopedido on order 12 and leaves comissao, campanha and situacaopedido as
     * they are.
     */
    public Boolean updatePedido(String idpedido,String idcomissao, String idcondicao, String idcampanha, String codigosituacao){

        boolean retorno = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try{
            // If every argument is empty, values stays empty and update throws
            // IllegalArgumentException, which is not an SQLiteException. The return in finally
            // discards it, and true comes back. A null argument fails on length() the same way,
            // with the same result.
            if(idcomissao.length() > 0){
                values.put("comissao",idcomissao);
            }
            if(idcondicao.length() > 0){
                values.put("condicaopagamentopedido",idcondicao);
            }
            if(idcampanha.length() > 0){
                values.put("campanha",idcampanha);
            }

            if(codigosituacao.length() > 0){
                values.put("situacaopedido",codigosituacao);
            }

            // update returns the number of rows matched, so false means no order has that id.
            int flag = db.update(" pedidos " , values,  " idpedido  = ?", new String[]{idpedido});
            if(flag > 0) {
                retorno = true;
            }else{
                retorno = false;
            }
        }catch(SQLiteException erro){
            // Only SQLite errors reach the crash log; other exceptions are not logged.
            FirebaseCrash.log("erro = " + erro.toString());
            retorno = false;
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }
    }
}
