/*
 * Edits one existing customer record: it loads the customer's tabs, downloads its recent orders
 * and products, and sends the edited data back to the server. onResume reads the stored
 * credentials and the customer id from the launching Intent, then queues two AsyncTasks on the
 * serial executor. atualizardados opens the local database, checks the login token and attaches
 * the tab adapter; obterUltimosPedidosClienteTask fetches recent orders and products and writes
 * them through the same database handle. Saving reads the tab fragments' static views, cleans the
 * values, builds visit and buyer JSON arrays and runs AtualizarClienteTask. That task either
 * stores the server's copy, reports a server-side validation code, or queues the record locally
 * for a later sync.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

import layout.tabcomprador_add_cliente;
import layout.tabdadoscadastrais_cliente;
import layout.tabprodutos_cliente;
import layout.tabultimospedidos_cliente;
import layout.tabvisitas_cliente;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the listeners and the nested tasks: credentials, the database handle,
 * the network snapshot and the downloaded JSON arrays. The tasks are inner classes, so they read
 * and write these fields directly rather than receiving them as parameters.
 */
public class editarCliente extends AppCompatActivity {

    // ambiente
    String ambiente = "prod";

    // token
    String mToken;
    /**
     * Password and user come from the same "datauser" preferences as the token, re-read on every
     * onResume. atualizardados passes both to the token check together with the environment and
     * token.
     */
    String mPassword;
    /**
     * mUser is also appended to the FirebaseCrash log lines written while saving, so each logged
     * save can be tied to an account.
     */
    String mUser;

    /**
     * Customer id taken from the Intent's "idcliente" extra on each onResume. It is sent with the
     * recent-orders request and the update, keys the offline sync record, and is given as a
     * fragment argument to the Dados, Visita and Pedido tabs.
     */
    String idcliente;

    // banco
    database db = null;
    /**
     * Logged-in user row, set in atualizardados.onPostExecute. SectionsPagerAdapter parses its
     * tipoPlano in getItem, getCount and getPageTitle, so the adapter may only be attached to the
     * pager after this field is set.
     */
    database.Usuario user;

    // verificando se possui conexão com a internet
    ConnectivityManager connectivityManager;
    /**
     * Snapshot of the active network, taken in onResume and taken again by each background task
     * before it sends a request. A null value means there is no active network.
     */
    NetworkInfo networkInfo;
    View linear;

    // servicehttp
    servicehttp http = new servicehttp();
    /**
     * Reference to the running recent-orders task; its own onPostExecute cancels it and sets this
     * field to null once it has finished.
     */
    obterUltimosPedidosClienteTask mUltimos;

    /**
     * Both arrays are filled on the background thread of obterUltimosPedidosClienteTask and read
     * in its onPostExecute, which writes them to the database and then sets them back to null.
     */
    JSONArray ultimospedidos;
    JSONArray ultimosprodutos;

    /**
     * Buyers array for the current save. The save listener replaces it with an empty array before
     * getCompradores appends to it, and the offline branches of AtualizarClienteTask read this
     * field when they queue the record.
     */
    JSONArray compradores;

    /**
     * Set back to 0 at the start of each save in AtualizarClienteTask.doInBackground.
     */
    int flag_cliente = 0;

    /**
     * Save button. Its click listener is attached in onResume, not in onCreate, so it is set again
     * each time the screen resumes.
     */
    FloatingActionButton btnSalvarCliente;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Linked to mViewPager in onCreate. Its tabs only appear once atualizardados gives the pager
     * its adapter.
     */
    TabLayout tabLayout;

    /**
     * The same preferences file holds "token" and "user". Removing "token" is how this
     * screen forces a new login.
     */
    SharedPreferences settings;
    /**
     * Editor for the "datauser" preferences, recreated in onResume. Each use in this class removes
     * "token" and commits the change.
     */
    SharedPreferences.Editor edit;


    /**
     * Inflates the layout and looks up views only. The adapter is created here but is not
     * attached, because its tab count depends on the user row, which is loaded later from the
     * database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_cliente2);
        linear = findViewById(R.id.linear);

        // The connectivity manager is kept in a field so that each task can query the active
        // network again just before it sends a request.
        connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        btnSalvarCliente = (FloatingActionButton) findViewById(R.id.btnSalvarCliente);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

    }

    /**
     * Runs on every return to this screen. Preferences, the intent extra and the save listener are
     * read or set again, and both loading tasks run again each time, so the database is reopened
     * and the recent orders are downloaded again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This snapshot is what atualizardados.onPostExecute uses for the token check; when it is
        // null, the check is skipped.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        mToken = settings.getString("token", "");
        mPassword = settings.getString("password", "");
        mUser = settings.getString("user", "");

        idcliente = getIntent().getStringExtra("idcliente");

        btnSalvarCliente.setOnClickListener(SalvarCliente);

        // buscando o usuario logado
        atualizardados mAtualizarDados = new atualizardados();
        // SERIAL_EXECUTOR runs one task at a time in submission order. This task's doInBackground
        // therefore assigns the db field before the recent-orders task starts, and the
        // recent-orders onPostExecute later writes through that handle.
        mAtualizarDados.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        mUltimos = new obterUltimosPedidosClienteTask();
        mUltimos.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Save flow. Confirming with "sim" gathers every field, cleans it and starts
     * AtualizarClienteTask. Declining with "não" opens VisaoGeral without saving and without
     * finishing this activity.
     */
    View.OnClickListener SalvarCliente = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(v.getContext())
            .setTitle("minhaRepresentacao")
            .setCancelable(false)
            .setMessage("Deseja salvar o cliente ?")
            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // JSONException here can only come from filling the visit objects; it is
                    // printed and no save is started.
                    try {

                        // pegando o cliente selecionado
                        database.Cliente c = db.getCliente();

                        // Values are read straight from static views of the Dados tab, so these
                        // calls need that tab's views to exist; the text is taken as typed and
                        // cleaned further down.
                        String rz = tabdadoscadastrais_cliente.mRazaoSocial.getText().toString();
                        String inscricao = tabdadoscadastrais_cliente.mInscricao.getText().toString();
                        String cnpj = tabdadoscadastrais_cliente.mCNPJ.getText().toString();
                        String nomefantasia = tabdadoscadastrais_cliente.mNomeFantasia.getText().toString();
                        String telefone1 = tabdadoscadastrais_cliente.mTelefone1.getText().toString();
                        String telefone2 = tabdadoscadastrais_cliente.mTelefone2.getText().toString();
                        String telefone3 = tabdadoscadastrais_cliente.mTelefone3.getText().toString();

                        // The telephone and email ids are plain strings kept by the Dados tab, not
                        // views. Like the typed values, they have the literal text "null" replaced
                        // by an empty string below.
                        String idTelefone1 = tabdadoscadastrais_cliente.mIdTelefone1;
                        String idTelefone2 = tabdadoscadastrais_cliente.mIdTelefone2;
                        String idTelefone3 = tabdadoscadastrais_cliente.mIdTelefone3;

                        String email1 = tabdadoscadastrais_cliente.mEmail1.getText().toString();
                        String email2 = tabdadoscadastrais_cliente.mEmail2.getText().toString();
                        String email3 = tabdadoscadastrais_cliente.mEmail3.getText().toString();
                        String idEmail1 = tabdadoscadastrais_cliente.mIdEmail1;
                        String idEmail2 = tabdadoscadastrais_cliente.mIdEmail2;
                        String idEmail3 = tabdadoscadastrais_cliente.mIdEmail3;

                        String logradouro = tabdadoscadastrais_cliente.mLogradouro.getText().toString();
                        String bairro = tabdadoscadastrais_cliente.mBairro.getText().toString();
                        String cep = tabdadoscadastrais_cliente.mCEP.getText().toString();
                        String observacao = tabdadoscadastrais_cliente.mObservacao.getText().toString();
                        String observacaoclientepedido = tabdadoscadastrais_cliente.mObservacaoPedido.getText().toString();

                        String cpf = tabdadoscadastrais_cliente.mCPF.getText().toString();
                        String identidade = tabdadoscadastrais_cliente.mIdentidade.getText().toString();

                        // Codes selected in the Dados tab for street type and state; they are
                        // passed on unchanged.
                        String idtipoLogradouro = tabdadoscadastrais_cliente.codigotipologradouro;

                        String idestado = tabdadoscadastrais_cliente.codigoestado;

                        String cidade = tabdadoscadastrais_cliente.mCidade.getText().toString();
                        // A city whose text is the literal "null" is sent as empty. The length
                        // check after it leaves an already empty value as it is.
                        if (cidade.compareTo("null") == 0) {
                            cidade = "";
                        }
                        if (cidade.length() == 0) {
                            cidade = "";
                        }
                        // Read as final Booleans. pessoafisica goes to the update call as a
                        // boolean and to the offline record as "true" or "false"; isento is turned
                        // into text by the AtualizarClienteTask constructor.
                        final Boolean pessoafisica = tabdadoscadastrais_cliente.mPessoaFisica.isChecked();

                        final Boolean isento = tabdadoscadastrais_cliente.mIsento.isChecked();


                        String ativo = c.ativo;

                        // validando os dados da tela...
                        if (rz.isEmpty()) {
                            // Only razão social is checked on the device. An empty value marks the
                            // field with an error, focuses it and returns before anything is sent.
                            // Missing CNPJ, address, phone, email or buyer and duplicate customers
                            // are reported by the server through codes 1001 to 1006.
                            tabdadoscadastrais_cliente.mRazaoSocial.setError("Informe a razão social!");
                            tabdadoscadastrais_cliente.mRazaoSocial.setFocusable(true);
                            tabdadoscadastrais_cliente.mRazaoSocial.requestFocus();

                            return;
                        }

                        // pegando a lista de visita do cliente..
                        List<database.VisitaCliente> visitas = db.listVisitasCliente();
                        // Each local visit row becomes one JSON object. Every object carries the
                        // customer's cnpj and cpf, the representative as "-1" and both flags as
                        // "false". The cnpj put here still has its punctuation, because it is only
                        // stripped after this loop.
                        JSONArray jsonvisitas = new JSONArray();

                        if(cnpj.compareTo("null") == 0) {
                            cnpj = "";
                        }

                        if(cpf.compareTo("null") == 0) {
                            cpf = "";
                        }

                        // Example: two local visits give a two-element array; a visit whose date
                        // text is "null" is sent with an empty datavisita, and the same applies to
                        // its description.
                        for(int i=0;i<visitas.size();i++) {
                            database.VisitaCliente o = visitas.get(i);
                            JSONObject aux = new JSONObject();

                            String data = "";
                            if(o.datavisita.compareTo("null") != 0) {
                                data = o.datavisita;
                            }

                            String descricao = "";
                            if(o.descricaovisita.compareTo("null") != 0) {
                                descricao = o.descricaovisita;
                            }

                            aux.put("id", o.id);
                            aux.put("cliente", o.idcliente);
                            aux.put("representante", "-1");
                            aux.put("datavisita", data);
                            aux.put("descricaovisita", descricao);
                            aux.put("flagadicionar", "false");
                            aux.put("flagsincronizado", "false");
                            aux.put("cnpj", cnpj);
                            aux.put("cpf", cpf);


                            jsonvisitas.put(aux);
                        }

                        // Maps the stored ativo text to the value that is sent: "Sim" becomes
                        // "true", and any other value becomes "Nao".
                        String ativo2 = "Nao";
                        if(ativo.compareTo("Sim") == 0) {
                            ativo2 = "true";
                        }

                        // organizando as variaveis
                        if(identidade.compareTo("null") == 0) {
                            identidade = "";
                        }

                        if(inscricao.compareTo("null") == 0) {
                            inscricao = "";
                        }

                        if(nomefantasia.compareTo("null") == 0) {
                            nomefantasia = "";
                        }

                        if(logradouro.compareTo("null") == 0) {
                            logradouro = "";
                        }

                        if(bairro.compareTo("null") == 0) {
                            bairro = "";
                        }

                        if(cep.compareTo("null") == 0) {
                            cep = "";
                        }

                        if(observacao.compareTo("null") == 0) {
                            observacao = "";
                        }

                        if(observacaoclientepedido.compareTo("null") == 0) {
                            observacaoclientepedido = "";
                        }

                        // String.replace removes every occurrence of its target, so a CNPJ typed
                        // as 11.222.333/0001-44 is sent as 11222333000144.
                        cnpj = cnpj.replace(".","").replace(".","").replace(".","").replace(".","").replace(".","").replace(".","");
                        cnpj = cnpj.replace("-","").replace("-","").replace("-","");
                        cnpj = cnpj.replace("/","").replace("/","");

                        // The inscrição loses dots and dashes but keeps slashes and spaces; for
                        // example 123.456-7 becomes 1234567.
                        inscricao = inscricao.replace(".","").replace(".","").replace(".","").replace(".","").replace(".","").replace(".","");
                        inscricao = inscricao.replace("-","").replace("-","").replace("-","");

                        if(identidade.compareTo("null") == 0) {
                            identidade = "";
                        }

                        if(cpf.compareTo("null") == 0) {
                            cpf = "";
                        }

                        // Emails only have the literal "null" replaced; no other formatting is
                        // applied to them.
                        if(email1.compareTo("null") == 0) {
                            email1 = "";
                        }

                        if(email2.compareTo("null") == 0) {
                            email2 = "";
                        }

                        if(email3.compareTo("null") == 0) {
                            email3 = "";
                        }

                        if(telefone1.compareTo("null") == 0) {
                            telefone1 = "";
                        }

                        if(telefone2.compareTo("null") == 0) {
                            telefone2 = "";
                        }

                        if(telefone3.compareTo("null") == 0) {
                            telefone3 = "";
                        }

                        if(idTelefone1.compareTo("null") == 0) {
                            idTelefone1 = "";
                        }

                        if(idTelefone2.compareTo("null") == 0) {
                            idTelefone2 = "";
                        }

                        if(idTelefone3.compareTo("null") == 0) {
                            idTelefone3 = "";
                        }

                        if(idEmail1.compareTo("null") == 0) {
                            idEmail1 = "";
                        }

                        if(idEmail2.compareTo("null") == 0) {
                            idEmail2 = "";
                        }

                        if(idEmail3.compareTo("null") == 0) {
                            idEmail3 = "";
                        }

                        // formatando os telefones...
                        if(!telefone1.isEmpty()) {
                            // Non-empty phones lose dashes, parentheses and dots but keep spaces,
                            // so (11) 3333-4444 is sent as "11 33334444". Empty phones skip this
                            // block.
                            telefone1 = telefone1.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-","");
                            telefone1 = telefone1.replace("(", "").replace("(", "").replace("(", "");
                            telefone1 = telefone1.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                            telefone1 = telefone1.replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                        }

                        if(!telefone2.isEmpty()) {
                            telefone2 = telefone2.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-","");
                            telefone2 = telefone2.replace("(", "").replace("(", "").replace("(", "");
                            telefone2 = telefone2.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                            telefone2 = telefone2.replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                        }

                        if(!telefone3.isEmpty()) {
                            telefone3 = telefone3.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-","");
                            telefone3 = telefone3.replace("(", "").replace("(", "").replace("(", "");
                            telefone3 = telefone3.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                            telefone3 = telefone3.replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                        }

                        // getCompradores only appends to the array, so it starts from an empty one
                        // here. Reusing the previous array would send the buyers again after a
                        // save is retried.
                        compradores = new JSONArray();

                        getCompradores();

                        // Every cleaned value is handed over through the constructor, so changes
                        // made to the views after this point do not alter what this save sends.
                        AtualizarClienteTask mAtualizarClienteTask = new AtualizarClienteTask(rz, nomefantasia, cnpj, inscricao, idtipoLogradouro, logradouro, cep, bairro, cidade, idestado, telefone1, telefone2, telefone3, idTelefone1, idTelefone2, idTelefone3, email1, email2, email3, idEmail1, idEmail2, idEmail3, observacao, ativo2, observacaoclientepedido, cpf, identidade, pessoafisica, jsonvisitas, compradores, isento);
                        mAtualizarClienteTask.execute();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("não", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Leaves for VisaoGeral without calling finish(), so this screen stays on the
                    // back stack, unlike the back-button path, which does finish it.
                    Intent l = new Intent(editarCliente.this, VisaoGeral.class);
                    startActivity(l);
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();

        }
    };

    /**
     * Replaces the default back action. Confirming opens VisaoGeral and finishes this screen
     * without saving; declining only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
            .setTitle("minhaRepresentacao")
            .setCancelable(false)
            .setMessage("Nenhuma informação será salvar. Deseja voltar ?")
            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent l = new Intent(editarCliente.this, VisaoGeral.class);
                    startActivity(l);
                    finish();
                }
            }).setNegativeButton("não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }

    /**
     * Opens the local database off the main thread. Then, on the main thread, it loads the user,
     * checks the login token when onResume saw a connected network, and attaches the tab adapter.
     * doInBackground only returns 0, so onPostExecute depends on the db field rather than on the
     * result code.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {
        /**
         * The dialog is built when the task object is created in onResume, on the main thread,
         * because it needs the activity as its context.
         */
        ProgressDialog progress = new ProgressDialog(editarCliente.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // abrindo banco de dados..
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A new database object is created and opened on each run and assigned to the shared
            // field, replacing the one from an earlier onResume.
            db = new database(editarCliente.this);
            db.openDataBase();

            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            progress.dismiss();

            if (db != null) {
                user = db.getUsuario();

                // verificando se temos a conexão com a internet
                if (networkInfo != null) {
                    // The token is checked only when a connection was present at onResume. Without
                    // one, the stored token is kept and the screen works from local data.
                    if (networkInfo.isConnected()) {
                        // verificando o token de validação do usuário
                        util uu = new util();
                        // A false result removes the stored token, starts Login and finishes this
                        // screen.
                        boolean valid = uu.checkValidationToken(ambiente, mToken, mUser, mPassword);

                        // se o token inválido...
                        if(!valid) {
                            // commit() writes the removal synchronously, before the Login activity
                            // is started.
                            edit.remove("token").commit();

                            Intent p = new Intent(editarCliente.this, Login.class);
                            startActivity(p);

                            finish();
                        }
                    }

                }

                // Placed after user is loaded, because getCount and getItem parse user.tipoPlano.
                // The adapter is set even when the token was invalid and finish() has just been
                // called.
                mViewPager.setAdapter(mSectionsPagerAdapter);
            }
        }

        /**
         * Closes the spinner if the task is cancelled before onPostExecute runs.
         */
        @Override
        protected void onCancelled() {
            progress.dismiss();
        }
    }

    /**
     * Downloads the customer's recent orders and products and stores them in the local database.
     * doInBackground returns 0 on success, -1 without a connection, -2 when the response cannot be
     * parsed, or the server's positive errocode. onPostExecute shows a dialog for 401, 999, -2 and
     * -1; other positive codes close the spinner without a message.
     */
    public class obterUltimosPedidosClienteTask extends AsyncTask<Void, Void, Integer> {
        ProgressDialog progress = new ProgressDialog(editarCliente.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Queried again here because the network may have changed since onResume; this
                // also overwrites the shared field.
                networkInfo = connectivityManager.getActiveNetworkInfo();

                // verificando se temos a conexão com a internet
                if (networkInfo == null) {
                    return -1;
                }

                if (networkInfo.isConnected()) {
                    // The response holds an errocode and a "dados" string. That string is JSON in
                    // which "ultimospedidos" and "ultimosprodutos" are themselves JSON strings, so
                    // each level is parsed separately.
                    JSONObject res = http.getUltimosPedidosCliente(mToken, ambiente, idcliente);

                    int errocode = res.getInt("errocode");
                    // Any positive errocode is returned as is; 0 or a negative value goes on to
                    // parse the data.
                    if (errocode > 0) {
                        return errocode;
                    }

                    JSONObject dados = new JSONObject(res.getString("dados"));

                    ultimospedidos = new JSONArray(dados.getString("ultimospedidos"));
                    ultimosprodutos = new JSONArray(dados.getString("ultimosprodutos"));
                } else {
                    return -1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // -2 marks a parse failure; onPostExecute shows the same generic error dialog for
                // it as for 999.
                return -2;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            progress.dismiss();

            // Clears the activity's reference to this task once it has finished; the result has
            // already been delivered at this point.
            mUltimos.cancel(true);
            mUltimos = null;

            // Each array is written only when it has at least one element; both references are
            // dropped afterwards.
            if (errocode == 0) {
                // salvando todos os pedidos no Banco...
                if (ultimosprodutos.length() > 0) {
                    db.addUltimosProdutosCliente(ultimosprodutos);
                }

                if (ultimospedidos.length() > 0) {
                    db.addUltimosPedidosCliente(ultimospedidos);
                }
                ultimospedidos = null;
                ultimosprodutos = null;
            }

            // 401 asks for a new login: pressing ok removes the token, opens Login and finishes
            // this screen.
            if (errocode == 401) {

                new AlertDialog.Builder(editarCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Necessário fazer o Login!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                edit.remove("token").commit();

                                Intent login = new Intent(editarCliente.this, Login.class);
                                startActivity(login);

                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // The generic error dialog only informs the user; nothing is retried automatically.
            if (errocode == 999 || errocode == -2) {
                new AlertDialog.Builder(editarCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao buscar os últimos pedidos e produtos deste cliente. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // -1 covers both no active network and a network that is present but not connected.
            if (errocode == -1) {

                new AlertDialog.Builder(editarCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento para obter os últimos pedidos e produtos deste cliente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Sends the edited customer to the server and turns the response into a single code: 0 saved,
     * 1001 to 1006 server-side validation failures, 401 login needed, 999 unexpected error, -1 no
     * connection. On success it refreshes the local data and opens VisaoGeral. With no connection
     * or a 401, the record goes to the local sync table so it can be sent later.
     */
    public class AtualizarClienteTask extends AsyncTask<Void, Void, Integer> {

        String rz = "";
        String nomefantasia = "";
        String cnpj = "";
        String inscricao = "";
        String idtipoLogradouro = "";
        String logradouro = "";
        String cep = "";
        String bairro = "";
        String cidade = "";
        String idestado = "";
        String telefone1 = "";
        String telefone2 = "";
        String telefone3 = "";
        String idTelefone1 = "";
        String idTelefone2 = "";
        String idTelefone3 = "";
        String email1 = "";
        String email2 = "";
        String email3 = "";
        String idEmail1 = "";
        String idEmail2 = "";
        String idEmail3 = "";
        String observacao = "";
        String ativo2 = "";
        String observacaoclientepedido = "";
        String cpf = "";
        String identidade = "";
        boolean pessoafisica = false;
        /**
         * Holds the text form of the Boolean passed in, "true" or "false".
         */
        String isento = "";

        JSONArray jsonvisitas;

        JSONArray jsoncompradores;

        /**
         * Filled from the response only when retorno is true. doInBackground tests them in a fixed
         * order, so when several are set the first one decides the code.
         */
        boolean flag_erro_cnpj = false;
        boolean flag_erro_endereco = false;
        boolean flag_erro_telefone = false;
        boolean flag_erro_email = false;
        boolean flag_erro_comprador = false;
        boolean flag_erro_cliente_repetido = false;

        ProgressDialog progress = new ProgressDialog(editarCliente.this);

        /**
         * Only stores the values; no work or validation happens here. isento is turned into text
         * with toString.
         */
        AtualizarClienteTask(String rz, String nomefantasia, String cnpj, String inscricao, String idtipoLogradouro, String logradouro, String cep, String bairro, String cidade, String idestado, String telefone1, String telefone2, String telefone3, String idTelefone1, String idTelefone2, String idTelefone3, String email1, String email2, String email3, String idEmail1, String idEmail2, String idEmail3, String observacao, String ativo2, String observacaoclientepedido, String cpf, String identidade, boolean pessoafisica, JSONArray jsonvisitas, JSONArray compradores, Boolean isento) {

            this.rz = rz;
            this.nomefantasia = nomefantasia;
            this.cnpj = cnpj;
            this.inscricao = inscricao;
            this.idtipoLogradouro = idtipoLogradouro;
            this.logradouro = logradouro;
            this.cep = cep;
            this.bairro = bairro;
            this.cidade = cidade;
            this.idestado = idestado;
            this.telefone1 = telefone1;
            this.telefone2 = telefone2;
            this.telefone3 = telefone3;
            this.idTelefone1 = idTelefone1;
            this.idTelefone2 = idTelefone2;
            this.idTelefone3 = idTelefone3;
            this.email1 = email1;
            this.email2 = email2;
            this.email3 = email3;
            this.idEmail1 = idEmail1;
            this.idEmail2 = idEmail2;
            this.idEmail3 = idEmail3;
            this.observacao = observacao;
            this.ativo2 = ativo2;
            this.observacaoclientepedido = observacaoclientepedido;
            this.cpf = cpf;
            this.identidade = identidade;
            this.pessoafisica = pessoafisica;
            this.jsonvisitas = jsonvisitas;
            this.jsoncompradores = compradores;
            this.isento = isento.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Adds a breadcrumb to the crash log before the request, so a later crash report shows
            // that a save was in progress.
            FirebaseCrash.log("Salvando o cliente...");

            progress.setMessage("Salvando o cliente...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Reset at the start of every save attempt.
            flag_cliente = 0;

            // Queried again just before sending, so a connection lost after onResume leads to the
            // offline branch.
            networkInfo = connectivityManager.getActiveNetworkInfo();

            // verificando se temos a conexão com a internet
            if (networkInfo == null) {
                return -1;
            }

            if (networkInfo.isConnected()) {
                try {
                    // One call carries every field, the visits array and the buyers array built
                    // for this save.
                    JSONObject res = http.updateCliente(mToken, ambiente, idcliente, this.ativo2, this.rz, this.inscricao, this.cnpj, this.nomefantasia, this.telefone1, this.telefone2, this.telefone3, this.idTelefone1, this.idTelefone2, this.idTelefone3, this.email1, this.email2, this.email3, this.idEmail1, this.idEmail2, this.idEmail3, this.logradouro, this.bairro, this.cep, this.observacao, this.observacaoclientepedido, this.cpf, this.identidade, this.idtipoLogradouro, this.idestado, this.cidade, this.pessoafisica, this.jsonvisitas, this.isento, jsoncompradores);

                    // A null response is treated as an unexpected error, code 999.
                    if (res == null) {
                        return 999;
                    }

                    int errocode = res.getInt("errocode");
                    if (errocode > 0) {
                        return errocode;
                    }

                    JSONObject dados;
                    JSONObject cliente;
                    JSONArray visitas2;
                    // retorno true means the server rejected the update. The flags give the
                    // reason, and if none is set the code is 999. For example, telephone and email
                    // flags both true give 1003, because the telephone check comes first. Only
                    // retorno false goes on to parse the saved customer.
                    boolean retorno = res.getBoolean("retorno");

                    if(retorno) {
                        flag_erro_cnpj = res.getBoolean("flag_erro_cnpj");
                        flag_erro_endereco = res.getBoolean("flag_erro_endereco");
                        flag_erro_telefone = res.getBoolean("flag_erro_telefone");
                        flag_erro_email = res.getBoolean("flag_erro_email");
                        flag_erro_comprador = res.getBoolean("flag_erro_comprador");
                        flag_erro_cliente_repetido = res.getBoolean("flag_erro_cliente_repetido");
                    }

                    if(retorno && flag_erro_cnpj) {
                        return 1001;
                    }

                    if(retorno && flag_erro_endereco) {
                        return 1002;
                    }

                    if(retorno && flag_erro_telefone) {
                        return 1003;
                    }

                    if(retorno && flag_erro_email) {
                        return 1004;
                    }

                    if(retorno && flag_erro_comprador) {
                        return 1005;
                    }

                    if(retorno && flag_erro_cliente_repetido) {
                        return 1006;
                    }

                    if(retorno) {
                        return 999;
                    }

                    // The saved customer arrives nested: "cliente" is a JSON string whose "dados"
                    // is another JSON string, and the visits and buyers are JSON array strings.
                    // After parsing, the server's copy is written locally and the working customer
                    // table is cleared, all on the background thread.
                    dados = new JSONObject(res.getString("cliente"));
                    cliente = new JSONObject(dados.getString("dados"));
                    visitas2 = new JSONArray(res.getString("visitascliente"));
                    JSONArray comprador = new JSONArray(res.getString("comprador"));

                    // adicionando o cliente no banco
                    db.addDatabaseCliente(cliente, visitas2, comprador);

                    // limpando o banco cliente
                    db.deleteCliente();

                    return 0;

                } catch (JSONException e) {
                    // The JSON branch and the general branch log and close the spinner in the same
                    // way, then return 999.
                    e.printStackTrace();

                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente " + mUser);

                    progress.dismiss();

                    // o aviso de erro é exibido em onPostExecute (thread da interface)
                    return 999;
                } catch (Exception e) {
                    e.printStackTrace();

                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente " + mUser);

                    progress.dismiss();

                    // o aviso de erro é exibido em onPostExecute (thread da interface)
                    return 999;
                }
            }

            // Reached when a network exists but is not connected; it is treated the same as having
            // no network.
            return -1;
        }

        @Override
        protected void onPostExecute(final Integer code) {
            progress.dismiss();

            // One builder with an ok button is prepared first, but only the 1001 to 1006 branch
            // shows it; the other branches build their own dialogs.
            AlertDialog.Builder builder = new AlertDialog.Builder(editarCliente.this);
            builder.setTitle("minhaRepresentacao");
            builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            // deleteClienteSincronizar drops any queued offline copy of this customer once the
            // server has accepted the update. VisaoGeral is then started without finishing this
            // screen.
            if (code == 0) {

                FirebaseCrash.log("Cliente atualizado com sucesso " + mUser);

                db.deleteClienteSincronizar(idcliente);

                Toast toast = Toast.makeText(editarCliente.this, "Cliente atualizado com sucesso!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                Intent l = new Intent(editarCliente.this, VisaoGeral.class);
                startActivity(l);
            }

            // code holds a single value, so exactly one message is added; for example, 1004 shows
            // the email message.
            if (code >= 1001 && code <= 1006) {
                StringBuilder sb = new StringBuilder();

                if(code == 1001) {
                    sb.append("Informe o CNPJ do cliente!");
                    sb.append("\n");
                }

                if(code == 1002) {
                    sb.append("Informe o endereço completo do cliente!");
                    sb.append("\n");
                }

                if(code == 1003) {
                    sb.append("Informe pelo menos 1 telefone de contato do cliente!");
                    sb.append("\n");
                }

                if(code == 1004) {
                    sb.append("Informe pelo menos 1 email de contato do cliente!");
                    sb.append("\n");
                }

                if(code == 1005) {
                    sb.append("Informe pelo menos 1 comprador de referência no cliente!");
                    sb.append("\n");
                }

                if(code == 1006) {
                    sb.append("Cliente já foi cadastrado!");
                    sb.append("\n");
                }

                builder.setMessage(sb.toString());
                builder.create().show();
            }

            // Any negative code means no connection. The record is written to the local sync table
            // with the two extra flags as "false", using the compradores field, and the working
            // customer table is cleared whether or not that write succeeded.
            if (code < 0) {

                FirebaseCrash.log("Não há conexão com a internet no momento para enviar o cliente para minhaRepresentacao..." + mUser);

                // salvando o cliente na memória do telefone!
                boolean flag = db.addClienteSincronizar(idcliente, this.rz, this.nomefantasia, this.cnpj, this.inscricao, this.idtipoLogradouro, this.logradouro, this.cep, this.bairro, this.cidade, this.idestado, this.telefone1, this.telefone2, this.telefone3, this.idTelefone1, this.idTelefone2, this.idTelefone3, this.email1, this.email2, this.email3, this.idEmail1, this.idEmail2, this.idEmail3, this.observacao, this.ativo2, this.observacaoclientepedido, this.cpf, this.identidade, String.valueOf(this.pessoafisica), "false", "false", this.jsonvisitas, compradores, this.isento);


                // deletando o cliente da tabela cliente no banco...
                db.deleteCliente();

                // The dialog depends on the write result: false tells the user the customer was
                // not saved, while true confirms the offline copy and opens VisaoGeral when ok is
                // pressed.
                if (!flag) {

                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone " + mUser);

                    new AlertDialog.Builder(editarCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone. O Cliente não foi salvo!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {

                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone " + mUser);

                    new AlertDialog.Builder(editarCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("O cliente foi salvo na memória do telefone!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent a = new Intent(editarCliente.this, VisaoGeral.class);
                                    startActivity(a);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }

            // Queues the record offline exactly as in the no-connection branch. If that succeeds,
            // ok removes the token and opens Login; this branch does not finish the activity.
            if (code == 401) {

                FirebaseCrash.log("Necessário fazer o login novamente " + mUser);

                // salvando o cliente na memória do telefone!
                boolean flag = db.addClienteSincronizar(idcliente, this.rz, this.nomefantasia, this.cnpj, this.inscricao, this.idtipoLogradouro, this.logradouro, this.cep, this.bairro, this.cidade, this.idestado, this.telefone1, this.telefone2, this.telefone3, this.idTelefone1, this.idTelefone2, this.idTelefone3, this.email1, this.email2, this.email3, this.idEmail1, this.idEmail2, this.idEmail3, this.observacao, this.ativo2, this.observacaoclientepedido, this.cpf, this.identidade, String.valueOf(this.pessoafisica), "false", "false", this.jsonvisitas, compradores, this.isento);

                // deletando o cliente da tabela cliente no banco...
                db.deleteCliente();

                if (!flag) {

                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone " + mUser);

                    new AlertDialog.Builder(editarCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone. O Cliente não foi salvo!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {

                    FirebaseCrash.log("Cliente foi salvo na memória do telefone " + mUser);

                    new AlertDialog.Builder(editarCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Necessário fazer o Login! O Cliente foi salvo na memória do telefone e será enviado automaticamente!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    edit.remove("token").commit();

                                    Intent login = new Intent(editarCliente.this, Login.class);
                                    startActivity(login);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }

            // Shown for a null response, a retorno with no flag set, and any exception raised
            // while saving.
            if (code == 999) {

                FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente " + mUser);

                new AlertDialog.Builder(editarCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao salvar o cliente. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

    }

    /**
     * Appends up to six buyer objects to the compradores field from static views of the buyer tab.
     * Each block reads a name, a role, three emails and three phones, and uses empty text for any
     * view that is null. A block is added only when its name is non-empty, so names in blocks 1
     * and 3 alone give a two-element array. A JSONException stops the remaining blocks but keeps
     * what was already appended.
     */
    public void getCompradores() {
        try {
            JSONObject item;

            // comprador 1
            item = new JSONObject();
            String nome = "";
            if (tabcomprador_add_cliente.mNome1 != null) {
                nome = tabcomprador_add_cliente.mNome1.getText().toString();
            }

            String cargo = "";
            if (tabcomprador_add_cliente.mCargo1 != null) {
                cargo = tabcomprador_add_cliente.mCargo1.getText().toString();
            }

            String e1 = "";
            if (tabcomprador_add_cliente.mE1 != null) {
                e1 = tabcomprador_add_cliente.mE1.getText().toString();
            }

            String e2 = "";
            if (tabcomprador_add_cliente.mE2 != null) {
                e2 = tabcomprador_add_cliente.mE2.getText().toString();
            }

            String e3 = "";
            if (tabcomprador_add_cliente.mE3 != null) {
                e3 = tabcomprador_add_cliente.mE3.getText().toString();
            }

            String t1 = "";
            if (tabcomprador_add_cliente.mT1 != null) {
                t1 = tabcomprador_add_cliente.mT1.getText().toString();
            }

            String t2 = "";
            if (tabcomprador_add_cliente.mT2 != null) {
                t2 = tabcomprador_add_cliente.mT2.getText().toString();
            }

            String t3 = "";
            if (tabcomprador_add_cliente.mT3 != null) {
                t3 = tabcomprador_add_cliente.mT3.getText().toString();
            }

            // Each object is keyed nome, cargo, email1 to email3 and tel1 to tel3, whichever view
            // block it came from.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

            // comprador 2
            item = new JSONObject();
            // Blocks 2 to 6 reuse block 1's locals and reset each one in an else branch, so a null
            // view never passes on the previous block's value. Block 2 reads emails mE4 to mE6 and
            // phones mT4 to mT6, and each later block moves these by three.
            if (tabcomprador_add_cliente.mNome2 != null) {
                nome = tabcomprador_add_cliente.mNome2.getText().toString();
            } else {
                nome = "";
            }

            if (tabcomprador_add_cliente.mCargo2 != null) {
                cargo = tabcomprador_add_cliente.mCargo2.getText().toString();
            } else {
                cargo = "";
            }

            if (tabcomprador_add_cliente.mE4 != null) {
                e1 = tabcomprador_add_cliente.mE4.getText().toString();
            } else {
                e1 = "";
            }

            if (tabcomprador_add_cliente.mE5 != null) {
                e2 = tabcomprador_add_cliente.mE5.getText().toString();
            } else {
                e2 = "";
            }

            if (tabcomprador_add_cliente.mE6 != null) {
                e3 = tabcomprador_add_cliente.mE6.getText().toString();
            } else {
                e3 = "";
            }

            if (tabcomprador_add_cliente.mT4 != null) {
                t1 = tabcomprador_add_cliente.mT4.getText().toString();
            } else {
                t1 = "";
            }

            if (tabcomprador_add_cliente.mT5 != null) {
                t2 = tabcomprador_add_cliente.mT5.getText().toString();
            } else {
                t2 = "";
            }

            if (tabcomprador_add_cliente.mT6 != null) {
                t3 = tabcomprador_add_cliente.mT6.getText().toString();
            } else {
                t3 = "";
            }

            // Same rule as block 1: a blank name skips the whole block, even when emails or phones
            // are filled.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

            // comprador 3
            item = new JSONObject();
            if (tabcomprador_add_cliente.mNome3 != null) {
                nome = tabcomprador_add_cliente.mNome3.getText().toString();
            } else {
                nome = "";
            }

            if (tabcomprador_add_cliente.mCargo3 != null) {
                cargo = tabcomprador_add_cliente.mCargo3.getText().toString();
            } else {
                cargo = "";
            }

            if (tabcomprador_add_cliente.mE7 != null) {
                e1 = tabcomprador_add_cliente.mE7.getText().toString();
            } else {
                e1 = "";
            }

            if (tabcomprador_add_cliente.mE8 != null) {
                e2 = tabcomprador_add_cliente.mE8.getText().toString();
            } else {
                e2 = "";
            }

            if (tabcomprador_add_cliente.mE9 != null) {
                e3 = tabcomprador_add_cliente.mE9.getText().toString();
            } else {
                e3 = "";
            }

            if (tabcomprador_add_cliente.mT7 != null) {
                t1 = tabcomprador_add_cliente.mT7.getText().toString();
            } else {
                t1 = "";
            }

            if (tabcomprador_add_cliente.mT8 != null) {
                t2 = tabcomprador_add_cliente.mT8.getText().toString();
            } else {
                t2 = "";
            }

            if (tabcomprador_add_cliente.mT9 != null) {
                t3 = tabcomprador_add_cliente.mT9.getText().toString();
            } else {
                t3 = "";
            }

            // Third buyer; it is added after any earlier blocks that had names, so array positions
            // do not match block numbers when a block is skipped.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

            // comprador 4
            item = new JSONObject();
            if (tabcomprador_add_cliente.mNome4 != null) {
                nome = tabcomprador_add_cliente.mNome4.getText().toString();
            } else {
                nome = "";
            }

            if (tabcomprador_add_cliente.mCargo4 != null) {
                cargo = tabcomprador_add_cliente.mCargo4.getText().toString();
            } else {
                cargo = "";
            }

            if (tabcomprador_add_cliente.mE10 != null) {
                e1 = tabcomprador_add_cliente.mE10.getText().toString();
            } else {
                e1 = "";
            }

            if (tabcomprador_add_cliente.mE11 != null) {
                e2 = tabcomprador_add_cliente.mE11.getText().toString();
            } else {
                e2 = "";
            }

            if (tabcomprador_add_cliente.mE12 != null) {
                e3 = tabcomprador_add_cliente.mE12.getText().toString();
            } else {
                e3 = "";
            }

            if (tabcomprador_add_cliente.mT10 != null) {
                t1 = tabcomprador_add_cliente.mT10.getText().toString();
            } else {
                t1 = "";
            }

            if (tabcomprador_add_cliente.mT11 != null) {
                t2 = tabcomprador_add_cliente.mT11.getText().toString();
            } else {
                t2 = "";
            }

            if (tabcomprador_add_cliente.mT12 != null) {
                t3 = tabcomprador_add_cliente.mT12.getText().toString();
            } else {
                t3 = "";
            }

            // Fourth buyer, added under the same name rule.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

            // comprador 5
            item = new JSONObject();
            if (tabcomprador_add_cliente.mNome5 != null) {
                nome = tabcomprador_add_cliente.mNome5.getText().toString();
            } else {
                nome = "";
            }

            if (tabcomprador_add_cliente.mCargo5 != null) {
                cargo = tabcomprador_add_cliente.mCargo5.getText().toString();
            } else {
                cargo = "";
            }

            if (tabcomprador_add_cliente.mE13 != null) {
                e1 = tabcomprador_add_cliente.mE13.getText().toString();
            } else {
                e1 = "";
            }

            if (tabcomprador_add_cliente.mE14 != null) {
                e2 = tabcomprador_add_cliente.mE14.getText().toString();
            } else {
                e2 = "";
            }

            if (tabcomprador_add_cliente.mE15 != null) {
                e3 = tabcomprador_add_cliente.mE15.getText().toString();
            } else {
                e3 = "";
            }

            if (tabcomprador_add_cliente.mT13 != null) {
                t1 = tabcomprador_add_cliente.mT13.getText().toString();
            } else {
                t1 = "";
            }

            if (tabcomprador_add_cliente.mT14 != null) {
                t2 = tabcomprador_add_cliente.mT14.getText().toString();
            } else {
                t2 = "";
            }

            if (tabcomprador_add_cliente.mT15 != null) {
                t3 = tabcomprador_add_cliente.mT15.getText().toString();
            } else {
                t3 = "";
            }

            // Fifth buyer, added under the same name rule.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

            // comprador 6
            item = new JSONObject();
            if (tabcomprador_add_cliente.mNome6 != null) {
                nome = tabcomprador_add_cliente.mNome6.getText().toString();
            } else {
                nome = "";
            }

            if (tabcomprador_add_cliente.mCargo6 != null) {
                cargo = tabcomprador_add_cliente.mCargo6.getText().toString();
            } else {
                cargo = "";
            }

            if (tabcomprador_add_cliente.mE16 != null) {
                e1 = tabcomprador_add_cliente.mE16.getText().toString();
            } else {
                e1 = "";
            }

            if (tabcomprador_add_cliente.mE17 != null) {
                e2 = tabcomprador_add_cliente.mE17.getText().toString();
            } else {
                e2 = "";
            }

            if (tabcomprador_add_cliente.mE18 != null) {
                e3 = tabcomprador_add_cliente.mE18.getText().toString();
            } else {
                e3 = "";
            }

            if (tabcomprador_add_cliente.mT16 != null) {
                t1 = tabcomprador_add_cliente.mT16.getText().toString();
            } else {
                t1 = "";
            }

            if (tabcomprador_add_cliente.mT17 != null) {
                t2 = tabcomprador_add_cliente.mT17.getText().toString();
            } else {
                t2 = "";
            }

            if (tabcomprador_add_cliente.mT18 != null) {
                t3 = tabcomprador_add_cliente.mT18.getText().toString();
            } else {
                t3 = "";
            }

            // Sixth and last buyer; the views are only read up to block 6, so six is the largest
            // array this method produces.
            if (nome.length() > 0) {
                item.put("nome", nome);
                item.put("cargo", cargo);

                item.put("email1", e1);
                item.put("email2", e2);
                item.put("email3", e3);

                item.put("tel1", t1);
                item.put("tel2", t2);
                item.put("tel3", t3);

                compradores.put(item);
            }

        } catch (JSONException e) {
            // On failure the method returns normally, and the save goes ahead with whatever buyers
            // were appended before the error.
            e.printStackTrace();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * With plan type 1, every position returns the Dados tab, matching getCount's single page.
         * Otherwise positions 0 to 4 map to Dados, Visita, Pedido, Comprador and Produto. The
         * first three get idcliente as an argument, Comprador gets an empty bundle and Produto
         * gets none.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // A new Bundle is made on each call, so arguments never carry over between tabs.
            Bundle args = new Bundle();

            // se o tipo do plano for 1, visualizar somente a aba de dados cadastrais...
            if (Integer.parseInt(user.tipoPlano) == 1) {
                fragment = new tabdadoscadastrais_cliente();
                args.putString("idcliente", idcliente);
                fragment.setArguments(args);

                return fragment;
            }

            switch (position) {
                case 0:
                    fragment = new tabdadoscadastrais_cliente();

                    args.putString("idcliente", idcliente);
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new tabvisitas_cliente();

                    args.putString("idcliente", idcliente);
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new tabultimospedidos_cliente();

                    args.putString("idcliente", idcliente);
                    fragment.setArguments(args);
                    break;
                case 3:
                    // Comprador receives an empty bundle, so this tab is given no customer id.
                    fragment = new tabcomprador_add_cliente();
                    fragment.setArguments(args);
                    break;
                case 4:
                    fragment = new tabprodutos_cliente();
                    break;

            }

            // Null for positions beyond 4. getCount keeps the pager within 0 to 4.
            return fragment;
        }

        /**
         * Tab count: 1 for plan type 1, 5 otherwise. It must match the positions handled in
         * getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // se o tipo do plano for 1, visualizar somente a aba de dados cadastrais...
            if (Integer.parseInt(user.tipoPlano) == 1) {
                return 1;
            }

            return 5;
        }

        /**
         * Titles follow the same order as getItem. With plan type 1, the single tab gets an empty
         * title. Integer.parseInt throws NumberFormatException if tipoPlano is not a whole number.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            String name = null;

            // se o tipo do plano for 1, visualizar somente a aba de dados cadastrais...
            if (Integer.parseInt(user.tipoPlano) == 1) {
                name = "";
            } else {

                switch (position) {
                    case 0:
                        name = "Dados";
                        break;
                    case 1:
                        name = "Visita";
                        break;
                    case 2:
                        name = "Pedido";
                        break;
                    case 3:
                        name = "Comprador";
                        break;
                    case 4:
                        name = "Produto";
                        break;
                }
            }

            return name;
        }
    }

}
