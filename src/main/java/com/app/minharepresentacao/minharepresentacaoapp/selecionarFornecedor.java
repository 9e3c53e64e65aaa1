/*
 * Shows the phone's supplier list with a search box and routes a tap by the flagProduto extra. In
 * catalogue mode the tap opens selecionarProduto for that supplier. Otherwise it writes the
 * supplier onto the draft order "-1" and opens addPedido. onCreate only binds the views. onResume
 * reloads the suppliers, rebuilds the adapter and rewires the filter and the click listener, so
 * the list follows database changes each time the screen comes back. A tap and back both finish
 * this activity.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

/**
 * Lists the local suppliers; tapping one either sets it on the draft order and opens it, or, in
 * the product catalogue (flagProduto), opens that supplier's products.
 */
public class selecionarFornecedor extends AppCompatActivity
{
    /**
     * Reloaded from the database on every resume; the adapter wraps this list directly.
     */
    List<database.Fornecedor>               fornecedores;
    SearchView                              sv;
    ListView                                lv;
    ArrayAdapter<database.Fornecedor>       dataAdapter;
    /**
     * Opened in onResume and used by the click listener for the draft-order update, so taps only
     * work after a resume.
     */
    database db                             = null;
    /**
     * An intent without the extra gives false, which means order mode.
     */
    Boolean                                 flagProduto;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecionar_fornecedor);

        lv                                  = (ListView) findViewById(R.id.listViewFornecedor);
        sv                                  = (SearchView) findViewById(R.id.textSearch);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        FirebaseCrash.log("Selecionando o fornecedor");

        flagProduto                         = getIntent().getBooleanExtra("flagProduto", false);

        db                                  = new database(selecionarFornecedor.this);
        fornecedores                        = db.listFornecedores();
        // simple_list_item_1 shows each supplier's toString text, and ArrayAdapter's filter
        // matches that same text by prefix of the whole text or of any space-separated word. For
        // example, "oliv" matches "Comercial Oliveira Ltda".
        dataAdapter                         = new ArrayAdapter<database.Fornecedor>(selecionarFornecedor.this, android.R.layout.simple_list_item_1, fornecedores);
        lv.setAdapter(dataAdapter);

        sv.setQueryHint("Informe o nome do fornecedor");
        // setOnQueryTextListener replaces the previous listener, so wiring it again on each resume
        // does not stack listeners.
        filtrar(sv, dataAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> fornecedor, View view, int position, long id)
            {
                // The item is read through the adapter, so after filtering the position refers to
                // the visible row, not to an index in fornecedores.
                database.Fornecedor f       = (database.Fornecedor) fornecedor.getItemAtPosition(position);

                if (flagProduto)
                {
                    Intent p                = new Intent(selecionarFornecedor.this, selecionarProduto.class);
                    // selecionarProduto reads idfornecedor only when idfornecedorselecionado is
                    // absent, which is the case for this intent.
                    p.putExtra("idfornecedor", f.id);
                    p.putExtra("nomefornecedor", f.nome);
                    p.putExtra("flagProduto", true);
                    p.putExtra("flagPesquisarProduto", true);
                    startActivity(p);
                }
                else
                {
                    // The draft order ("-1") already holds the client chosen before this screen.
                    db.updateFornecedorPedido("-1", f.id);

                    // No extras are sent; the supplier reaches the order only through the draft
                    // row updated above.
                    Intent p                = new Intent(selecionarFornecedor.this, addPedido.class);
                    startActivity(p);
                }
                // Both branches end here, so this list is not left behind the screen it opened.
                finish();
            }
        });
    }

    /**
     * The search box filters the list by each row's text, as in selecionarCliente.
     */
    static void filtrar(SearchView sv, final ArrayAdapter<?> dataAdapter)
    {
        // Both callbacks return false, so SearchView keeps its default handling; submit adds
        // nothing because filtering already runs on every change.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Trimming lets " oliv " match like "oliv". An empty or all-space query becomes an
                // empty prefix, which ArrayAdapter's filter treats as "show every row".
                dataAdapter.getFilter().filter(newText.trim());
                return false;
            }
        });
    }

    /**
     * Back always opens VisaoGeral and closes this screen.
     */
    @Override
    public void onBackPressed()
    {
        // super is not called, so there is no back-stack pop; a new VisaoGeral is started instead.
        Intent re = new Intent(selecionarFornecedor.this, VisaoGeral.class);
        startActivity(re);
        finish();
    }
}
