/*
 * Wraps a sales backend's HTTP API in static, blocking methods that each open an
 * HttpURLConnection, send one POST, read the reply and turn the outcome into a return value. Every
 * method picks a development or production endpoint by testing whether serverurl equals "dev".
 * login trades a username and password for a token, and every other method sends that token in an
 * Authorization Bearer header. Replies are read line by line and the last line wins. Results carry
 * errocode 0 for HTTP 200, 401 for 401 and 999 for any other status or failure. No mutable state
 * is shared between calls; only the constant endpoint fields and the singleton reference are
 * static.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request methods are static and never read instancia, so callers can use them with or without
 * getInstancia. Every method blocks until the server answers, so on Android it must run off the
 * main thread; the platform's exception for network work on the main thread would land in each
 * method's catch and come back as null or errocode 999.
 */
public class servicehttp {

    /**
     * Result of login: the token that later calls send as a Bearer header, the username and role
     * names parsed from the reply, and the HTTP status as text. The fields are package-private, so
     * only code in this package can read them.
     */
    public static class userauth {
        String token=null;
        String user=null;
        String roles[]=null;
        String number_erro="";
        /**
         * Stores the given references as they are; the roles array is assigned, not copied, so
         * later changes to the caller's array show through here.
         */
        userauth(String tkn,String usr,String rls[],String nmro_erro){
            token=tkn;
            user=usr;
            roles=rls;
            number_erro=nmro_erro;
        }
    }

    /**
     * Created on the first getInstancia call and never replaced afterwards.
     */
    private static servicehttp instancia;

    /**
     * Endpoints come in pairs: an odd-numbered field used when serverurl is "dev" and the next
     * even-numbered field for every other value. url1 and url2 serve login. Adding an endpoint
     * means adding both fields and the matching if/else in its method.
     */
    private static String url1="http://localhost:8086/meutrabalho/api/login"; //AMBIENTE DESENVOLVIMENTO
    private static String url2="https://www.vendas-app.example/sistema/api/login"; //AMBIENTE PRODUÇÃO
    private static String url3="http://localhost:8086/meutrabalho/api/listarEstado"; //AMBIENTE DESENVOLVIMENTO
    private static String url4="https://www.vendas-app.example/sistema/api/listarEstado"; //AMBIENTE PRODUÇÃO
    private static String url5="http://localhost:8086/meutrabalho/api/ultimospedidos"; //AMBIENTE DESENVOLVIMENTO
    private static String url6="https://www.vendas-app.example/sistema/api/ultimospedidos"; //AMBIENTE PRODUÇÃO
    private static String url7="http://localhost:8086/meutrabalho/api/cliente"; //AMBIENTE DESENVOLVIMENTO
    private static String url8="https://www.vendas-app.example/sistema/api/cliente"; //AMBIENTE PRODUÇÃO
    private static String url9="http://localhost:8086/meutrabalho/api/pedido"; //AMBIENTE DESENVOLVIMENTO
    private static String url10="https://www.vendas-app.example/sistema/api/pedido"; //AMBIENTE PRODUÇÃO
    private static String url11="http://localhost:8086/meutrabalho/api/obterVenda"; //AMBIENTE DESENVOLVIMENTO
    private static String url12="https://www.vendas-app.example/sistema/api/obterVenda"; //AMBIENTE PRODUÇÃO
    private static String url13="http://localhost:8086/meutrabalho/api/pesquisaremail"; //AMBIENTE DESENVOLVIMENTO
    private static String url14="https://www.vendas-app.example/sistema/api/pesquisaremail"; //AMBIENTE PRODUÇÃO
    private static String url15="http://localhost:8086/meutrabalho/api/email"; //AMBIENTE DESENVOLVIMENTO
    private static String url16="https://www.vendas-app.example/sistema/api/email"; //AMBIENTE PRODUÇÃO
    private static String url17="http://localhost:8086/meutrabalho/api/addResponsavel"; //AMBIENTE DESENVOLVIMENTO
    private static String url18="https://www.vendas-app.example/sistema/api/addResponsavel"; //AMBIENTE PRODUÇÃO

    /**
     * url21 through url40 keep the same odd-dev, even-production pairing, one pair per request
     * method below.
     */
    private static String url21="http://localhost:8086/meutrabalho/api/reenviarSenha"; //AMBIENTE DESENVOLVIMENTO
    private static String url22="https://www.vendas-app.example/sistema/api/reenviarSenha"; //AMBIENTE PRODUÇÃO
    private static String url23="http://localhost:8086/meutrabalho/api/getResponsavel"; //AMBIENTE DESENVOLVIMENTO
    private static String url24="https://www.vendas-app.example/sistema/api/getResponsavel"; //AMBIENTE PRODUÇÃO
    private static String url25="http://localhost:8086/meutrabalho/api/getRepresentante"; //AMBIENTE DESENVOLVIMENTO
    private static String url26="https://www.vendas-app.example/sistema/api/getRepresentante"; //AMBIENTE PRODUÇÃO
    private static String url27="http://localhost:8086/meutrabalho/api/obterUsuario"; //AMBIENTE DESENVOLVIMENTO
    private static String url28="https://www.vendas-app.example/sistema/api/obterUsuario"; //AMBIENTE PRODUÇÃO
    private static String url29="http://localhost:8086/meutrabalho/api/representante"; //AMBIENTE DESENVOLVIMENTO
    private static String url30="https://www.vendas-app.example/sistema/api/representante"; //AMBIENTE PRODUÇÃO
    private static String url31="http://localhost:8086/meutrabalho/api/logout"; //AMBIENTE DESENVOLVIMENTO
    private static String url32="https://www.vendas-app.example/sistema/api/logout"; //AMBIENTE PRODUÇÃO
    private static String url33="http://localhost:8086/meutrabalho/api/fornecedor"; //AMBIENTE DESENVOLVIMENTO
    private static String url34="https://www.vendas-app.example/sistema/api/fornecedor"; //AMBIENTE PRODUÇÃO
    private static String url35="http://localhost:8086/meutrabalho/api/obterFornecedor"; //AMBIENTE DESENVOLVIMENTO
    private static String url36="https://www.vendas-app.example/sistema/api/obterFornecedor"; //AMBIENTE PRODUÇÃO
    private static String url37="http://localhost:8086/meutrabalho/api/produto"; //AMBIENTE DESENVOLVIMENTO
    private static String url38="https://www.vendas-app.example/sistema/api/produto"; //AMBIENTE PRODUÇÃO
    private static String url39="http://localhost:8086/meutrabalho/api/obterCliente"; //AMBIENTE DESENVOLVIMENTO
    private static String url40="https://www.vendas-app.example/sistema/api/obterCliente"; //AMBIENTE PRODUÇÃO
    /**
     * url41 and url42 hold the same address, so alterarSenha reaches one endpoint whatever
     * serverurl says.
     */
    private static String url41="https://www.vendas-app.example/sistema/api/alterarSenhaUsuario"; //AMBIENTE PRODUÇÃO
    private static String url42="https://www.vendas-app.example/sistema/api/alterarSenhaUsuario"; //AMBIENTE PRODUÇÃO

    /**
     * url43 and url44 also hold one address, so getVersionApp ignores the serverurl choice in
     * practice.
     */
    private static String url43="https://www.vendas-app.example/sistema/api/verificarversaoapp"; //AMBIENTE PRODUÇÃO
    private static String url44="https://www.vendas-app.example/sistema/api/verificarversaoapp"; //AMBIENTE PRODUÇÃO

    /**
     * Token-check endpoint pair used by checkValidationToken, numbered apart from the rest.
     */
    private static String url99="http://localhost:8086/meutrabalho/api/check"; //AMBIENTE DESENVOLVIMENTO

    private static String url100="https://www.vendas-app.example/sistema/api/check"; //AMBIENTE PRODUÇÃO

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build two
     * instances.
     */
    public synchronized static servicehttp getInstancia() {
        if (instancia == null)
            instancia = new servicehttp();
        return instancia;
    }

    //=========AUTENTICAÇÃO NO SERVIDOR========//
    public static userauth login(String usuario, String senha,String serverurl){
        // Posts the credentials as a JSON body and returns a userauth. On HTTP 200 it is filled
        // from the reply. On any other status it has an empty token and user and null roles. Any
        // exception returns null: a bad address, a network failure, an unparsable reply, or a null
        // serverurl hitting compareTo.
        HttpURLConnection connection=null;
        userauth user=null;
        try {
            String nomeurl;
            // Only the exact string "dev" selects the development address; any other value,
            // including "DEV" or an empty string, goes to production.
            if (serverurl.compareTo("dev")==0)
                nomeurl = url1;
            else
                nomeurl = url2;
            URL url = new URL(nomeurl);
            // openConnection only builds the connection object; no network traffic happens until
            // the output stream is opened below.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // This is the only method that declares a JSON body; every other method sends
            // form-encoded pairs without setting Content-Type.
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Caching is turned off so each login reaches the server instead of reusing a stored
            // response.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // setDoOutput(true) allows getOutputStream to open a request body, which is how the
            // credentials are sent with the POST set above.
            connection.setDoOutput(true);
            //Envia a requisição
            JSONObject cred = new JSONObject();
            cred.put("username", usuario);
            cred.put("password", senha);
            // getOutputStream opens the connection and starts the request, so a missing network or
            // an unknown host fails here and jumps to the catch.
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            // The text is encoded explicitly as UTF-8 to match the charset in the header, so
            // accented characters in the username or password arrive unchanged.
            data.write(cred.toString().getBytes("UTF-8"));
            data.flush();
            // Closing the stream ends the request body; the status can only be read after that.
            data.close();
            // getResponseCode waits for the server's status line; later calls to it on the same
            // connection return the stored code without another request.
            if (connection.getResponseCode()==200){
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                String token=null;
                String user_aux=null;
                // Ten slots are allocated in advance so a single role fits at index 0, with the
                // other nine left null. When the reply lists several roles, split replaces this
                // array with one of exactly that length.
                String rls[]=new String[10];
                // Each line is parsed as a complete JSON object and overwrites the earlier values,
                // so the server must send the whole object on one line. A line holding only part
                // of an object throws, and login returns null.
                while ((linha = buffer.readLine()) != null) {
                    JSONObject obj = new JSONObject(linha);
                    // getString throws JSONException when token, username or roles is missing;
                    // that also ends in the catch and a null result.
                    token=obj.getString("token");
                    user_aux=obj.getString("username");
                    // Worked example: roles text ["ADMIN","VENDAS"] becomes " ADMIN,VENDAS " once
                    // the brackets turn into spaces and the quotes are removed. split then yields
                    // " ADMIN" and "VENDAS " with the spaces kept, so code comparing role names
                    // needs to trim them.
                    String aux=obj.getString("roles").replace("[", " ").replace("]", " ").replaceAll("\"","");
                    if (aux.contains(",")) {
                        rls = aux.split(",");
                    } else {
                        // A single role such as ["ADMIN"] is stored as " ADMIN " with a space on
                        // each side, in a ten-slot array whose other entries are null.
                        rls[0]=aux;
                    }
                }
                // The buffer is closed only on this success path; on an exception, the disconnect
                // in finally is what releases the stream.
                buffer.close();//Sempre fechar o buffer de dados
                // If a 200 reply has no lines at all, the loop never runs: token and user_aux stay
                // null, rls holds ten nulls, and number_erro is still "200".
                user=new userauth(token, user_aux, rls, String.valueOf(connection.getResponseCode()));
            }else
                user=new userauth("","",null, String.valueOf(connection.getResponseCode()));

        }catch (Exception ex){
            // Any failure becomes null rather than a userauth with an error code, so callers must
            // check for null before reading token or number_erro.
            user=null;
        } finally {//Sempre fechar a conexão
            // connection is null only when the failure happened before openConnection, for example
            // a malformed address; disconnect is skipped then.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return user;
    }
    //=========FIM AUTENTICAÇÃO NO SERVIDOR========//

    public static JSONObject carregardados(String dataUltimaAtualizacao,String token,String oper, String serverurl) throws JSONException{
        // Posts dataUltimaAtualizacao as a form field to one of two listing endpoints chosen by
        // oper ("dadosgerais" or "ultimospedidos"). It returns the parsed reply with errocode
        // added. Unlike most methods here it never returns null: failures yield an object with
        // errocode 401 or 999.
        JSONObject resultado= null;
        HttpURLConnection connection=null;
        // The object is created before the try so the non-200 branch and the catch always have
        // something to write errocode into.
        resultado=new JSONObject();
        String nomeurl=null;
        try{
            // If oper matches neither name, nomeurl stays null, new URL(null) throws, and the
            // catch reports errocode 999. A null serverurl or oper fails the same way through
            // compareTo.
            if (serverurl.compareTo("dev")==0){
                if (oper.compareTo("dadosgerais")==0){
                    nomeurl =url3; //DESENV
                }
                if (oper.compareTo("ultimospedidos")==0){
                    nomeurl =url5;//DESENV
                }
            }else{
                if (oper.compareTo("dadosgerais")==0){
                    nomeurl =url4; //PRODUCAO
                }
                if (oper.compareTo("ultimospedidos")==0){
                    nomeurl =url6; //PRODUCAO
                }
            }
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // The token is sent with a Bearer prefix. A null token becomes the literal text
            // "Bearer null", and the server's resulting 401 is passed on as errocode 401.
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("dataUltimaAtualizacao",dataUltimaAtualizacao);
            // getEncodedQuery gives the percent-encoded pairs without a leading question mark; for
            // example, a value a b becomes dataUltimaAtualizacao=a%20b, which is written as the
            // form body.
            String query =builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char. The encoded query contains only
            // ASCII characters, so nothing is lost, unlike writing raw accented text this way.
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode()==200){
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                // Each line replaces resultado, so only the last line's object is returned. If a
                // line fails to parse, the catch runs with the last good object still in
                // resultado, and that object gets errocode 999.
                while ((linha = buffer.readLine()) != null) {
                    resultado = new JSONObject(linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                // put replaces any errocode key the server itself sent, so 0 here always means
                // HTTP 200 with every line parsed.
                resultado.put("errocode",0);
            }else{
                // Only 401 is passed through as its own code; every other status, such as 404 or
                // 500, becomes 999, so callers cannot tell those apart.
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        }catch (Exception ex){
            resultado.put("errocode",999);
        }finally{//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    //=========ROTINA QUE INSERI UM NOVO CLIENTE NO SERVIDOR===========//
    public static JSONObject addCliente(String token,
                                        String serverurl,
                                        String ativo,
                                        String rz,
                                        String insc,
                                        String cnpj,
                                        String nomefantasia,
                                        String telefone1,
                                        String telefone2,
                                        String telefone3,
                                        String email1,
                                        String email2,
                                        String email3,
                                        String logradouro,
                                        String bairro,
                                        String cep,
                                        String observacao,
                                        String observacaocliente,
                                        String cpf,
                                        String identidade,
                                        String tpl,
                                        String estado,
                                        String cidade,
                                        String pessoafisica,
                                        String visitas,
                                        String isento,
                                        JSONArray itensCompradores) {

        // Creates a customer by posting form fields with flagAdicionar "true" and id -1 to the
        // cliente endpoint, which updateCliente also uses. Returns the parsed reply with errocode
        // 0 on HTTP 200, a fresh object with 401 or 999 on other statuses, and null on any
        // exception.
        JSONObject resultado= null;
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            // A null serverurl throws here; this method's catch then returns null rather than an
            // object with 999.
            if (serverurl.compareTo("dev")==0)
                nomeurl = url7; //DESENV
            else
                nomeurl = url8; //PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("flagAdicionar","true")
                    .appendQueryParameter("id", "-1") //sempre menor que zero para adicionamento
                    .appendQueryParameter("representante","-1")
                    .appendQueryParameter("nome",rz)
                    .appendQueryParameter("nomefantasia",nomefantasia)
                    .appendQueryParameter("cnpj",cnpj)
                    .appendQueryParameter("inscricao",insc)
                    .appendQueryParameter("contato","")
                    .appendQueryParameter("tipologradouro",tpl)
                    .appendQueryParameter("logradouro",logradouro)
                    .appendQueryParameter("estado",estado)
                    .appendQueryParameter("cidade",cidade)
                    .appendQueryParameter("bairro",bairro)
                    .appendQueryParameter("cep",cep)
                    .appendQueryParameter("observacao",observacao)
                    .appendQueryParameter("observacaoclientepedido",observacaocliente)
                    .appendQueryParameter("idtelefone1","")
                    .appendQueryParameter("idtelefone2","")
                    .appendQueryParameter("idtelefone3","")
                    .appendQueryParameter("telefone1",telefone1)
                    .appendQueryParameter("telefone2",telefone2)
                    .appendQueryParameter("telefone3",telefone3)
                    .appendQueryParameter("idemail1","")
                    .appendQueryParameter("idemail2","")
                    .appendQueryParameter("idemail3","")
                    .appendQueryParameter("email1",email1)
                    .appendQueryParameter("email2",email2)
                    .appendQueryParameter("email3",email3)
                    .appendQueryParameter("ativo",ativo)
                    .appendQueryParameter("visitas",new JSONObject().toString())
                    .appendQueryParameter("pessoafisica",pessoafisica)
                    .appendQueryParameter("cpf",cpf)
                    .appendQueryParameter("identidade",identidade)
                    .appendQueryParameter("isento",isento)
                    .appendQueryParameter("comprador",itensCompradores.toString());
            // Fixed values are sent alongside the arguments: representante -1, contato empty, and
            // the six telephone and email id fields empty, while updateCliente fills those ids
            // from its arguments. itensCompradores goes as its JSON text under comprador, so a
            // null array throws and the method returns null.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            // The query is percent-encoded ASCII, so writeBytes sends every byte of it, including
            // accented names encoded as %XX sequences.
            data.writeBytes(query);
            data.flush();
            data.close();
            // Logging the status here already waits for the server's reply; the if below reads the
            // same stored code without a second request.
            Log.d("getResponseCode===========",String.valueOf(connection.getResponseCode()));
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                // If a 200 reply has no lines, resultado stays null and the put below throws
                // NullPointerException, which the catch turns into a null return.
                while ((linha = buffer.readLine()) != null) {
                    resultado = new JSONObject(linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                // A new object replaces the null start value so the error code has somewhere to
                // go; no reply body is read on this path.
                resultado=new JSONObject();
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // The exception text is written to logcat and to the Firebase crash log before the
            // null return, which helps trace failed customer inserts.
            Log.d("erro===", ex.toString());
            FirebaseCrash.log("erro = "+ex.toString());
            resultado=null;
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }
    //===========FIM DA ROTINA QUE INSERI UM NOVO CLIENTE NO SERVIDOR===========//

    public static JSONObject addProduto(String acao,
                                        String token,
                                        String serverurl,
                                        String id_fornecedor,
                                        String idproduto,
                                        String nomeproduto,
                                        String descricao,
                                        String precovenda,
                                        String codigoreferencia,
                                        String observacao,
                                        String tipounidade) {

        // Sends a product with the caller's acao as flagAdicionar and idproduto as id, so the
        // caller decides whether the server adds or changes the product. Results follow
        // addCliente: the parsed reply with errocode 0, a new object with 401 or 999, or null on
        // any exception.
        JSONObject resultado= null;
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url37; //DESENV
            else
                nomeurl = url38; //PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("flagAdicionar",acao)
                    .appendQueryParameter("id", idproduto)
                    .appendQueryParameter("fornecedor",id_fornecedor)
                    .appendQueryParameter("nome",nomeproduto)
                    .appendQueryParameter("codigo",codigoreferencia)
                    .appendQueryParameter("descricao",descricao)
                    .appendQueryParameter("valor",precovenda)
                    .appendQueryParameter("tipounidade",tipounidade)
                    .appendQueryParameter("observacao",observacao);
            // All nine fields are passed through as given; precovenda is a string, so its number
            // format is whatever the caller supplies.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                // As in addCliente, only the last line's object survives, and an empty 200 body
                // leaves resultado null, so the following put throws and the method returns null.
                while ((linha = buffer.readLine()) != null) {
                    resultado = new JSONObject(linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401){
                    resultado=new JSONObject();
                    resultado.put("errocode",401);
                }else{
                    resultado=new JSONObject();
                    resultado.put("errocode",999);
                }
            }
        } catch (Exception ex) {
            // Only the Firebase crash log records the failure here; nothing goes to logcat.
            FirebaseCrash.log(" erro = "+ex.toString());
            resultado=null;
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Sends representative data to the representante endpoint, with acao as flagAdicionar and
     * idRepresentante as id. The telephone and email id fields are passed through exactly as
     * given. Unlike addCliente, the reply is not parsed: the raw text of its last line is stored
     * as a string under dados, and callers parse it themselves. Exceptions still return null.
     */
    public static JSONObject addRepresentante(String token,
                                              String serverurl,
                                              String rz,
                                              String cnpj,
                                              String insc,
                                              String contato,
                                              String telefone1,
                                              String telefone2,
                                              String telefone3,
                                              String email1,
                                              String email2,
                                              String email3,
                                              String logradouro,
                                              String bairro,
                                              String cep,
                                              String observacao,
                                              String tpl,
                                              String estado,
                                              String cidade,
                                              String acao,
                                              String idtelefone1,
                                              String idtelefone2,
                                              String idtelefone3,
                                              String idemail1,
                                              String idemail2,
                                              String idemail3,
                                              String idRepresentante) {
        // The object is created before the try, so the success path stores dados in it directly
        // and the error paths add errocode without building a new object.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url29; //DESENV
            else
                nomeurl = url30; //PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("flagAdicionar", acao)
                    .appendQueryParameter("id", idRepresentante)
                    .appendQueryParameter("nome", rz)
                    .appendQueryParameter("cnpj", cnpj)
                    .appendQueryParameter("inscricao", insc)
                    .appendQueryParameter("contato", contato)
                    .appendQueryParameter("tipologradouro", tpl)
                    .appendQueryParameter("logradouro", logradouro)
                    .appendQueryParameter("estado", estado)
                    .appendQueryParameter("cidade", cidade)
                    .appendQueryParameter("bairro", bairro)
                    .appendQueryParameter("cep", cep)
                    .appendQueryParameter("observacao", observacao)
                    .appendQueryParameter("idtelefone1", idtelefone1)
                    .appendQueryParameter("idtelefone2", idtelefone2)
                    .appendQueryParameter("idtelefone3", idtelefone3)
                    .appendQueryParameter("telefone1", telefone1)
                    .appendQueryParameter("telefone2", telefone2)
                    .appendQueryParameter("telefone3", telefone3)
                    .appendQueryParameter("idemail1", idemail1)
                    .appendQueryParameter("idemail2", idemail2)
                    .appendQueryParameter("idemail3", idemail3)
                    .appendQueryParameter("email1", email1)
                    .appendQueryParameter("email2", email2)
                    .appendQueryParameter("email3", email3);
            // The field order in the body does not matter to the encoding; each pair is
            // percent-encoded separately and joined with ampersands.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // put replaces dados on every line, so a multi-line reply keeps only its last
                    // line. An empty 200 body leaves dados absent while errocode is still 0.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401){
                    resultado.put("errocode",401);
                }else{
                    resultado.put("errocode",999);
                }
            }
        } catch (Exception ex) {
            FirebaseCrash.log(" erro = "+ex.toString());
            // Any exception, including one during the read loop, throws away the partly filled
            // object and returns null.
            resultado=null;
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Sends the same field set as addCliente to the same endpoint, but with flagAdicionar "false",
     * the caller's idCliente as id and the stored telephone and email ids. visitas is sent as its
     * JSON text. pessoafisica is a boolean here and goes as "true" or "false". Every exception is
     * caught inside the method, so the declared JSONException never reaches the caller.
     */
    public static JSONObject updateCliente(String token,
                                           String serverurl,
                                           String idCliente,
                                           String ativo,
                                           String rz,
                                           String insc,
                                           String cnpj,
                                           String nomefantasia,
                                           String telefone1,
                                           String telefone2,
                                           String telefone3,
                                           String idtelefone1,
                                           String idtelefone2,
                                           String idtelefone3,
                                           String email1,
                                           String email2,
                                           String email3,
                                           String idemail1,
                                           String idemail2,
                                           String idemail3,
                                           String logradouro,
                                           String bairro,
                                           String cep,
                                           String observacao,
                                           String observacaocliente,
                                           String cpf,
                                           String identidade,
                                           String tpl,
                                           String estado,
                                           String cidade,
                                           boolean pessoafisica,
                                           JSONArray visitas,
                                           String isento,
                                           JSONArray itensCompradores) throws JSONException {
        // Stays null until a reply or error path assigns it, which is how an exception or an empty
        // 200 body ends up as a null return.
        JSONObject resultado=null;
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url7;//DESENV
            else
                nomeurl = url8; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("flagAdicionar", "false")
                    .appendQueryParameter("id",idCliente)
                    .appendQueryParameter("representante","-1")
                    .appendQueryParameter("nome",rz)
                    .appendQueryParameter("nomefantasia",nomefantasia)
                    .appendQueryParameter("cnpj",cnpj)
                    .appendQueryParameter("inscricao",insc)
                    .appendQueryParameter("contato","")
                    .appendQueryParameter("tipologradouro",tpl)
                    .appendQueryParameter("logradouro",logradouro)
                    .appendQueryParameter("estado",estado)
                    .appendQueryParameter("cidade",cidade)
                    .appendQueryParameter("bairro",bairro)
                    .appendQueryParameter("cep",cep)
                    .appendQueryParameter("observacao",observacao)
                    .appendQueryParameter("observacaoclientepedido",observacaocliente)
                    .appendQueryParameter("idtelefone1",idtelefone1)
                    .appendQueryParameter("idtelefone2",idtelefone2)
                    .appendQueryParameter("idtelefone3",idtelefone3)
                    .appendQueryParameter("telefone1",telefone1)
                    .appendQueryParameter("telefone2",telefone2)
                    .appendQueryParameter("telefone3",telefone3)
                    .appendQueryParameter("idemail1",idemail1)
                    .appendQueryParameter("idemail2",idemail2)
                    .appendQueryParameter("idemail3",idemail3)
                    .appendQueryParameter("email1",email1)
                    .appendQueryParameter("email2",email2)
                    .appendQueryParameter("email3",email3)
                    .appendQueryParameter("ativo",ativo)
                    .appendQueryParameter("pessoafisica",String.valueOf(pessoafisica))
                    .appendQueryParameter("cpf",cpf)
                    .appendQueryParameter("visitas",visitas.toString())
                    .appendQueryParameter("identidade",identidade)
                    .appendQueryParameter("isento",isento)
                    .appendQueryParameter("comprador",itensCompradores.toString());

            // representante is fixed at -1 in both this request and the one in addCliente; visitas
            // and itensCompradores must be non-null, or toString throws and the method returns
            // null.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha;
                // Each line is parsed and replaces the previous object, as in addCliente; a
                // partial JSON line throws and the whole call returns null.
                while ((linha = buffer.readLine()) != null) {
                    resultado = new JSONObject(linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401){
                    resultado=new JSONObject();
                    resultado.put("errocode",401);
                }else{
                    resultado=new JSONObject();
                    resultado.put("errocode",999);
                }
            }
        } catch (Exception ex) {
            // Unlike addCliente, nothing is logged before returning null, so failed updates leave
            // no trace in logcat or the crash log.
            resultado=null;
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Posts an order, with its items and buyers as JSON text, to the pedido endpoint.
     * flagadicionar and numeropedido (sent as id) are passed through unchanged. resultado is
     * created first and never replaced, so the method always returns an object: the raw reply line
     * under dados with errocode 0, or errocode 401 or 999.
     */
    public static JSONObject addPedido(String token,
                                       String serverurl,
                                       String numeropedido,
                                       String datapedido,
                                       String condicao,
                                       String situacaopedido,
                                       String cliente,
                                       String fornecedor,
                                       String campanha,
                                       String transportadora,
                                       String totalpedido,
                                       String totaldesconto,
                                       String observacao,
                                       String flagsincronizado,
                                       String flagadicionar,
                                       JSONArray itensPedido,
                                       JSONArray itensCompradores,
                                       String totalipi,String totalst) throws JSONException {
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url9; //DESENV
            else
                nomeurl = url10; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // An empty campanha or condicao is sent as -1. A null one throws NullPointerException
            // on length() before anything is sent, and the order ends with errocode 999.
            if (campanha.length()==0)
                campanha="-1";
            if (condicao.length()==0)
                condicao="-1";
            //Envia a requisição

            Uri.Builder builder = new Uri.Builder().appendQueryParameter("datapedido",datapedido)
                    .appendQueryParameter("comissao", "-1")
                    .appendQueryParameter("codigoComissao","-1")
                    .appendQueryParameter("cliente",cliente)
                    .appendQueryParameter("fornecedor",fornecedor)
                    .appendQueryParameter("campanha",campanha)
                    .appendQueryParameter("transportadora",transportadora)
                    .appendQueryParameter("totalpedido",totalpedido)
                    .appendQueryParameter("totaldesconto",totaldesconto)
                    .appendQueryParameter("observacao",observacao)
                    .appendQueryParameter("flagSincronizado",flagsincronizado)
                    .appendQueryParameter("flagAdicionar",flagadicionar)
                    .appendQueryParameter("condicao",condicao)
                    .appendQueryParameter("flagAlterarCondicao", "false")
                    .appendQueryParameter("situacaopedido",situacaopedido)
                    .appendQueryParameter("id",numeropedido)
                    .appendQueryParameter("itenspedido",itensPedido.toString())
                    .appendQueryParameter("comprador",itensCompradores.toString())
                    .appendQueryParameter("totalipi",totalipi!=null?totalipi.toString():"0")
                    .appendQueryParameter("dataPrevistaEntrega", "")
                    .appendQueryParameter("totalst",totalst!=null?totalst.toString():"0")
                    ;
            // comissao, codigoComissao, flagAlterarCondicao and dataPrevistaEntrega always go with
            // fixed values (-1, -1, false and empty), whatever the arguments are. A null totalipi
            // or totalst is sent as "0", while null itensPedido or itensCompradores throws and
            // yields 999.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            // As in addCliente, this log line is where the method first waits for the status; the
            // following check reuses the stored code.
            Log.d("getResponseCode===========",String.valueOf(connection.getResponseCode()));
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // dados is replaced on each line, so a multi-line reply keeps only its last
                    // line as raw text for the caller to parse.
                    resultado.put("dados", linha);
                }
                // errocode is set before the buffer closes. If close throws, the catch overwrites
                // it with 999 while dados stays in the object.
                resultado.put("errocode",0);
                buffer.close();//Sempre fechar o buffer de dados
            }else{
                if (connection.getResponseCode()==401){
                    resultado.put("errocode",401);

                }
                else{
                    resultado.put("errocode",999);
                }
            }
        } catch (Exception ex) {
            Log.d("erro========================", ex.toString());
            // The Firebase log line carries a fixed prefix plus the exception text, so failed
            // order saves can be found in crash reports.
            FirebaseCrash.log("Erro ao salvar o pedido..." + ex.toString());
            // The catch writes 999 into the same resultado, so any dados already read stays next
            // to the error code; callers should check errocode before trusting dados.
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Fetches one sale from obterVenda by numeropedido, trimmed of surrounding whitespace, and
     * returns the raw reply line under dados. Every path returns an object, never null; a null
     * numeropedido throws on trim and becomes errocode 999.
     */
    public static JSONObject getPedido(String token,
                                       String serverurl,
                                       String numeropedido) throws JSONException {
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url11; //DESENV
            else
                nomeurl = url12; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("id",numeropedido.trim());
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha;
                while ((linha = buffer.readLine()) != null) {
                    // Only the last reply line is kept under dados, as text; callers must parse it
                    // and must check errocode first.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // A fresh object discards any dados already read, so a failed call carries only
            // errocode 999.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Queries the app-version endpoint with only the Bearer token and an empty POST body. The
     * reply's last line goes under dados, with errocode 0, 401 or 999 as elsewhere. It never
     * returns null.
     */
    public static JSONObject getVersionApp(String token,String serverurl) throws JSONException {
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url43; //DESENV
            else
                nomeurl = url44; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            // Opening the output stream and closing it without writing sends the POST with an
            // empty body; the status is read right after.
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha;
                while ((linha = buffer.readLine()) != null) {
                    // The version data arrives as raw text; this method does not inspect it, so
                    // any comparison with the installed version happens in the caller.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // Replacing resultado drops any partial dados, leaving only the error code for the
            // caller to check.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Posts idCliente as id to obterCliente and returns the raw reply line under dados. Unlike
     * getPedido and getEmail, the id is not trimmed, so surrounding spaces are percent-encoded and
     * sent. It never returns null.
     */
    public static JSONObject getUltimosPedidosCliente(String token,String serverurl,String idCliente) throws JSONException{
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url39; //DESENV
            else
                nomeurl = url40; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("id",idCliente);
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha;
                while ((linha = buffer.readLine()) != null) {
                    // Only the last reply line is kept; callers parse the dados text themselves.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // A network or read failure gives errocode 999, the same code as an unexpected HTTP
            // status, so the two cannot be told apart.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    /**
     * Posts the trimmed numeropedido as id to the pesquisaremail endpoint. The request and the
     * dados/errocode reply shape are the same as in getPedido; a null numeropedido throws on trim
     * and ends as errocode 999.
     */
    public static JSONObject getEmail(String token,
                                      String serverurl,
                                      String numeropedido) throws JSONException {
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url13; //DESENV
            else
                nomeurl = url14; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("id",numeropedido.trim());
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha;
                // dados holds the last line of the reply as unparsed text.
                while ((linha = buffer.readLine()) != null) {
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }



    //========ROTINA QUE OBETM OS DADOS DO USUÁRIO DO SERVIDOR=====//
    public static JSONObject getUsuario(String token,String serverurl) throws JSONException{
        // Requests user data with only the Bearer token and an empty body, the same shape as
        // getVersionApp. The last reply line goes under dados and errocode reports the outcome;
        // the method never returns null.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url27; //DESENV
            else
                nomeurl = url28; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            // No form fields are written; flushing and closing the stream sends an empty POST
            // body.
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // Each line replaces dados, so the caller gets only the final line of the
                    // reply.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // On any exception the object is rebuilt, so callers see only errocode 999 and never
            // partial data.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }
    //==============FIM DA ROTINA QUE OBETM OS DADOS DO USUARIO DO SERVIDOR==========//

    public static JSONObject getRepresentante(String token,String serverurl) throws JSONException{
        // Requests representative data for the token with an empty body and returns the last reply
        // line under dados, with errocode 0, 401 or 999; it never returns null. addRepresentante
        // writes to a different endpoint pair, url29 and url30.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url25; //DESENV
            else
                nomeurl = url26; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // The reply stays as raw text under dados; parsing it is up to the caller.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // Exceptions, including a null serverurl failing compareTo, produce a new object with
            // errocode 999.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    //===========REENVIAR NOVA SENHA POR EMAIL===========//
    public static JSONObject novaSenha(String token, String serverurl, String email) throws JSONException{
        // Posts the trimmed email as the only form field to reenviarSenha and returns the last
        // reply line under dados. A null email throws on trim and yields errocode 999. The Bearer
        // header is sent even if the token is null, as the text "Bearer null".
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url21; //DESENV
            else
                nomeurl = url22; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("email",email.trim());
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // dados holds the server's last reply line as text; a 200 with an empty body
                    // leaves dados absent while errocode is 0.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    //===========ALTERARAR SENHA APP===========//
    public static JSONObject alterarSenha(String token, String serverurl, String email, String password) throws JSONException{
        // Sends the password, trimmed, under the senha field to alterarSenhaUsuario, with the
        // Bearer token identifying the user. Trimming changes the password itself: " abc " is sent
        // as abc. Returns the usual dados/errocode object, never null.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url41; //DESENV
            else
                nomeurl = url42; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("senha",password.trim());
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // dados holds the raw text of the last reply line; this method does not
                    // inspect it.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    //============ENVIAR EMAIL========================//
    public static JSONObject sendEmail(String token,
                                       String serverurl,
                                       String numeropedido,
                                       String emails,
                                       String emaildigitado) throws JSONException{
        // Posts the order id, the emails string as arrayemail and the typed address as email to
        // the email endpoint. emails is sent exactly as given, so its format is up to the caller.
        // None of the three values are trimmed. Returns the usual dados/errocode object and never
        // returns null.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url15; //DESENV "dev"
            else
                nomeurl = url16; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("id",numeropedido)
                    .appendQueryParameter("arrayemail",emails)
                    .appendQueryParameter("email",emaildigitado);
            // Each of the three values is percent-encoded separately and joined with ampersands;
            // for example, an address with a plus sign is sent as %2B, so the server does not read
            // it as a space.
            String query = builder.build().getEncodedQuery();
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.writeBytes(query);
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // Only the final reply line is kept as text under dados.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }

    //==========VERIFICAR SE O TOKEN É VALIDO===================//
    public static JSONObject checkValidationToken(String token,String serverurl,String representa,String v) throws JSONException{
        // Sends the token to the check endpoint with an empty body. errocode 0 means the server
        // accepted the token and 401 that it rejected it. 999 covers network errors and every
        // other status, so 999 alone does not prove the token is invalid.
        JSONObject resultado=new JSONObject();
        HttpURLConnection connection=null;
        try {
            String nomeurl;
            if (serverurl.compareTo("dev")==0)
                nomeurl = url99; //DESENV
            else
                nomeurl = url100; // PRODUCAO
            URL url = new URL(nomeurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer "+token);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //Envia a requisição
            DataOutputStream data = new DataOutputStream(connection.getOutputStream());
            data.flush();
            data.close();
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String linha = null;
                while ((linha = buffer.readLine()) != null) {
                    // Any reply text is stored under dados, but callers judge validity from
                    // errocode.
                    resultado.put("dados", linha);
                }
                buffer.close();//Sempre fechar o buffer de dados
                resultado.put("errocode",0);
            }else{
                if (connection.getResponseCode()==401)
                    resultado.put("errocode",401);
                else
                    resultado.put("errocode",999);
            }
        } catch (Exception ex) {
            // A fresh object means a failure reports errocode 999 without any dados from a partial
            // read.
            resultado = new JSONObject();
            resultado.put("errocode",999);
        } finally {//Sempre fechar a conexão
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultado;
    }
}
