/*
 * Lists the locally stored clients with a search filter and acts on the one the user taps. Each
 * onResume reads the token, the user and the intent flags, then starts atualizardados. That task
 * only opens the database in the background, and onPostExecute loads the list, attaches the
 * listeners and handles the empty case on the UI thread. When flagPedido is false, a tap copies
 * the client, its visits and its buyers through the database helper and opens editarCliente.
 * Otherwise the client is attached to order idpedido, and flagnovopedido and flagPedidoAdicionar
 * choose the next screen: selecionarFornecedor, addPedido or editarPedido.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

public class selecionarCliente extends AppCompatActivity
{
    /**
     * "-1" when flagPedidoAdicionar is true; otherwise it comes from the "idpedido" intent extra.
     */
    String                          idpedido;
    database.Cliente                clienteselecionado;
    List<database.Cliente> 	        clientes;
    SearchView                      sv;
    FloatingActionButton            btnAddCliente;
    ListView 	 	                lv;
    ArrayAdapter<database.Cliente>  dataAdapter;
    /**
     * A new instance is created and opened in the background on every resume; it stays null until
     * that first run.
     */
    database db				        = null;
    String                          mToken;

    DrawerLayout                    drawer;
    SharedPreferences               settings;
    Boolean                         flagnovopedido;
    String                          idfornecedorselecionado;
    String                          nomefornecedorselecionado;
    /**
     * Intent defaults: flagPedido false, flagnovopedido true, flagPedidoAdicionar true, so an
     * intent with no extras opens the client-editing flow.
     */
    Boolean                         flagPedido, flagPedidoAdicionar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecionar_cliente);

        lv					                    = (ListView) findViewById(R.id.listViewCliente);
        sv					                    = (SearchView) findViewById(R.id.textSearch);
        btnAddCliente                           = (FloatingActionButton) findViewById(R.id.btnAddCliente);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Everything from here to the task runs on each return to this screen, so the list reloads
        // after addCliente or editarCliente close.
        settings 	= getSharedPreferences("datauser", Context.MODE_PRIVATE);
        mToken      = settings.getString("token","");

        String user = settings.getString("user", "");
        FirebaseCrash.log("Selecionando o cliente " + user);

        Intent i                = getIntent();
        flagPedido              = i.getBooleanExtra("flagPedido", false);
        flagnovopedido          = i.getBooleanExtra("flagnovopedido", true);
        flagPedidoAdicionar     = i.getBooleanExtra("flagPedidoAdicionar", true);

        // Boolean is unboxed for the comparison; getBooleanExtra never returns null, so this is
        // safe to unbox.
        if (flagPedidoAdicionar == false)
            idpedido            = i.getStringExtra("idpedido");
        else
            idpedido            = "-1";

        sv.setQueryHint("Informe o nome do cliente");

        // Adding a client is not offered while choosing a client for an order.
        if (flagPedido)
            btnAddCliente.setVisibility(View.GONE);


        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
    }

    @Override
    public void onBackPressed()
    {
        Intent re = new Intent(selecionarCliente.this, VisaoGeral.class);
        startActivity(re);
        finish();
    }

    public class atualizardados extends AsyncTask<Void, Void, Integer>
    {
        /**
         * Built when the task object is built, on the UI thread in onResume, so the dialog exists
         * before onPreExecute shows it.
         */
        ProgressDialog progress = new ProgressDialog(selecionarCliente.this);

        protected void onPreExecute()
        {
            super.onPreExecute();

            progress.setMessage("Carregando os clientes...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(progress.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Only the database open happens off the main thread. The return value is always 0,
            // and onPostExecute does not read it.
            db			= new database(selecionarCliente.this);
            db.openDataBase();

            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode)
        {
            progress.dismiss();

            try
            {
                // Returns early if the background step did not create the database.
                if (db == null)
                    return;

                clientes	= db.listClientes();
                // ArrayAdapter shows each client's toString() as the row text, and the search
                // filter matches against that same text.
                dataAdapter = new ArrayAdapter<database.Cliente>(selecionarCliente.this, android.R.layout.simple_list_item_1, clientes);
                lv.setAdapter(dataAdapter);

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
                        // The trimmed text goes to the adapter's filter, which runs
                        // asynchronously. Returning false leaves SearchView's own handling in
                        // place.
                        dataAdapter.getFilter().filter(newText.trim());
                        return false;
                    }
                });

                // An empty list leads to one of two dialogs, depending on whether the user record
                // has an idrepresentante.
                if (clientes.size() == 0)
                {
                    database.Usuario user = db.getUsuario();
                    if (user.idrepresentante.length() == 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(selecionarCliente.this);
                        builder.setTitle("minhaRepresentacao");
                        builder.setMessage("Acesse o site www.portal-comercial.example para cadastrar a Representação Comercial antes de cadastrar o cliente.");
                        builder.setNeutralButton("ok", new android.content.DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                                // VisaoGeral starts without finish(), so this screen stays on the
                                // back stack under it.
                                Intent p = new Intent(selecionarCliente.this, VisaoGeral.class);
                                startActivity(p);
                            }
                        });

                        AlertDialog alerta = builder.create();
                        alerta.setCancelable(false);
                        alerta.show();
                    }
                    else
                    {
                        new android.support.v7.app.AlertDialog.Builder(selecionarCliente.this).setTitle("minhaRepresentacao").setCancelable(false).setMessage("Nenhum cliente cadastrado." + " Deseja cadastrar agora ?").setPositiveButton("Sim", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // deleteCliente() is called before addCliente opens, the same step
                                // the add button takes.
                                db.deleteCliente();

                                Intent p = new Intent(selecionarCliente.this, addCliente.class);
                                startActivity(p);
                            }
                        }).setNegativeButton("Não", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {}
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
                    }
                }

                // The item at the tapped position is taken from the filtered adapter, so the
                // choice is correct while a search is active.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> cliente, View view, int position,long id)
                    {
                        clienteselecionado	= (database.Cliente) cliente.getItemAtPosition(position);

                        if (flagPedido == false)
                        {
                            // The order matters: deleteCliente() runs first, then the client is
                            // fetched again by id and written back with addCliente, with the two
                            // trailing arguments fixed to "false".
                            db.deleteCliente();

                            database.Cliente c       = db.getCliente(clienteselecionado.id);
                            db.addCliente(c.id, c.nome, c.nomefantasia, c.cnpj, c.inscricao, c.contato, c.idtipoLogradouro,
                                          c.tipoLogradouro, c.logradouro, c.cep, c.bairro, c.idcidade, c.cidade, c.estado,
                                          c.idestado, c.telefone1, c.telefone2, c.telefone3, c.idTelefone1, c.idTelefone2,
                                          c.idTelefone3, c.email1, c.email2, c.email3, c.idEmail1, c.idEmail2, c.idEmail3,
                                          c.observacao, c.dataUltPedido, c.dataUltVisita, c.ativo, c.observacaoclientepedido,
                                          c.totalcompra, c.diaPreferidoPraCompra, c.mesPreferidoPraCompra, c.mediaCompra,
                                          c.condicaoPagamentoPreferida, c.descontoPreferido, c.frequenciaCompra,
                                          c.classificacaoABC, c.cpf, c.identidade, c.pessoafisica,"false","false");

                            // Each of the client's visits is written back with addVisitasCliente,
                            // with the same two trailing "false" arguments.
                            List<database.VisitaCliente> itens   = db.listVisitasCliente(clienteselecionado.id);
                            for (int i = 0; i < itens.size(); i++)
                            {
                                database.VisitaCliente aux       = itens.get(i);
                                db.addVisitasCliente(aux.idcliente, aux.id, aux.datavisita, aux.descricaovisita, "false","false");
                            }

                            // Buyers are listed and passed back as a whole list in one call.
                            List<database.Comprador> comprador   = db.listCompradoresCliente(clienteselecionado.id);
                            db.addCompradoresCliente(comprador);

                            String idc                  = clienteselecionado.id;

                            itens.clear();
                            Intent f                    = new Intent(selecionarCliente.this, editarCliente.class);
                            f.putExtra("idcliente", idc);
                            startActivity(f);
                        }
                        else
                        {
                            // When adding an order, idpedido is "-1", so the client is recorded
                            // against that id.
                            db.updateClientePedido(idpedido, clienteselecionado.id);
                            // For a new order the three flags are passed on so
                            // selecionarFornecedor continues the same flow.
                            if (flagnovopedido)
                            {
                                clienteselecionado      = null;
                                dataAdapter				= null;

                                Intent f                = new Intent(selecionarCliente.this, selecionarFornecedor.class);
                                f.putExtra("flagnovopedido", flagnovopedido);
                                f.putExtra("flagPedido", flagPedido);
                                f.putExtra("flagPedidoAdicionar", flagPedidoAdicionar);
                                startActivity(f);
                            }
                            else
                            if (flagPedidoAdicionar)
                            {
                                // The extras are filled before clienteselecionado is set to null
                                // below. Swapping the order would dereference null.
                                Intent f                = new Intent(selecionarCliente.this, addPedido.class);
                                f.putExtra("idclienteselecionado", clienteselecionado.id);
                                f.putExtra("nomeclienteselecionado", clienteselecionado.nome);
                                f.putExtra("idfornecedorselecionado", idfornecedorselecionado);
                                f.putExtra("nomefornecedorselecionado", nomefornecedorselecionado);
                                f.putExtra("flagalterarcliente", true);
                                f.putExtra("flagnovopedido", false);

                                clienteselecionado      = null;
                                dataAdapter				= null;

                                startActivity(f);
                            }
                            else
                            {
                                clienteselecionado      = null;
                                dataAdapter				= null;

                                // Editing an existing order: only idpedido is passed, and
                                // editarPedido loads the rest itself.
                                Intent f                = new Intent(selecionarCliente.this, editarPedido.class);
                                f.putExtra("idpedido", idpedido);
                                startActivity(f);
                            }
                        }
                    }
                });

                btnAddCliente.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Unlike a tap on a list item, this path calls finish(), so going back
                        // from addCliente does not return here.
                        dataAdapter = null;
                        db.deleteCliente();

                        Intent p = new Intent(selecionarCliente.this, addCliente.class);
                        startActivity(p);
                        finish();
                    }
                });


            } catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                // reach the low-memory dialog.
                e.printStackTrace();

                FirebaseCrash.log("Erro ao selecionar o cliente ");

                new android.support.v7.app.AlertDialog.Builder(selecionarCliente.this).setTitle("minhaRepresentacao").setCancelable(false).setMessage("Falta de memória RAM disponível para o aplicativo funcionar! Mantenha no mínimo 100MB livres para o bom funcionamento do aparelho.").setNeutralButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
            catch (Exception e)
            {
                // Any other failure while setting up the list is logged to FirebaseCrash and shown
                // as a generic error.
                e.printStackTrace();

                FirebaseCrash.log("Erro ao selecionar o cliente ");

                new android.support.v7.app.AlertDialog.Builder(selecionarCliente.this).setTitle("minhaRepresentacao").setCancelable(false).setMessage("Ocorreu um erro inesperado.").setNeutralButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }

        }

        @Override
        protected void onCancelled()
        {
            // The spinner cannot be cancelled by the user, so it is dismissed here if the task is
            // cancelled.
            progress.dismiss();
        }
    }
}
