/*
 * Shows one product's details, loaded from the local database by the id passed in the starting
 * intent. Description, category and notes holding the text "null" are shown empty. The price is
 * formatted as pt-BR currency. The supplier field shows the name found by the product's supplier
 * id. Pressing back opens the supplier selection screen with a product flag and closes this one.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class visualizarProduto extends AppCompatActivity {
	
	database db;
    SharedPreferences settings;
    String mToken;

	 @Override
	    protected void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.visualizar_produto);
	      
	     	settings = getSharedPreferences("datauser", MODE_PRIVATE);
	        mToken =  settings.getString("token", "");
	     		    
		    db = new database(this);
	 
		
	    	//get data by Intent
	    	Intent intent = getIntent();
	    	// This id is the only input; getProduto is called with it as received.
	    	String idprodutoselecionado  = intent.getStringExtra("idprodutoselecionado");
	    
	    	//Load product record by ID
	    	database.Produto produto = db.getProduto(idprodutoselecionado);
	    	
	    	//fill form
			TextView mNome = (TextView) findViewById(R.id.textViewNome);
			mNome.setText(produto.nome, TextView.BufferType.NORMAL);
			
			TextView mDescricao = (TextView) findViewById(R.id.textViewDescricao);
			// Only the exact four-letter text "null" is blanked; any other value, including an
			// empty string, is shown as stored.
			if (produto.descricao.compareTo("null")==0){
				mDescricao.setText("", TextView.BufferType.NORMAL);
			}else{
				mDescricao.setText(produto.descricao, TextView.BufferType.NORMAL);
			}						
			
			// The stored value must be dot-decimal text. For example, "12.5" becomes 12.5, which
			// the pt-BR formatter shows as R$ 12,50.
			Double amount = Double.valueOf(produto.valor);
			NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
									
			TextView mValor = (TextView) findViewById(R.id.textViewValor);
			mValor.setText(currencyFormatter.format(amount), TextView.BufferType.EDITABLE);
						
			TextView mCodigo = (TextView) findViewById(R.id.textViewCodigo);
			mCodigo.setText(produto.codigo, TextView.BufferType.NORMAL);			
			
			TextView mTipoUnidade = (TextView) findViewById(R.id.textViewTipoUnidade);
			mTipoUnidade.setText(produto.tipounidade, TextView.BufferType.NORMAL);
			
			TextView mCategoria = (TextView) findViewById(R.id.textViewCategoria);
			if (produto.categoria.compareTo("null")==0){
				mCategoria.setText("", TextView.BufferType.NORMAL);
			}else{
				mCategoria.setText(produto.categoria, TextView.BufferType.NORMAL);
			}
			
			TextView mObservacao = (TextView) findViewById(R.id.textViewObs);
			if (produto.obs.compareTo("null")==0){
				mObservacao.setText("", TextView.BufferType.NORMAL);
			}else{
				mObservacao.setText(produto.obs, TextView.BufferType.NORMAL);
			}
			
			//procurar pelo nome do fornecedor
			database.Fornecedor fornecedor = db.getFornecedor(produto.fornecedor);

			TextView mFornecedor = (TextView) findViewById(R.id.textViewFornecedor);
			mFornecedor.setText(fornecedor.nome, TextView.BufferType.NORMAL);

					
		}
	 
	 	@Override
		public void onBackPressed() {
			
	 		// Back starts the supplier list with flagProduto set to true, and finish() drops this
	 		// screen from the stack.
	 		Intent intentFornecedor = new Intent(visualizarProduto.this, selecionarFornecedor.class);
	  	    intentFornecedor.putExtra("flagProduto", true);
	  	    startActivity(intentFornecedor);
	  	    finish(); 
	 		
		  }
	 	
}
