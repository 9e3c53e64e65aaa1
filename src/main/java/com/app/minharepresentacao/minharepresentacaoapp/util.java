/*
 * A lazily created single instance checks a login token against the server and blocks the caller
 * until the answer arrives. checkValidationToken writes the environment, token, login and password
 * into fields. The inner task reads those fields on a pool thread, asks servicehttp, and writes
 * the reply's errocode back into the shared field.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class util {

  private static util instancia;
  	private String ambiente; 
	private String token;
	private servicehttp http;
	CheckUsarioTask checkTask;
	private String userName;
	private String password;
	private int errocode = 0;

	public static synchronized util getInstancia() {
	    if (instancia == null) {
	        instancia = new util();
	    }
	    return instancia;
	}
	
	/**
	 * Blocks on get() until the task ends, then returns true only when the errocode field is 0.
	 */
	public Boolean checkValidationToken(String ambiente, String token, String login, String senha){
		this.ambiente = ambiente;
	  	this.token = token;
	  	this.userName = login;
	  	this.password = senha;
          
		checkTask = new CheckUsarioTask();
        // Waits for the task, so the answer is what the server said about the token.
        try { checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { e.printStackTrace(); }
             
        return errocode == 0 ? true : false;
	}

	
	public class CheckUsarioTask extends AsyncTask<Void, Void, Integer> { 

		@Override
		protected Integer doInBackground(Void... params) {
			Integer res = 0;
			try {
				http = new servicehttp();
				JSONObject resultAux = http.checkValidationToken(token,ambiente,userName,password);
				errocode = resultAux.getInt("errocode"); 
				res = errocode;
			} catch (JSONException e) {
				e.printStackTrace();
				res = 999;
			}		
						
			return res;
		}
	    
		@Override
	    protected void onPostExecute(final Integer success) {

	    }

	    @Override
	    protected void onCancelled() {
	    	checkTask = null;
	    }
	}
}
