package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local SQLite store filled from server JSON. Each add method runs its deletes and inserts in one
 * transaction and returns false when an exception was caught.
 */
public class database extends SQLiteOpenHelper {

    /**
     * Writes the product list. When flaglogin is true the table is rebuilt from the array.
     * Otherwise only products whose id appears in the array are replaced, and all others stay as
     * they were.
     */
    Boolean addDadosProdutos(boolean flaglogin, JSONArray produtos) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        try {
            JSONObject json_data;
            // flaglogin true wipes the whole table, so an empty array leaves no products. With
            // flaglogin false, an empty array changes nothing.
            if (flaglogin) {
                String query = "DELETE FROM  produtos ";
                db.execSQL(query);
            } else {
                // Delete each incoming id before the insert loop so a product sent again replaces
                // its old row instead of adding a second one.
                for (int i = 0; i < produtos.length(); i++) {
                    json_data = produtos.getJSONObject(i);
                    // The id is bound as a parameter instead of being spliced into the SQL text.
                    db.execSQL("DELETE FROM  produtos  WHERE idproduto = ?", new Object[]{json_data.getString("id")});
                }
            }

            // One ContentValues is reused for every row. The clear() in the loop stops columns
            // from the previous product leaking into the next.
            ContentValues values = new ContentValues();
            for (int i = 0; i < produtos.length(); i++) {
                // getString throws JSONException when a key is absent. That ends the loop, so
                // products after the bad entry are not inserted, and the method returns false.
                json_data = produtos.getJSONObject(i);
                values.clear();
                values.put("idproduto", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("codigo", json_data.getString("codigo"));
                values.put("descricao", json_data.getString("descricao"));
                values.put("tipounidade", json_data.getString("tipounidade"));
                values.put("categoria", json_data.getString("categoria"));
                values.put("valor", json_data.getString("valor"));
                values.put("peso", json_data.getString("peso"));
                values.put("pesoembalagem", json_data.getString("pesoembalagem"));
                values.put("quantidademinima", json_data.getString("quantidademinima"));
                values.put("tabela", json_data.getString("tabela"));
                values.put("ncm", json_data.getString("ncm"));
                values.put("ipi", json_data.getString("ipi"));
                values.put("st", json_data.getString("st"));
                values.put("valor_unitario", json_data.getString("valor_unitario"));
                // The row id returned by insert is ignored. Only exceptions make the result false.
                db.insert(" produtos ", null, values);

            }

        } catch (JSONException ee) {
            ee.printStackTrace();
            retorno = false;
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return retorno;
        }
    }

    /**
     * Writes clients together with their visits and buyers. flaglogin has the same meaning as in
     * addDadosProdutos. In incremental mode, visits and buyers are cleared per client id taken
     * from the clients array, not from the visits or buyers arrays.
     */
    Boolean addDadosClientes(boolean flaglogin, JSONArray clientes, JSONArray visitas, JSONArray comprador) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            JSONObject json_data;
            // Full load: all three tables are emptied before anything is inserted.
            if (flaglogin) {
                String query = "DELETE FROM  clientes ";
                db.execSQL(query);
                query = "DELETE FROM  visitascliente";
                db.execSQL(query);
                query = "DELETE FROM  comprador ";
                db.execSQL(query);

            } else {
                // For each incoming client, its old row and every visit and buyer tied to its id
                // are removed. This lets the arrays below fully replace that client's child rows.
                for (int i = 0; i < clientes.length(); i++) {
                    json_data = clientes.getJSONObject(i);
                    String query = "DELETE FROM  clientes  WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                    query = "DELETE FROM  visitascliente WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                    query = "DELETE FROM  comprador  WHERE idcliente = ?";
                    db.execSQL(query, new Object[]{json_data.getString("id")});
                }
            }

            // Every field is read before any put. A missing key throws before this client's row is
            // built, so no partial client row is inserted.
            for (int i = 0; i < clientes.length(); i++) {
                values.clear();
                json_data = clientes.getJSONObject(i);
                String idcliente = json_data.getString("id");
                String nomeFantasia = json_data.getString("nomefantasia");
                String nome = json_data.getString("nome");
                String cnpj = json_data.getString("cnpj");
                String inscricao = json_data.getString("inscricao");
                String contato = json_data.getString("contato");

                String tipoLogradouroID = json_data.getString("idtipoLogradouro");
                String tipoLogradouro = json_data.getString("tipoLogradouro");
                String logradouro = json_data.getString("logradouro");
                String cep = json_data.getString("cep");
                String bairro = json_data.getString("bairro");
                String cidadeID = json_data.getString("idcidadeselecionada");
                String cidadeNome = json_data.getString("cidadeselecionada");
                String ufNome = json_data.getString("estado");
                String ufID = json_data.getString("idestado");

                String telefone1 = json_data.getString("telefone1");
                String telefone2 = json_data.getString("telefone2");
                String telefone3 = json_data.getString("telefone3");

                String idtelefone1 = json_data.getString("idTelefone1");
                String idtelefone2 = json_data.getString("idTelefone2");
                String idtelefone3 = json_data.getString("idTelefone3");

                String email1 = json_data.getString("email1");
                String email2 = json_data.getString("email2");
                String email3 = json_data.getString("email3");

                String idemail1 = json_data.getString("idEmail1");
                String idemail2 = json_data.getString("idEmail2");
                String idemail3 = json_data.getString("idEmail3");
                String observacao = json_data.getString("observacao");
                String dataUltimoPedido = json_data.getString("dataUltPedido");
                String ativo = json_data.getString("ativo");
                String observacaocliente = json_data.getString("observacaocliente");
                String totalcompra = json_data.getString("totalcompra");
                String diapreferidoparacompra = json_data.getString("diaPreferidoPraCompra");
                String mespreferidoparacompra = json_data.getString("mesPreferidoPraCompra");
                String mediaCompra = json_data.getString("mediaCompra");
                String condicaopagamentoPreferida = json_data.getString("condicaoPagamentoPreferida");
                String descontopreferido = json_data.getString("descontoPreferido");
                String frequenciaCompra = json_data.getString("frequenciaCompra");
                String ClassificacaoABC = json_data.getString("classificacaoABC");
                String cpf = json_data.getString("cpf");
                String identidade = json_data.getString("identidade");
                String pessoafisica = json_data.getString("pessoafisica");
                String dataUltVisita = json_data.getString("dataUltVisita");
                String isento = json_data.getString("flagIsento");

                // The padded column names are written into the generated INSERT unquoted, so the
                // surrounding spaces only add whitespace to the SQL.
                values.clear();
                values.put(" idcliente ", idcliente);
                values.put(" nome ", nome);
                values.put(" nomefantasia ", nomeFantasia);
                values.put(" cnpj ", cnpj);
                values.put(" inscricao ", inscricao);
                values.put("contato", contato);
                values.put("idtipoLogradouro", tipoLogradouroID);
                values.put("tipoLogradouro", tipoLogradouro);
                values.put("logradouro", logradouro);
                values.put("cep", cep);
                values.put("bairro", bairro);
                values.put("idcidadeselecionada", cidadeID);
                values.put("cidadeselecionada", cidadeNome);
                values.put("estado", ufNome);
                values.put("idestado", ufID);
                values.put("telefone1", telefone1);
                values.put("telefone2", telefone2);
                values.put("telefone3", telefone3);
                values.put("idTelefone1", idtelefone1);
                values.put("idTelefone2", idtelefone2);
                values.put("idTelefone3", idtelefone3);
                values.put("email1", email1);
                values.put("email2", email2);
                values.put("email3", email3);
                values.put("idEmail1", idemail1);
                values.put("idEmail2", idemail2);
                values.put("idEmail3", idemail3);
                values.put("observacao", observacao);
                values.put("dataUltPedido", dataUltimoPedido);
                values.put("ativo", ativo);
                values.put("observacaocliente", observacaocliente);
                values.put("totalcompra", totalcompra);
                values.put("diaPreferidoPraCompra", diapreferidoparacompra);
                values.put("mesPreferidoPraCompra", mespreferidoparacompra);
                values.put("mediaCompra", mediaCompra);
                values.put("condicaoPagamentoPreferida", condicaopagamentoPreferida);
                values.put("descontoPreferido", descontopreferido);
                values.put("frequenciaCompra", frequenciaCompra);
                values.put("classificacaoABC", ClassificacaoABC);
                values.put("cpf", cpf);
                values.put("identidade", identidade);
                values.put("pessoafisica", pessoafisica);
                values.put("dataUltVisita", dataUltVisita);
                values.put("isento", isento);
                db.insert(" clientes ", null, values);
            }


            // Visits are inserted as sent. In incremental mode, a visit whose client is not in the
            // clients array is added without any earlier delete.
            values.clear();
            for (int i = 0; i < visitas.length(); i++) {
                values.clear();
                json_data = visitas.getJSONObject(i);
                values.put("idvisita", json_data.getString("id"));
                values.put("idcliente", json_data.getString("idcliente"));
                values.put("datavisita", json_data.getString("datavisita"));
                values.put("descricaovisita", json_data.getString("descricaovisita"));
                values.put("usuario", json_data.getString("usuario"));
                values.put("idusuario", json_data.getString("idusuario"));


                db.insert(" visitascliente", null, values);

            }

            // Buyers follow the same rule as visits. They are keyed to a client by idcliente and
            // inserted without an extra delete.
            values.clear();
            for (int i = 0; i < comprador.length(); i++) {
                values.clear();
                json_data = comprador.getJSONObject(i);

                values.put("idcomprador", json_data.getString("id"));
                values.put("idcliente", json_data.getString("idcliente"));
                values.put("nome", json_data.getString("nome"));
                values.put("cargo", json_data.getString("cargo"));
                values.put("email1", json_data.getString("email1"));
                values.put("email2", json_data.getString("email2"));
                values.put("email3", json_data.getString("email3"));
                values.put("telefone1", json_data.getString("telefone1"));
                values.put("telefone2", json_data.getString("telefone2"));
                values.put("telefone3", json_data.getString("telefone3"));

                db.insert(" comprador ", null, values);

            }


        } catch (JSONException ee) {
            ee.printStackTrace();

            retorno = false;
        } catch (Exception e) {
            e.printStackTrace();

            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return retorno;
        }
    }

    /**
     * Full refresh of the shared reference data. It always empties every listed table, with no
     * incremental mode, then reloads the tables that have an array parameter.
     */
    Boolean addDadosGerais(JSONArray usuario, JSONArray ufs, JSONArray cidades, JSONArray tipos, JSONArray fornecedores,
                           JSONArray descontos, JSONArray condicoes, JSONArray campanhas, JSONArray situacaopedido
    ) {
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean retorno = true;
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {

            // The tables comissao, ultimos_pedidos and historico_pedidos are emptied here, but
            // this method inserts nothing into them.
            String query = "DELETE FROM  usuario ";
            db.execSQL(query);
            query = "DELETE FROM  estado ";
            db.execSQL(query);
            query = "DELETE FROM  cidade ";
            db.execSQL(query);
            query = "DELETE FROM  condicaopagamento ";
            db.execSQL(query);
            query = "DELETE FROM  situacaopedido ";
            db.execSQL(query);
            query = "DELETE FROM  tipologradouro ";
            db.execSQL(query);
            query = "DELETE FROM  fornecedor ";
            db.execSQL(query);
            query = "DELETE FROM  descontosfornecedor ";
            db.execSQL(query);
            query = "DELETE FROM  comissao ";
            db.execSQL(query);
            query = "DELETE FROM  ultimos_pedidos ";
            db.execSQL(query);
            query = "DELETE FROM  historico_pedidos ";
            db.execSQL(query);
            query = "DELETE FROM  campanha ";
            db.execSQL(query);
            query = "DELETE FROM  situacaopedido ";
            db.execSQL(query);

            // The timestamp is taken once, before the loop, so every user row gets the same
            // dataUltimaAtualizacao. The pattern puts the day first, uses a 24-hour clock, and
            // follows the device's default locale and time zone.
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String data = format.format(new Date());
            JSONObject json_data;
            for (int i = 0; i < usuario.length(); i++) {
                json_data = usuario.getJSONObject(i);
                values.clear();
                values.put("idusuario", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                values.put("idrepresentante", json_data.getString("idrepresentante"));
                values.put("representante", json_data.getString("representante"));
                values.put("flagResponsavel", json_data.getString("flagResponsavel"));
                values.put("flagAdministrador", json_data.getString("flagAdministrador"));
                values.put("flagPeriodoGratis", json_data.getString("flagPeriodoGratis"));
                values.put("responsavel", json_data.getString("responsavel"));
                values.put("flagExclusao", json_data.getString("flagExclusao"));
                values.put("flagVirouCliente", json_data.getString("flagVirouCliente"));
                values.put("tipoPlano", json_data.getString("tipoPlano"));
                values.put("flagVendedor", json_data.getString("flagVendedor"));
                values.put("flagVisualizar", json_data.getString("flagVisualizar"));
                values.put("flagAbrirPedido", json_data.getString("flagAbrirPedido"));
                values.put("flagPermissaoPersonalizarUsuario", json_data.getString("flagPermissaoPersonalizarUsuario"));
                values.put("flagRecalcularComissao", json_data.getString("flagRecalcularComissao"));
                values.put("flagBaixarComissao", json_data.getString("flagBaixarComissao"));
                values.put("flagBaixarPedido", json_data.getString("flagBaixarPedido"));
                values.put("flagRelatorio", json_data.getString("flagRelatorio"));
                values.put("flagHistoricoPedido", json_data.getString("flagHistoricoPedido"));
                values.put("flagVisualizarUltimosAcessos", json_data.getString("flagVisualizarUltimosAcessos"));
                values.put("flagVisualizarAcoesUsuarios", json_data.getString("flagVisualizarAcoesUsuarios"));
                values.put("dataExpiracaoPeriodoGratis", json_data.getString("dataExpiracaoPeriodoGratis"));
                // This value comes from the device clock, not from the JSON, so it records when
                // this sync ran.
                values.put("dataUltimaAtualizacao", data);


                db.insert(" usuario ", null, values);
            }
            values.clear();

            for (int i = 0; i < ufs.length(); i++) {
                json_data = ufs.getJSONObject(i);
                values.clear();
                values.put("idestado", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));

                db.insert(" estado ", null, values);

            }

            values.clear();
            for (int i = 0; i < cidades.length(); i++) {
                values.clear();
                json_data = cidades.getJSONObject(i);
                values.clear();
                // The state link comes from the "estado" key of each city and is stored as
                // idestado.
                values.put("idcidade", json_data.getString("id"));
                values.put("idestado", json_data.getString("estado"));
                values.put("nome", json_data.getString("nome"));
                db.insert(" cidade ", null, values);

            }

            values.clear();
            for (int i = 0; i < tipos.length(); i++) {
                values.clear();
                json_data = tipos.getJSONObject(i);
                values.clear();
                values.put("idtipologradouro", json_data.getString("id"));
                // The JSON key here is "tipoLogradouro", not "nome".
                values.put("nome", json_data.getString("tipoLogradouro"));
                db.insert(" tipologradouro ", null, values);

            }

            values.clear();
            for (int i = 0; i < fornecedores.length(); i++) {
                json_data = fornecedores.getJSONObject(i);
                values.clear();
                values.put("idfornecedor", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                values.put("pedidominimo", json_data.getString("pedidominimo"));

                db.insert(" fornecedor ", null, values);


            }
            values.clear();
            for (int i = 0; i < descontos.length(); i++) {
                json_data = descontos.getJSONObject(i);
                values.clear();
                values.put("iddesconto", json_data.getString("id"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("desconto", json_data.getString("desconto"));

                db.insert(" descontosfornecedor ", null, values);


            }

            values.clear();


            for (int i = 0; i < condicoes.length(); i++) {
                json_data = condicoes.getJSONObject(i);
                values.clear();
                values.put("idcondicao", json_data.getString("id"));
                values.put("fornecedor", json_data.getString("fornecedor"));
                values.put("condicao", json_data.getString("condicao"));
                db.insert(" condicaopagamento ", null, values);


            }
            values.clear();
            for (int i = 0; i < campanhas.length(); i++) {
                json_data = campanhas.getJSONObject(i);
                values.clear();
                values.put("idcampanha", json_data.getString("id"));
                values.put("nome", json_data.getString("nome"));
                db.insert(" campanha ", null, values);


            }

            values.clear();
            for (int i = 0; i < situacaopedido.length(); i++) {
                json_data = situacaopedido.getJSONObject(i);
                values.clear();
                values.put("idsituacao", json_data.getString("id"));
                values.put("codigo", json_data.getString("codigo"));
                values.put("situacao", json_data.getString("situacao"));
                db.insert(" situacaopedido ", null, values);


            }


        } catch (JSONException ee) {
            ee.printStackTrace();
            retorno = false;

        } catch (Exception e) {
            e.printStackTrace();

            retorno = false;

        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return retorno;
        }
    }

    /**
     * Stores a single client being edited. Every argument maps one-to-one to a column of
     * editarcliente. flagadicionar and flagsincronizado are stored as given.
     */
    public Boolean addCliente(String idcliente, String nome, String nomeFantasia, String cnpj, String inscricao, String contato, String tipoLogradouroID, String tipoLogradouro,
                              String logradouro, String cep, String bairro, String cidadeID, String cidadeNome, String ufNome, String ufID, String telefone1, String telefone2,
                              String telefone3, String idtelefone1, String idtelefone2, String idtelefone3, String email1, String email2, String email3, String idemail1,
                              String idemail2, String idemail3, String observacao, String dataUltimoPedido, String dataUltVisita, String ativo,
                              String observacaocliente, String totalcompra, String diapreferidoparacompra, String mespreferidoparacompra, String mediaCompra, String condicaopagamentoPreferida,
                              String descontopreferido, String frequenciaCompra, String ClassificacaoABC, String cpf, String identidade, String pessoafisica, String flagadicionar, String flagsincronizado) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Boolean retorno = true;

        try {
            // The values are built before the transaction starts, so nothing is written until all
            // puts are done.
            values.clear();
            values.put("idcliente", idcliente);
            values.put("nome", nome);
            values.put("nomefantasia", nomeFantasia);
            values.put("cnpj", cnpj);
            values.put("inscricao", inscricao);
            values.put("contato", contato);
            values.put("idtipoLogradouro", tipoLogradouroID);
            values.put("tipoLogradouro", tipoLogradouro);
            values.put("logradouro", logradouro);
            values.put("cep", cep);
            values.put("bairro", bairro);
            values.put("idcidadeselecionada", cidadeID);
            values.put("cidadeselecionada", cidadeNome);
            values.put("estado", ufNome);
            values.put("idestado", ufID);
            values.put("telefone1", telefone1);
            values.put("telefone2", telefone2);
            values.put("telefone3", telefone3);
            values.put("idTelefone1", idtelefone1);
            values.put("idTelefone2", idtelefone2);
            values.put("idTelefone3", idtelefone3);
            values.put("email1", email1);
            values.put("email2", email2);
            values.put("email3", email3);
            values.put("idEmail1", idemail1);
            values.put("idEmail2", idemail2);
            values.put("idEmail3", idemail3);
            values.put("observacao", observacao);
            values.put("dataUltPedido", dataUltimoPedido);
            values.put("dataUltVisita", dataUltVisita);
            values.put("ativo", ativo);
            values.put("observacaocliente", observacaocliente);
            values.put("totalcompra", totalcompra);
            values.put("diaPreferidoPraCompra", diapreferidoparacompra);
            values.put("mesPreferidoPraCompra", mespreferidoparacompra);
            values.put("mediaCompra", mediaCompra);
            values.put("condicaoPagamentoPreferida", condicaopagamentoPreferida);
            values.put("descontoPreferido", descontopreferido);
            values.put("frequenciaCompra", frequenciaCompra);
            values.put("classificacaoABC", ClassificacaoABC);

            values.put("cpf", cpf);
            values.put("identidade", identidade);
            values.put("pessoafisica", pessoafisica);
            values.put("flagadicionar", flagadicionar);
            values.put("flagsincronizado", flagsincronizado);
            // The delete and the insert share a transaction, so clearing the old edit rows and
            // writing the new one happen together.
            db.beginTransaction();
            // editarcliente and editarvisitascliente are emptied first, so they hold at most the
            // one client being edited at a time. Any pending edit visits are dropped.
            db.delete(" editarcliente ", null, null);
            db.delete(" editarvisitascliente", null, null);

            db.insert(" editarcliente ", null, values);


        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;

        } finally {
            // Unlike the other add methods, this one does not close the database.
            db.setTransactionSuccessful();
            db.endTransaction();
            return retorno;
        }

    }

}
