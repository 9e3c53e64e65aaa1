package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper whose methods each run in one transaction and report failure by returning false
 * instead of throwing. Every row holder here except ItemPedido is an inner class, so creating one
 * needs a database instance.
 */
public class database extends SQLiteOpenHelper {
    /**
     * One formatter per helper, used by Produto.toString. NumberFormat is not synchronized, so it
     * should not be shared across threads.
     */
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

    //limpa as tabelas de edição de clientes
    public Boolean deleteCliente(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            // Table names carry surrounding spaces. They go straight into the SQL text, where the
            // extra whitespace is harmless.
            db.delete(" editarcliente ",null,null);
            db.delete(" editarvisitascliente",null,null);
            db.delete(" editarpedidoscliente",null,null);
            db.delete(" editarprodutoscliente",null,null);
            db.delete(" editarcompradorcliente",null,null);
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    public class Fornecedor {
        public String id;
        public String idtipoLogradouro;
        public String logradouro;
        public String nome;
        public String nomefantasia;
        public String cnpj;
        public String inscricao;
        public String bairro;
        public String cidade;
        public String cep;
        public String estado;
        public String idTelefone1;
        public String idTelefone2;
        public String idTelefone3;
        public String telefone1;
        public String telefone2;
        public String telefone3;
        public String idEmail1;
        public String idEmail2;
        public String idEmail3;
        public String email1;
        public String email2;
        public String email3;
        public String contato;
        public String pedidominimo;
        public String observacao;
        public String flagAdicionar;

        @Override
        public String toString() {
            return nome;
        }
    }

    public class TipoLogradouro{
        public String id;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }
    }

    public class Estado{
        public String id;
        public String nome;

        @Override
        public String toString() {
            return nome;
        }
    }

    public class Desconto {
        public String id;
        public String fornecedor;
        public String desconto;
        public String nome;

        @Override
        public String toString() {
            // Shows the discount value, not nome, so a list of Desconto displays the numbers.
            return desconto;

        }
    }

    public class Produto {
        public String id;
        public String fornecedor;
        public String codigo;
        public String nome;
        public String valor;
        public String descricao;
        public String categoria;
        public String ncm;
        public String peso;
        public String pesoembalagem;
        public String ipi;
        public String st;
        public String obs;
        public String tabela;
        public String quantidademinima;
        public String tipounidade;
        public String valor_unitario;

        public String getFornecedor() {
            return fornecedor;
        }

        @Override
        public String toString() {
            // valor may use a comma as the decimal separator. It is swapped for a dot because
            // Double.valueOf only accepts a dot, so "12,50" becomes 12.5. A null or non-numeric
            // valor throws here.
            Double  amount = Double.valueOf(valor.replace(",","."));

            StringBuilder pesoaux = new StringBuilder();
            StringBuilder pesoembalagemaux = new StringBuilder();
            StringBuilder qtdeminimaaux = new StringBuilder();
            StringBuilder tabelaaux = new StringBuilder();

            // peso, pesoembalagem and quantidademinima are parsed as they are, so they must
            // already use a dot. They are shown with a comma, so "1.5" prints as "1,5". An empty
            // or zero value leaves its section out, and length() is checked first so parseDouble
            // never sees "". A null value throws.
            if (peso.length() > 0 && Double.parseDouble(peso) > 0) {
                pesoaux.append(" - Peso produto ");
                pesoaux.append(peso.replace(".",","));

            }

            if (pesoembalagem.length() > 0 && Double.parseDouble(pesoembalagem) > 0) {
                pesoembalagemaux.append(" - Peso embalagem ");
                pesoembalagemaux.append(pesoembalagem.replace(".",","));

            }

            if (quantidademinima.length() > 0 && Double.parseDouble(quantidademinima) > 0) {
                qtdeminimaaux.append(" - qtde mínima ");
                qtdeminimaaux.append(quantidademinima.replace(".",","));
            }

            // tabela is shown whenever it is non-empty, with no numeric check.
            if(tabela.length() > 0){
                tabelaaux.append(" - tabela ");
                tabelaaux.append(tabela);
            }

            // tipounidade is always appended after a space, even when every optional section is
            // empty. A null tipounidade prints as "null".
            return codigo + " " + nome + " " + currencyFormatter.format(amount)
                    + pesoaux.toString() + pesoembalagemaux.toString() + qtdeminimaaux.toString()
                    + " " + tipounidade + tabelaaux.toString();
        }
    }

    public class Cliente {
        public String id;
        public String data;
        public String nome;
        public String nomefantasia;
        public String cnpj;
        public String inscricao;
        public String tipoLogradouro;
        public String idtipoLogradouro;
        public String logradouro;
        public String bairro;
        public String cidade;
        public String cep;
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
        public String flagadicionar;
        public String flagsincronizado;
        public String ativo;
        public String flagPendencia;
        public String observacaoclientepedido;
        public String cpf;
        public String identidade;
        public String pessoafisica;
        public String contato;
        public String idcidade;
        public String idestado;
        public String dataUltPedido;
        public String dataUltVisita;
        public String mediaCompra;
        public String totalcompra;
        public String frequenciaCompra;
        public String diaPreferidoPraCompra;
        public String mesPreferidoPraCompra;
        public String condicaoPagamentoPreferida;
        public String descontoPreferido;
        public String classificacaoABC;
        public String isento;

        @Override
        public String toString() {
            String aux = nome;
            return aux;
        }
    }

    public class VisitaCliente{
        public String id;
        public String descricaovisita;
        public String datavisita;
        public String idcliente;
        public String idusuario;
        public String usuario;
    }

    //ITENSPEDIDO

    public static class ItemPedido {
        /**
         * ItemPedido is static, unlike the other holders, so items can be built without a database
         * instance.
         */
        public String idpedido;
        public String idproduto;
        public String codigo;
        public String nome;
        public String quantidade;
        public String desconto;
        public String flagadicionar;
        public String flagsincronizado;
        public String cliente;
        public String fornecedor;
        public String iddesconto;
        public String valordesconto;
        public String valor;
        public String datapedido;
        public String valorunitario;
        public String valortotalproduto;

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }

        public String getIdPedido() {
            return idpedido;
        }

        public String getIdProduto() {
            return idproduto;
        }

        public String getIdDesconto() {
            return iddesconto;
        }

        /**
         * getDesconto and getTotalDesconto both return valordesconto. The discount name is held in
         * desconto and returned by getNomeDesconto.
         */
        public String getDesconto() {
            return valordesconto;
        }

        public String getValorUnitario() {
            return valorunitario;
        }

        public String getTotalProduto() {
            return valortotalproduto;
        }

        public String getTotalDesconto() {
            return valordesconto;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public String getNomeDesconto(){ return desconto;}

    }

    /**
     * Clears both sincronizar tables for every client. The overload taking idcliente removes only
     * that client's rows.
     */
    public Boolean deleteClienteSincronizar(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" sincronizar_clientes ",null,null);
            db.delete(" sincronizar_visitascliente",null,null);
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    public class SituacaoPedido {
        public String id;
        public String codigo;
        public String nome;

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

    public class Usuario{
        public  String id;
        public  String nome;
        public  String idrepresentante;
        public  String flagHistoricoPedido;
        public  String flagRelatorio;
        public  String flagAbrirPedido;
        public  String flagBaixarPedido;
        public  String flagExclusao;
        public  String dataExpiracaoPeriodoGratis;
        public  String flagPeriodoGratis;
        public  String tipoPlano;
        public  String flagVisualizar;
        public  String flagResponsavel;
        public  String dataUltimaAtualizacao;
        public  String flagVendedor;
        public  String flagRecalcularComissao;
        public  String flagBaixarComissao;
        public  String flagAdministrador;
        public  String representante;
        public  String responsavel;
        public  String flagVisualizarUltimosAcessos;
        public  String flagVisualizarAcoesUsuarios;
        public  String flagVirouCliente;
        public String flagPermissaoPersonalizarUsuario;
    }

    public class CondicaoPagamento{
        public  String id;
        public  String nome;
        public  String condicao;
        public  String fornecedor;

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

    public Boolean deleteClienteSincronizar(String idcliente){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" sincronizar_clientes ", " idcliente  = ? ", new String[]{idcliente});
            db.delete(" sincronizar_visitascliente", " idcliente  = ? ", new String[]{idcliente});
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    /**
     * Matches on idproduto alone, so the product is removed from every order in itens_pedidos, not
     * only from itemPedido.idpedido. Returns true only when the delete does not throw.
     */
    public Boolean deleteItemPedido(ItemPedido itemPedido){
        boolean retorno = false;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {
            String whereClause = " idproduto = ?";
            db.delete(" itens_pedidos ", whereClause, new String[]{String.valueOf(itemPedido.idproduto)});
            retorno = true;
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    public Boolean deleteVisitaCliente(VisitaCliente visitaCliente){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            // Both idcliente and id are bound. If either is null, Android refuses to bind it and
            // throws, and that is caught and reported as false.
            db.delete(" editarvisitascliente", " idcliente  = ?  AND  idvisita  = ?", new String[]{visitaCliente.idcliente, visitaCliente.id});
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    public Boolean deleteItensPedido(){
        boolean retorno = true;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try{
            db.delete(" itens_pedidos ",null,null);
        }catch (Exception e){
            e.printStackTrace();
            retorno = false;
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

    public class UltimosProduto{
        public String id;
        public String codigo;
        public String nome;
        public String fornecedor;
        public String valorunit;
        public String qtdeProduto;
        public String totalProduto;
    }

    public class Pedido {
        public String idpedido;
        public String datapedido;
        public String situacaopedido;
        public String cliente;
        public String fornecedor;
        public String totalpedido;
        public String comissao;
        public String flagadicionar;
        public String flagsincronizado;
        public String totaldesconto;
        public String condicaopagamentopedido;
        public String observacao;
        public String transportadora;
        public String campanha;
        public String vendedor;
        public String comprador1;
        public String comprador2;
        public String comprador3;
        public String comprador4;
        public String comprador5;
        public String comprador6;
        public String total_ipi;
        public String total_st;

        public String getIdPedido() {
            return idpedido;
        }

        public String getDataPedido() {
            return datapedido;
        }

        public String getSituacaoPedido() {
            return situacaopedido;
        }

        public String getCliente() {
            return cliente;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getObservacao() {
            return observacao;
        }

        public String getTotalPedido() {
            return totalpedido;
        }

        public String getTotalDesconto() {
            return totaldesconto;
        }

        public String getTransportadora() {
            return transportadora;
        }

        public String getCondicaoPagamento() {
            return condicaopagamentopedido;
        }

        public String getCampanha() {
            return campanha;
        }

        public String getFlagAdicionar() {
            return flagadicionar;
        }

        public String getFlagSincronizado() {
            return flagsincronizado;
        }
    }

    public class Comprador{
        public String idcliente;
        public String nome;
        public String cargo;
        public String email1;
        public String email2;
        public String email3;
        public String telefone1;
        public String telefone2;
        public String telefone3;
        public String idcomprador;
    }

    public class UltimosPedidos{
        public String id;
        public String datapedido;
        public String situacao;
        public String nomesituacao;
        public String cliente;
        public String fornecedor;
        public String valor;
        public String vendedor;
        public String transportadora;
    }

    /**
     * Stages one client for sync. It clears that client's editar* rows, then writes the client row
     * plus one row per visita and per comprador into the sincronizar* tables. Returns false if any
     * step throws, for example when a visita or comprador object lacks a key read with getString.
     */
    public boolean addClienteSincronizar(
              String idcliente
            , String nome
            , String nomefantasia
            , String cnpj
            , String inscricao
            , String idtipoLogradouro
            , String logradouro
            , String cep
            , String bairro
            , String cidadeselecionada
            , String idestado
            , String telefone1
            , String telefone2
            , String telefone3
            , String idTelefone1
            , String idTelefone2
            , String idTelefone3
            , String email1
            , String email2
            , String email3
            , String idEmail1
            , String idEmail2
            , String idEmail3
            , String observacao
            , String ativo
            , String observacaocliente
            , String cpf
            , String identidade
            , String pessoafisica
            , String flagadicionar
            , String flagsincronizado
            , JSONArray visitas
            , JSONArray compradores
            , String isento) {

        boolean retorno = true;
        int position = 0;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            // These deletes target the editar* tables and are keyed by the idcliente argument.
            db.delete(" editarcliente ", " idcliente  = ?", new String[]{idcliente});
            db.delete(" editarvisitascliente", " idcliente  = ?", new String[]{idcliente});
            db.delete(" editarcompradorcliente", " idcliente  = ?", new String[]{idcliente});

            // One dd/MM/yyyy HH:mm:ss timestamp is shared by the client row and every visita row
            // written in this call.
            String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

            // values is reused for every insert. clear() before each row keeps columns of the
            // previous row from leaking into the next table's insert.
            values.clear();
            values.put("data",data);
            values.put("idcliente",idcliente);
            values.put("nome",nome);
            values.put("nomefantasia",nomefantasia);
            values.put("cnpj",cnpj);
            values.put("inscricao",inscricao);
            // Column names differ from the parameters here: tipoLogradouro gets the id, cidade
            // gets the selected city and estado gets the state id.
            values.put("tipoLogradouro",idtipoLogradouro);
            values.put("logradouro",logradouro);
            values.put("cep",cep);
            values.put("bairro",bairro);
            values.put("cidade",cidadeselecionada);
            values.put("estado",idestado);
            values.put("telefone1",telefone1);
            values.put("telefone2",telefone2);
            values.put("telefone3",telefone3);
            values.put("idTelefone1",idTelefone1);
            values.put("idTelefone2",idTelefone2);
            values.put("idTelefone3",idTelefone3);
            values.put("email1",email1);
            values.put("email2",email2);
            values.put("email3",email3);
            values.put("idEmail1",idEmail1);
            values.put("idEmail2",idEmail2);
            values.put("idEmail3",idEmail3);
            values.put("observacao",observacao);
            values.put("ativo",ativo);
            values.put("observacaocliente",observacaocliente);
            values.put("cpf",cpf);
            values.put("identidade",identidade);
            values.put("pessoafisica",pessoafisica);
            values.put("flagadicionar",flagadicionar);
            values.put("flagsincronizado",flagsincronizado);
            values.put("isento",isento);
            db.insert(" sincronizar_clientes ", null, values);

            // A null array skips its rows entirely, and an empty one writes none.
            if(visitas != null) {
                while (position < visitas.length()) {
                    JSONObject object = visitas.getJSONObject(position);
                    values.clear();
                    values.put("idvisita",object.getString("id"));
                    // Visita rows take idcliente from each object's "cliente" key, not from the
                    // idcliente argument. cnpj, cpf and the flags come from the arguments.
                    values.put("idcliente",object.getString("cliente"));
                    values.put("datavisita",object.getString("datavisita"));
                    values.put("descricaovisita",object.getString("descricaovisita"));
                    values.put("flagadicionar",flagadicionar);
                    values.put("flagsincronizado",flagsincronizado);
                    values.put("data",data);
                    values.put("cnpj",cnpj);
                    values.put("cpf",cpf);
                    db.insert(" sincronizar_visitascliente", null, values);
                    position++;
                }
            }
            // The reset is needed because the comprador loop reuses the same counter.
            position = 0;
            if(compradores != null){
                while (position < compradores.length()) {
                    JSONObject object = compradores.getJSONObject(position);
                    values.clear();
                    // idcomprador is the array index, so compradores are numbered 0, 1, 2 and so
                    // on afresh on each call. The JSON keys tel1 to tel3 map to the columns
                    // telefone1 to telefone3.
                    values.put("idcomprador",position);
                    values.put("idcliente",idcliente);
                    values.put("nome",object.getString("nome"));
                    values.put("cargo",object.getString("cargo"));
                    values.put("email1",object.getString("email1"));
                    values.put("email2",object.getString("email2"));
                    values.put("email3",object.getString("email3"));
                    values.put("telefone1",object.getString("tel1"));
                    values.put("telefone2",object.getString("tel2"));
                    values.put("telefone3",object.getString("tel3"));
                    db.insert(" sincronizar_compradorcliente", null, values);
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return retorno;
    }

    /**
     * Stages one order. It deletes the order from pedidos and itens_pedidos, then writes the order
     * row and one row per item into the sincronizar* tables. compradores and itenspedido must not
     * be null, since a null one throws and is reported as false.
     */
    public Boolean addPedidoSincronizar(String idpedido, String condicao, String situacaopedido, String cliente
            , String fornecedor, String campanha, String transportadora, String totalpedido
            , String totaldesconto, String observacao, String flagSincronizado
            , String flagAdicionar, String vendedor, JSONArray itenspedido, JSONArray compradores,String totalipi,String totalst) {

        boolean retorno = true;
        int position = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();

        try {
            db.delete(" pedidos "," idpedido  = ?", new String[]{idpedido});
            db.delete(" itens_pedidos ", " idpedido  = ?", new String[]{idpedido});

            values.clear();

            // data do pedido no formato ddMMyyyyHHmmss
            String datapedido = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).replace("/", "").replace("/", "").replace("/", "").replace(" ", "").replace(":", "").replace(":", "").replace(":", "");

            values.put("idpedido",idpedido);
            // The 19-character dd/MM/yyyy HH:mm:ss stamp loses its 2 slashes, 1 space and 2
            // colons, which leaves 14 digits. The same value goes on the order row and on every
            // item row.
            values.put("datapedido",datapedido);
            values.put("situacaopedido",situacaopedido);
            values.put("cliente",cliente);
            values.put("fornecedor",fornecedor);
            values.put("observacao",observacao);
            values.put("totalpedido",totalpedido);
            values.put("totaldesconto",totaldesconto);
            values.put("transportadora",transportadora);
            // comissao is always written as the fixed string "-1" when an order is staged.
            values.put("comissao","-1");
            values.put("condicaopagamentopedido",condicao);
            values.put("campanha",campanha);
            values.put("flagadicionar",flagAdicionar);
            values.put("flagsincronizado",flagSincronizado);
            values.put("vendedor",vendedor);
            values.put("total_ipi",totalipi);
            values.put("total_st",totalst);
            // Only the first six compradores fill comprador1 to comprador6, and later entries are
            // ignored. Each used object needs a "comprador" key. For example, 3 entries fill
            // comprador1 to comprador3 and leave comprador4 to comprador6 unset.
            if(compradores.length() > 0) {
                if (compradores.length() >= 1) {
                    JSONObject object = compradores.getJSONObject(0);
                    values.put("comprador1", object.getString("comprador"));
                }
                if (compradores.length() >= 2) {
                    JSONObject object = compradores.getJSONObject(1);
                    values.put("comprador2", object.getString("comprador"));
                }
                if (compradores.length() >= 3) {
                    JSONObject object = compradores.getJSONObject(2);
                    values.put("comprador3", object.getString("comprador"));
                }
                if (compradores.length() >= 4) {
                    JSONObject object = compradores.getJSONObject(3);
                    values.put("comprador4", object.getString("comprador"));
                }
                if (compradores.length() >= 5) {
                    JSONObject object = compradores.getJSONObject(4);
                    values.put("comprador5", object.getString("comprador"));
                }
                if (compradores.length() >= 6) {
                    JSONObject object = compradores.getJSONObject(5);
                    values.put("comprador6", object.getString("comprador"));
                }
            }

            db.insert(" sincronizar_pedidos ", null, values);

            while (position < itenspedido.length()) {
                JSONObject object = itenspedido.getJSONObject(position);
                values.clear();
                // Every item row repeats the order's datapedido, cliente, fornecedor, idpedido and
                // flags.
                values.put("datapedido",datapedido);
                values.put("cliente",cliente);
                values.put("fornecedor",fornecedor);
                values.put("idpedido",idpedido);
                // The item's "codigoproduto" key is stored in the idproduto column.
                values.put("idproduto",object.getString("codigoproduto"));
                values.put("valorunitario",object.getString("valorunitario"));
                values.put("iddesconto",object.getString("iddesconto"));
                values.put("valordesconto",object.getString("valordesconto"));
                values.put("valortotalproduto",object.getString("valortotalproduto"));
                values.put("quantidade", object.getString("quantidade"));
                values.put("flagadicionar",flagAdicionar);
                values.put("flagsincronizado",flagSincronizado);
                db.insert(" sincronizar_itens_pedidos ", null, values);
                position++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        } finally {

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return retorno;
    }

}
