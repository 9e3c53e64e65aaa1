/*
 * Lists one supplier's products from the local database with the shared search filter. A tap goes
 * to addProduto outside catalogue mode, to atualizarProduto when the user's flagResponsavel parses
 * as true, and to visualizarProduto otherwise. The supplier id comes from intent extras, falling
 * back to the draft order. The order id and both order flags pass unchanged to addProduto, and
 * back uses them to return to addPedido or editarPedido. As in the supplier list, all wiring
 * happens in onResume, and a tap or back finishes the activity.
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
 * Lists one supplier's products. For an order, a tap opens addProduto to put the product in it;
 * in the product catalogue (flagProduto), a tap opens the product, for update when the user is
 * responsible for the products and read-only otherwise.
 */
public class selecionarProduto extends AppCompatActivity
{
    List<database.Produto>                  produtos;
    SearchView                              sv;
    ListView                                lv;
    ArrayAdapter<database.Produto>          dataAdapter;
    database db                             = null;
    /**
     * May be null when the intent lacks it; it is forwarded as is to addProduto and editarPedido.
     */
    String                                  idpedido;
    String                                  idfornecedor;
    String                                  nomefornecedor;
    /**
     * The defaults are flagProduto false and the other two true, so an intent with no extras means
     * adding to a new order.
     */
    Boolean                                 flagProduto, flagPedidoAdicionar, flagPesquisarProduto;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecionar_produto);

        lv                                  = (ListView) findViewById(R.id.listViewProduto);
        sv                                  = (SearchView) findViewById(R.id.textSearch);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        FirebaseCrash.log("Selecionando o produto");

        db                                  = new database(selecionarProduto.this);

        Intent i                            = getIntent();
        idpedido                            = i.getStringExtra("idpedido");
        nomefornecedor                      = i.getStringExtra("nomefornecedor");
        flagProduto                         = i.getBooleanExtra("flagProduto", false);
        // Defaulting to true sends back to addPedido unless a caller explicitly passes false.
        flagPedidoAdicionar                 = i.getBooleanExtra("flagPedidoAdicionar", true);
        flagPesquisarProduto                = i.getBooleanExtra("flagPesquisarProduto", true);

        // The order screens pass idfornecedorselecionado, addProduto and atualizarProduto pass
        // idfornecedor; after an item is saved neither comes, and the draft order holds it.
        idfornecedor                        = i.getStringExtra("idfornecedorselecionado");
        // Lookup order: idfornecedorselecionado, then idfornecedor, then the draft order. For
        // example, the catalogue path from selecionarFornecedor sets only idfornecedor, so the
        // first read is null and the second supplies it.
        if (idfornecedor == null)
            idfornecedor                    = i.getStringExtra("idfornecedor");
        // This last fallback dereferences getPedido() directly, so it expects a draft order to be
        // present.
        if (idfornecedor == null)
            idfornecedor                    = db.getPedido().fornecedor;

        // Only this supplier's products are loaded; a null id reaches listProdutos as is.
        produtos                            = db.listProdutos(idfornecedor);
        dataAdapter                         = new ArrayAdapter<database.Produto>(selecionarProduto.this, android.R.layout.simple_list_item_1, produtos);
        lv.setAdapter(dataAdapter);

        // Rows are matched on their toString text, so a product code matches only where it appears
        // in that text.
        sv.setQueryHint("Informe o nome ou o código do produto");
        selecionarFornecedor.filtrar(sv, dataAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> produto, View view, int position, long id)
            {
                database.Produto p          = (database.Produto) produto.getItemAtPosition(position);
                Intent f;

                // flagProduto is tested first, so catalogue mode wins over the order flags.
                if (!flagProduto)
                {
                    f                       = new Intent(selecionarProduto.this, addProduto.class);
                    f.putExtra("idpedido", idpedido);
                    f.putExtra("idprodutoselecionado", p.id);
                    f.putExtra("idfornecedor", idfornecedor);
                    f.putExtra("flagPedidoAdicionar", flagPedidoAdicionar);
                    f.putExtra("flagPesquisarProduto", flagPesquisarProduto);
                }
                else if (Boolean.parseBoolean(db.getUsuario().flagResponsavel))
                {
                    // parseBoolean is true only for "true" in any letter case; null, "1" or "sim"
                    // fall to the read-only branch below.
                    f                       = new Intent(selecionarProduto.this, atualizarProduto.class);
                    // This branch sends every product field as extras; the other two send only the
                    // product id.
                    f.putExtra("idfornecedor", idfornecedor);
                    f.putExtra("nomefornecedor", nomefornecedor);
                    f.putExtra("nomeproduto", p.nome);
                    f.putExtra("codigoproduto", p.codigo);
                    f.putExtra("descricaoproduto", p.descricao);
                    f.putExtra("valorproduto", p.valor);
                    f.putExtra("obsproduto", p.obs);
                    f.putExtra("idproduto", p.id);
                    f.putExtra("tipounidade", p.tipounidade);
                }
                else
                {
                    // Read-only view: only the product id travels.
                    f                       = new Intent(selecionarProduto.this, visualizarProduto.class);
                    f.putExtra("idprodutoselecionado", p.id);
                }
                // One start and finish serve all three branches, so this list is not kept under
                // the opened screen.
                startActivity(f);
                finish();
            }
        });
    }

    /**
     * Back returns to the order being built or edited, or in the catalogue to the suppliers.
     */
    @Override
    public void onBackPressed()
    {
        Intent re;
        // Uses the same priority as the tap: catalogue mode is checked before the order flags.
        if (flagProduto)
        {
            re = new Intent(selecionarProduto.this, selecionarFornecedor.class);
            // Without this extra the supplier list would open in order mode, where a tap rewrites
            // the draft order's supplier.
            re.putExtra("flagProduto", true);
        }
        else if (flagPedidoAdicionar)
        {
            // No extras are sent, matching how selecionarFornecedor opens addPedido.
            re = new Intent(selecionarProduto.this, addPedido.class);
        }
        else
        {
            re = new Intent(selecionarProduto.this, editarPedido.class);
            // editarPedido gets the order to reopen; it is null if none came in.
            re.putExtra("idpedido", idpedido);
        }
        startActivity(re);
        finish();
    }
}
