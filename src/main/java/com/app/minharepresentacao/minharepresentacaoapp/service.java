package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Sends pending local clients and orders to the server when a network connection is available.
public class service extends IntentService {
	/**
	 * Shared by the static sync methods below, which read db, http and token; these are set only
	 * in onCreate, so the sync must run after the service is created.
	 */
	public static database db;
	public static servicehttp http;
	public static String ambiente = "prod";
	public static String token;

	public service() {
	  super("service");
	}

		@Override
	  public void onCreate() {
		    super.onCreate();
		    SharedPreferences settings = this.getSharedPreferences("datauser", Context.MODE_PRIVATE);
		    // Read again each time the service is created, so a token saved after login is used on
		    // the next start.
		    token = settings.getString("token", "");
	    db = new database(this);
	    http = new servicehttp();
	  }
	  
	  @SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent intent) { 
	  // Runs on the IntentService's worker thread, once per start.
	  sincronizar();
	  // Notifies the system to release the WakeLock 
	  WakefulBroadcastReceiver.completeWakefulIntent(intent);
	  }
	 @SuppressWarnings("deprecation")
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) { 
		// IntentService queues the start for onHandleIntent, where the sync runs. START_NOT_STICKY
		// means the system does not restart the service on its own if it is killed.
		super.onStartCommand(intent, flags, startId);
	    return START_NOT_STICKY;
	 }
		 
	 public void sincronizar(){
		     ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		     NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
	
		   // With no active network nothing is sent, and pending rows stay for the next start.
		   if (activeNetwork != null) { 
			   if (activeNetwork.isConnected()) {
				   	// Clients are sent before orders.
				   	sincronizarcliente();
				   	sincronizarpedido();
			}
		 }
	}
	 
	
	 /**
	  * For each pending order, builds the item and buyer arrays and posts them. On success it
	  * saves the server's reply as a last-orders row and then removes that order from the queue.
	  */
	 private static void sincronizarpedido() {
		 
		 JSONObject res = null;
		 String pedido = "";
		 String nomevendedor = "";
		 Double totalpedido = 0.0;
		 Double desconto= 0.0;
		 database.Pedido p;
		 JSONObject res2 = null;
		 JSONArray compradores = new JSONArray();
		 int errocode = 0;

		 try{
		 List<database.Pedido> itensPedido = db.listPedidosSincronizar();
		if (itensPedido.size() > 0)
		 {
			for (int i=0; i<itensPedido.size(); i++){
			  try{
				 p = itensPedido.get(i);
				 // each order is sent with only its own items, buyers and totals
				 totalpedido = 0.0;
				 desconto = 0.0;
				 compradores = new JSONArray();
				 List<database.ItemPedido> itens = db.listItensPedidoSincronizar(p.idpedido,p.cliente,p.fornecedor, p.datapedido);
				 
				 JSONArray itenspedido = new JSONArray();
				 JSONObject linha;
				 database.ItemPedido o;
				 
				 for (int j=0; j<itens.size(); j++){
   					 o = itens.get(j);
   					 linha = new JSONObject();
   	        		 linha.put("codigoproduto", o.idproduto);
   	        		 // Quantity only swaps the decimal comma for a dot, e.g. "2,5" becomes "2.5";
   	        		 // any dots are kept.
   	        		 linha.put("qtdeProduto",o.quantidade.replace(",", "."));
   	        		 // The unit price, the discount and the total were queued dot-decimal, so only
   	        		 // a comma becomes a dot.
   	        		 linha.put("valorunitario",o.valorunitario.replace(",", "."));
   	        		 linha.put("iddesconto", o.iddesconto);
   	        		 linha.put("valordesconto", o.valordesconto.replace(",", "."));
   	        		 linha.put("valortotalproduto", o.valortotalproduto.replace(",", "."));
   	        		 linha.put("quantidade", o.quantidade.replace(",", "."));
   	        		 itenspedido.put(linha);

   	        		 //calcular base total do pedido
   	        		 totalpedido += Double.parseDouble(o.valortotalproduto);
   	        		 desconto += Double.parseDouble(o.valordesconto);
				 	}
        		 // Only non-null, non-empty names from the six buyer slots are added.
        		 if (p.comprador1!=null)
        		 if (p.comprador1.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador1);
        			 compradores.put(linha);	 
        		 }
        		 if (p.comprador2!=null)
        		 if (p.comprador2.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador2);
        			 compradores.put(linha);	 
        		 }
        		 if (p.comprador3!=null)
        		 if (p.comprador3.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador3);
        			 compradores.put(linha);	 
        		 }
        		 if (p.comprador4!=null)
        		 if (p.comprador4.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador4);
        			 compradores.put(linha);	 
        		 }
        		 if (p.comprador5!=null)
        		 if (p.comprador5.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador5);
        			 compradores.put(linha);	 
        		 }
        		 if (p.comprador6!=null)
        		 if (p.comprador6.length()>0){
        			 linha = new JSONObject();
        			 linha.put("comprador", p.comprador6);
        			 compradores.put(linha);	 
        		 }

        		 res =servicehttp.addPedido(token, ambiente, p.idpedido, p.datapedido, p.condicaopagamentopedido, p.situacaopedido, p.cliente, p.fornecedor, p.campanha, p.transportadora, String.valueOf(totalpedido), 
        				 String.valueOf(desconto), p.observacao,p.flagsincronizado, p.flagadicionar, itenspedido, compradores, p.total_ipi, p.total_st);
        		 Log.d("res ================", String.valueOf(res));
        		
            	 // The reply has "errocode" at the top level and "dados" as a JSON string that is
            	 // parsed again. From here on, res is the inner object.
            	 res2 = new JSONObject(res.getString("dados"));
            	 errocode = res.getInt("errocode");
                 res = res2;
				 
            	// A non-zero error code or a true "retorno" ends the whole run, so this order and
            	// the later ones stay pending.
            	if (errocode > 0) return;                 
            	if (res.getBoolean("retorno")) return;
                
            	
            	pedido = res.getString("pedido");
            	nomevendedor = res.getString("vendedor");
            	JSONArray ultimospedidos = new JSONArray(res.getString("ultimospedidos"));
            	database.Cliente cc = db.getCliente(p.cliente);
            	database.Fornecedor ff = db.getFornecedor(p.fornecedor);
            	database.SituacaoPedido ss = db.getSituacaoPedido(p.situacaopedido);
            	// datapedido must have at least 8 characters. Digits at positions 0-1, 2-3 and 4-7
            	// are joined with "/". A shorter value throws, which the outer catch takes, ending
            	// the run.
            	String data_aux = p.datapedido.substring(0,2)+"/"+p.datapedido.substring(2,4)+"/"+p.datapedido.substring(4,8);

            	Boolean retorno = db.addDatabaseUltimosPedidos(pedido, data_aux, String.valueOf(totalpedido), cc.nome, p.situacaopedido, ss.nome, ff.nome, nomevendedor, ultimospedidos);

            	//se cadastrou com sucesso na web então apagar da base local.
            	if (retorno){
            		// Called only after the last-orders row was saved; the other queued orders stay.
            		db.deletePedidoSincronizar(p.idpedido, p.cliente, p.fornecedor, p.datapedido);
            	}
			  }
			  catch (JSONException e) {
				e.printStackTrace();
			  }
			}
		 }
		 }
		 catch (Exception e){
			 e.printStackTrace();
		 }
		 
	 }
	 
	 /**
	  * For each pending client, sends its buyers. Clients flagged to add go to addCliente; the
	  * others go to updateCliente together with their pending visits. A client the server accepts
	  * is stored as the server returned it and leaves the queue.
	  */
	 private static void sincronizarcliente() {
			try {
				JSONArray itensvisita = new JSONArray();
				JSONArray itenscompradores = new JSONArray();
			
				java.util.List<database.Cliente> clientes = db.listClientesSincronizar();
				if (clientes.size() > 0)
				{
					JSONObject linha, res;
					database.Comprador u;
					for (int i=0; i<clientes.size(); i++)
					 {
						try {
							database.Cliente p = clientes.get(i);
							// each client is sent with only its own buyers and visits
							itensvisita = new JSONArray();
							itenscompradores = new JSONArray();
							java.util.List<database.Comprador> compradores = db.listCompradoresClienteSincronizar(p.id);
							if (compradores.size() > 0){
								for (int j=0; j<compradores.size(); j++){
									u = compradores.get(j);
									linha = new JSONObject();
									linha.put("nome", u.nome);
		    	        			linha.put("cargo", u.cargo);
		    	        			linha.put("email1", u.email1);
		    	        			linha.put("email2", u.email2);
		    	        			linha.put("email3", u.email3);
		    	        			linha.put("tel1", u.telefone1);
		    	        			linha.put("tel2", u.telefone2);
		    	        			linha.put("tel3", u.telefone3);
		    	        			itenscompradores.put(linha);
								}
							}
							
							// The flag is stored as text. Only "true", in any case, sends the
							// client as new.
							if (Boolean.parseBoolean(p.flagadicionar)){
								res = http.addCliente(token, ambiente, p.ativo, p.nome, p.inscricao , p.cnpj, p.nomefantasia, p.telefone1, p.telefone2, p.telefone3 , p.email1, p.email2, p.email3 , p.logradouro, p.bairro , p.cep, p.observacao, p.observacaoclientepedido , p.cpf, p.identidade , p.idtipoLogradouro, p.idestado, p.cidade, p.pessoafisica.toString(), "", p.isento, itenscompradores);
							}else{
								//procurar por itens de visitas
    	        				java.util.List<database.VisitaCliente> itens = db.listVisitasClienteSincronizar(p.id, p.data); 
   	        				 	if (itens.size() > 0)
   	        				 	{
   	        				 		database.VisitaCliente o;
   	        				 		for (int j=0; j<itens.size(); j++)
   	        				 		{
   	        				 			o = itens.get(j);
		   	        					linha = new JSONObject();
		   	        					linha.put("cliente", o.idcliente);
		   	        					linha.put("representante", "-1");
		   	        					linha.put("datavisita", o.datavisita);
		   	        					linha.put("descricaovisita", o.descricaovisita);
		   	        					itensvisita.put(linha);
   	        				 		}
   	        				 	}
   	        				 	
   	        				 	res = http.updateCliente(token, ambiente, p.id, p.ativo, p.nome, p.inscricao , p.cnpj, p.nomefantasia, p.telefone1, p.telefone2, p.telefone3 , p.idTelefone1, p.idTelefone2, p.idTelefone3, p.email1, p.email2, p.email3, p.idEmail1 , p.idEmail2, p.idEmail3, p.logradouro, p.bairro , p.cep, p.observacao, p.observacaoclientepedido, p.cpf , p.identidade, p.idtipoLogradouro, p.idestado, p.cidade, Boolean.parseBoolean(p.pessoafisica), itensvisita, p.isento, itenscompradores);
	
							}
							if (res != null && res.getInt("errocode") == 0 && !res.getBoolean("retorno")) {
								db.addDatabaseCliente(new JSONObject(new JSONObject(res.getString("cliente")).getString("dados")), new JSONArray(res.getString("visitascliente")), new JSONArray(res.getString("comprador")));
								db.deleteClienteSincronizar(p.id);
							}
					 }
			        	 catch (JSONException e)
				 		{
			        		e.printStackTrace();
				 		}   
					}
				}
			}
			catch (Exception e)
			{
				  e.printStackTrace();
			}
	   }

	 
	 
}
