/*
 * Registers a new customer: one tab collects the registration data, another up to six buyers, and
 * a floating button asks for confirmation, cleans the typed values and hands them to a background
 * task that posts them to the server. On each resume the pager adapter is rebuilt, stored
 * credentials are read, and a loading task opens the local database and, when online, checks the
 * stored token, sending the user to Login if it is rejected. The save task turns the server reply
 * into a numeric code that onPostExecute maps to a toast, a message, a retry dialog or a local
 * copy kept for later sending.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.ProgressDialog;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import layout.tabcomprador_add_cliente;
import layout.tabdadoscadastrais_add_cliente;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addCliente extends AppCompatActivity {

    /**
     * The instance built in onCreate is never attached to the pager; onResume builds another one
     * and attaches that, so this field always ends up holding the adapter of the latest resume.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    ProgressBar mProgressView;
    TabLayout tabLayout;
    View v1;
    /**
     * Passed unchanged as the ambiente argument both to the token check in the loading task and to
     * the server call that adds the customer.
     */
    String ambiente = "prod";
    /**
     * Used by AdicionarClienteTask, from its background thread, to send the customer and its
     * buyers to the server.
     */
    servicehttp service = new servicehttp();
    /**
     * Both are assigned in onResume from the datauser preferences; edit is used to remove the
     * stored token when the token check fails or the server answers 401.
     */
    SharedPreferences settings;
    SharedPreferences.Editor edit;
    /**
     * Copied from preferences on every resume; mToken travels with the add request, all three go
     * to the token check, and mUser is appended to crash-log messages so failures can be tied to a
     * user.
     */
    String mToken = null, mPassword, mUser;
    /**
     * The manager is fetched once in onCreate; networkInfo is a snapshot taken in onResume and
     * taken again by the save task's background step, so the loading task and the save task may
     * see different network states.
     */
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    FloatingActionButton btnSalvarCliente;
    /**
     * Stays null until the loading task's background step creates and opens it; both the save
     * task's success path and the offline and 401 local saves write through this shared handle.
     */
    database db = null;
    /**
     * Set to "-1" in onCreate and passed as the customer id when the customer is stored locally
     * for later sending.
     */
    String idcliente;
    //array compradores
    JSONArray compradores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_cliente2);

        // Kept as a field so onResume and the save task can each ask for the active network at the
        // moment they run, rather than once at creation.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        mViewPager = (ViewPager) findViewById(R.id.container);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        idcliente = "-1";

        btnSalvarCliente = ((FloatingActionButton) findViewById(R.id.btnSalvarCliente));

        // Links the tab strip to the pager so selecting a tab pages to it and swiping updates the
        // selected tab; the tab titles come from getPageTitle of the adapter attached later in
        // onResume.
        tabLayout.setupWithViewPager(mViewPager);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // FragmentPagerAdapter looks up an existing fragment by pager id and position before
        // calling getItem, so when a new adapter is attached on resume, fragments the fragment
        // manager still holds are reused rather than rebuilt.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        // A missing token, password or user reads as an empty string.
        settings = getSharedPreferences("datauser", MODE_PRIVATE);

        edit = settings.edit();

        mToken = settings.getString("token", "");

        mPassword = settings.getString("password", "");

        mUser = settings.getString("user", "");

        // This snapshot is what the loading task's onPostExecute tests before checking the token;
        // it is not refreshed before that check.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // setOnClickListener replaces any earlier listener, so although this runs on every resume,
        // a tap triggers one confirmation dialog, not one per resume.
        btnSalvarCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The confirmation cannot be dismissed by back or an outside tap; only sim reads
               // the form and starts the upload, while não closes the dialog and leaves the form
               // as typed.
               AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                        .setCancelable(false)
                        .setTitle("minhaRepresentacao")
                        .setMessage("Deseja salvar o cliente ?")
                        .setPositiveButton("sim", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Everything from reading the tab fields to starting the task sits
                                // inside this try, so any exception thrown here ends in the retry
                                // dialog of the catch block instead of escaping the click handler.
                                try {

                                    // Form values are read through static fields of the
                                    // registration tab fragment, so that fragment's views must
                                    // already exist when sim is pressed.
                                    String rz = tabdadoscadastrais_add_cliente.mRazaoSocial.getText().toString();
                                    String inscricao = tabdadoscadastrais_add_cliente.mInscricao.getText().toString();
                                    String cnpj = tabdadoscadastrais_add_cliente.mCNPJ.getText().toString();
                                    String nomefantasia = tabdadoscadastrais_add_cliente.mNomeFantasia.getText().toString();
                                    String telefone1 = tabdadoscadastrais_add_cliente.mTelefone1.getText().toString();
                                    String telefone2 = tabdadoscadastrais_add_cliente.mTelefone2.getText().toString();
                                    String telefone3 = tabdadoscadastrais_add_cliente.mTelefone3.getText().toString();
                                    String email1 = tabdadoscadastrais_add_cliente.mEmail1.getText().toString();
                                    String email2 = tabdadoscadastrais_add_cliente.mEmail2.getText().toString();
                                    String email3 = tabdadoscadastrais_add_cliente.mEmail3.getText().toString();
                                    String logradouro = tabdadoscadastrais_add_cliente.mLogradouro.getText().toString();
                                    String bairro = tabdadoscadastrais_add_cliente.mBairro.getText().toString();
                                    String cep = tabdadoscadastrais_add_cliente.mCEP.getText().toString();
                                    String observacao = tabdadoscadastrais_add_cliente.mObservacao.getText().toString();
                                    String observacaoclientepedido = tabdadoscadastrais_add_cliente.mObservacaoPedido.getText().toString();
                                    String cpf = tabdadoscadastrais_add_cliente.mCPF.getText().toString();
                                    String identidade = tabdadoscadastrais_add_cliente.mIdentidade.getText().toString();
                                    // Street type and state are taken as the codes the
                                    // registration tab stores in static fields, not as text read
                                    // from a view.
                                    String idtipoLogradouro = tabdadoscadastrais_add_cliente.codigotipologradouro;
                                    String idestado = tabdadoscadastrais_add_cliente.codigoestado;
                                    String cidade = tabdadoscadastrais_add_cliente.mCidade.getText().toString();

                                    // Text that reads exactly "null" is sent as an empty string;
                                    // the same rule is applied to each of the text fields further
                                    // down once the razão social check passes.
                                    if (cidade.compareTo("null") == 0) {

                                        cidade = "";

                                    }

                                    if (cidade.length() == 0) {

                                        cidade = "";

                                    }

                                    // Both checkboxes travel to the task as the strings "true" or
                                    // "false" through toString, and ativo is fixed to "true" for
                                    // every new customer.
                                    Boolean pessoafisica = tabdadoscadastrais_add_cliente.mPessoaFisica.isChecked();
                                    Boolean isento = tabdadoscadastrais_add_cliente.mIsento.isChecked();
                                    String ativo = "true";

                                    // The razão social is the only field checked on the device:
                                    // when empty, a toast is shown and nothing is sent. Other
                                    // missing data is reported back by the server and shown as the
                                    // messages for codes 1001 to 1006.
                                    if(rz.isEmpty()) {

                                        Toast.makeText(addCliente.this, "Informe a razão social do cliente!", Toast.LENGTH_LONG).show();

                                    }else{

                                        // cpf and identidade get only this "null" rule; unlike
                                        // CNPJ, inscrição and the phones, no characters are
                                        // stripped from them before sending.
                                        if (cnpj.compareTo("null") == 0) {

                                            cnpj = "";

                                        }

                                        if (cpf.compareTo("null") == 0) {

                                            cpf = "";

                                        }

                                        if (identidade.compareTo("null") == 0) {

                                            identidade = "";

                                        }

                                        if (inscricao.compareTo("null") == 0) {

                                            inscricao = "";

                                        }

                                        if (nomefantasia.compareTo("null") == 0) {

                                            nomefantasia = "";

                                        }

                                        if (telefone1.compareTo("null") == 0) {

                                            telefone1 = "";

                                        }

                                        if (telefone2.compareTo("null") == 0) {

                                            telefone2 = "";

                                        }

                                        if (telefone3.compareTo("null") == 0) {

                                            telefone3 = "";

                                        }

                                        if (email1.compareTo("null") == 0) {

                                            email1 = "";

                                        }

                                        if (email2.compareTo("null") == 0) {

                                            email2 = "";

                                        }

                                        if (email3.compareTo("null") == 0) {

                                            email3 = "";

                                        }

                                        if (logradouro.compareTo("null") == 0) {

                                            logradouro = "";

                                        }

                                        if (bairro.compareTo("null") == 0) {

                                            bairro = "";

                                        }

                                        if (cep.compareTo("null") == 0) {

                                            cep = "";

                                        }

                                        if (observacao.compareTo("null") == 0) {

                                            observacao = "";

                                        }

                                        if (observacaoclientepedido.compareTo("null") == 0) {

                                            observacaoclientepedido = "";

                                        }

                                        // String.replace removes every occurrence of its target,
                                        // so after these three lines the CNPJ holds no dots,
                                        // hyphens or slashes; for example 11.222.333/0001-44
                                        // becomes 11222333000144. Spaces and other characters are
                                        // left in place.
                                        cnpj = cnpj.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                                        cnpj = cnpj.replace("-", "").replace("-", "").replace("-", "");
                                        cnpj = cnpj.replace("/", "").replace("/", "");

                                        // The inscrição loses dots and hyphens but keeps slashes
                                        // and spaces; for example 123.456.789-0 becomes
                                        // 1234567890.
                                        inscricao = inscricao.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                                        inscricao = inscricao.replace("-", "").replace("-", "").replace("-", "");

                                        // Phones lose hyphens, parentheses and dots but keep
                                        // spaces, so (31) 3333-4444 becomes 31 33334444; an empty
                                        // phone skips the stripping and is sent empty.
                                        if (!telefone1.isEmpty()) {

                                            telefone1 = telefone1.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "");
                                            telefone1 = telefone1.replace("(", "").replace("(", "").replace("(", "");
                                            telefone1 = telefone1.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                                            telefone1 = telefone1.replace(".", "").replace(".", "").replace(".", "").replace(".", "");

                                        }

                                        // Same stripping as the first phone, applied only when the
                                        // second phone is not empty.
                                        if (!telefone2.isEmpty()) {

                                            telefone2 = telefone2.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "");
                                            telefone2 = telefone2.replace("(", "").replace("(", "").replace("(", "");
                                            telefone2 = telefone2.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                                            telefone2 = telefone2.replace(".", "").replace(".", "").replace(".", "").replace(".", "");

                                        }

                                        // Same stripping again for the third phone; an empty third
                                        // phone is sent as an empty string.
                                        if (!telefone3.isEmpty()) {

                                            telefone3 = telefone3.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "");
                                            telefone3 = telefone3.replace("(", "").replace("(", "").replace("(", "");
                                            telefone3 = telefone3.replace(")", "").replace(")", "").replace(")", "").replace(")", "");
                                            telefone3 = telefone3.replace(".", "").replace(".", "").replace(".", "").replace(".", "");

                                        }

                                        // A fresh array on every save, so buyers gathered by an
                                        // earlier attempt in the same activity are not sent twice;
                                        // getCompradores appends to this field and therefore has
                                        // to run after it is reset.
                                        compradores = new JSONArray();

                                        getCompradores();

                                        // The cleaned strings are handed to the task, which keeps
                                        // its own copies for both the server call and a possible
                                        // local save; the buyers are not passed here but read by
                                        // the task from the compradores field.
                                        AdicionarClienteTask task = new AdicionarClienteTask(ativo,
                                                rz,
                                                inscricao,
                                                cnpj,
                                                nomefantasia,
                                                telefone1,
                                                telefone2,
                                                telefone3,
                                                email1,
                                                email2,
                                                email3,
                                                logradouro,
                                                bairro,
                                                cep,
                                                observacao,
                                                observacaoclientepedido,
                                                cpf,
                                                identidade,
                                                idtipoLogradouro,
                                                idestado,
                                                cidade,
                                                pessoafisica.toString(),
                                                isento.toString());

                                        // execute runs onPreExecute on the UI thread and the
                                        // upload in the background; this handler returns at once
                                        // and the outcome arrives later in the task's
                                        // onPostExecute.
                                        task.execute((Void) null);


                                    }

                                } catch (Exception e) {

                                    // mUser is appended so the crash log ties this failure to the
                                    // logged-in user.
                                    FirebaseCrash.log("Ocorreu um erro inesperado ao adicionar o cliente " + mUser);

                                    // ok only closes the dialog; the form keeps what was typed so
                                    // the user can press save again.
                                    AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Ocorreu um erro inesperado ao adicionar o cliente. Por favor, tente novamente!")
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {

                                                }

                                            }).setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();

                                }

                            }

                        })
                        .setNegativeButton("não", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }


                        }).setIcon(android.R.drawable.ic_dialog_alert).show();



            }
        });

        //sincronizando componentes ...
        atualizardados mAtualizarDados = new atualizardados();
        // Started on every resume, so the database is reopened and the token rechecked each time
        // the screen returns to the foreground; its non-cancelable spinner covers the form until
        // the database is open.
        mAtualizarDados.execute((Void) null);

    }

    /**
     * Back on its own never leaves this screen: only sim in the confirmation opens VisaoGeral and
     * finishes this activity, discarding the form, while não keeps the user here.
     */
    public void onBackPressed() {

        new android.support.v7.app.AlertDialog.Builder(addCliente.this)
                .setTitle("minhaRepresentacao")
                .setCancelable(false)
                .setMessage("Nenhuma informação será salvar. Deseja voltar ?")
                .setPositiveButton("sim", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        Intent l = new Intent(addCliente.this, VisaoGeral.class);
                        startActivity(l);
                        finish();

                    }
                }).setNegativeButton("não", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();



        return;
    }

    /**
     * Supplies the two tab pages; getCount fixes the count at 2, so only positions 0 and 1 ever
     * reach getItem and getPageTitle.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 builds the registration tab and position 1 the buyers tab; any other
            // position would return null.
            Fragment fragment = null;

            switch (position) {

                case 0:

                    fragment = new tabdadoscadastrais_add_cliente();

                    break;

                case 1:

                    return new tabcomprador_add_cliente();

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles shown in the tab strip, Cadastro for the registration page and Compradores
            // for the buyers page; an unknown position yields null.
            String title_tab = null;

            switch (position) {

                case 0:

                    title_tab = "Cadastro";

                    break;

                case 1:

                    title_tab = "Compradores";

                    break;

            }


            return title_tab;

        }
    }

    //atualizando dados
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Created together with the task object in onResume, so the spinner is bound to this
         * activity instance.
         */
        ProgressDialog progress = new ProgressDialog(addCliente.this);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The spinner cannot be closed by back or an outside tap, so the user waits until the
            // database has been opened.
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Creates and opens the local database off the UI thread and keeps it in the shared db
            // field; the shown path always returns 0, so onPostExecute does not look at the code.
            db = new database(addCliente.this);

            db.openDataBase();

            return 0;   //OK
        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            // Dismissed before any navigation so the spinner is closed before Login is started and
            // this activity finishes.
            progress.dismiss();

            //verifica se esta conectado/sem conexão e faz login novamente por causa do token.
            if (networkInfo != null && networkInfo.isConnected()) {

                //verificação do error code problema com token -> gerar login novamente ...
                util uu = new util();

                // The token check runs only when the onResume snapshot shows a connection, so
                // offline the stored token is kept. When the check returns false, the token is
                // removed with a synchronous commit before Login opens and this screen finishes.
                if (uu.checkValidationToken(ambiente, mToken, mUser, mPassword) == false) {

                    edit.remove("token").commit();

                    Intent p = new Intent(addCliente.this, Login.class);
                    startActivity(p);
                    finish();

                }

            }


        }

        @Override
        protected void onCancelled() {

            // Only closes the spinner when the task is cancelled.
            progress.dismiss();

        }
    }

    //adicionar cliente

    public class AdicionarClienteTask extends AsyncTask<Void, Void, Integer> {

        /**
         * One task per save: the constructor captures the cleaned form, doInBackground returns a
         * code, and onPostExecute reacts to it, with 0 for success, 1001 to 1006 for server
         * validation, a negative value for no network, 401 for login and 999 for other failures.
         */
        ProgressDialog progress = new ProgressDialog(addCliente.this);
        /**
         * Filled from the server reply only when retorno is true; the first one found set decides
         * which of the codes 1001 to 1006 is returned.
         */
        boolean flag_erro_cnpj = false;
        boolean flag_erro_endereco = false;
        boolean flag_erro_telefone = false;
        boolean flag_erro_email = false;
        boolean flag_erro_comprador = false;
        boolean flag_erro_cliente_repetido = false;
        /**
         * Copies of the form values; the same fields feed the server request and, when there is no
         * network or the server answers 401, the local save in onPostExecute.
         */
        String ativo = null;
        String rz = null;
        String inscricao = null;
        String cnpj = null;
        String nomefantasia = null;
        String telefone1 = null;
        String telefone2 = null;
        String telefone3 = null;
        String email1 = null;
        String email2 = null;
        String email3 = null;
        String logradouro = null;
        String bairro = null;
        String cep = null;
        String observacao = null;
        String observacaoclientepedido = null;
        String cpf = null;
        String identidade = null;
        String idtipoLogradouro = null;
        String idestado = null;
        String cidade = null;
        String pessoafisica = null;
        String isento = null;

        /**
         * Stores each argument in the same-named field; the caller passes pessoafisica and isento
         * already turned into "true" or "false" strings.
         */
        public AdicionarClienteTask(String ativo,
                                    String rz,
                                    String inscricao,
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
                                    String observacaoclientepedido,
                                    String cpf,
                                    String identidade,
                                    String idtipoLogradouro,
                                    String idestado,
                                    String cidade,
                                    String pessoafisica,
                                    String isento) {

            this.ativo = ativo;
            this.rz = rz;
            this.inscricao = inscricao;
            this.cnpj = cnpj;
            this.nomefantasia = nomefantasia;
            this.telefone1 = telefone1;
            this.telefone2 = telefone2;
            this.telefone3 = telefone3;
            this.email1 = email1;
            this.email2 = email2;
            this.email3 = email3;
            this.logradouro = logradouro;
            this.bairro = bairro;
            this.cep = cep;
            this.observacao = observacao;
            this.observacaoclientepedido = observacaoclientepedido;
            this.cpf = cpf;
            this.identidade = identidade;
            this.idtipoLogradouro = idtipoLogradouro;
            this.idestado = idestado;
            this.cidade = cidade;
            this.pessoafisica = pessoafisica;
            this.isento = isento;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Logged before the request so crash reports include the step that was running when
            // the save began.
            FirebaseCrash.log("Salvando o cliente...");

            progress.setMessage("Salvando o cliente...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

        }

        /**
         * Runs off the UI thread and returns the code onPostExecute dispatches on; along the way
         * it overwrites the shared networkInfo field and, on success, writes to the local
         * database.
         */
        @Override
        protected Integer doInBackground(Void... params) {

            JSONObject res = null;
            JSONObject cliente = null, dados = null;
            JSONArray visitascliente = null;
            JSONArray comprador = null;
            int errocode = 0;

            // The network is read again here instead of trusting the onResume snapshot; no active
            // network, or one that is not connected, returns -1, which onPostExecute turns into a
            // local save.
            networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {

                return -1;  //Error por causa da conexão com a internet...

            } else {

                if (!networkInfo.isConnected()) {

                    return -1; //Error por causa de conexão com a internet...

                } else {

                    //enviando o cliente para o servidor
                    try {

                        // The request carries the token and ambiente in front of the form fields,
                        // an empty string between pessoafisica and isento, and the buyers array
                        // gathered by getCompradores last.
                        res = service.addCliente(mToken, ambiente, ativo,
                                rz,
                                inscricao,
                                cnpj,
                                nomefantasia,
                                telefone1,
                                telefone2,
                                telefone3,
                                email1,
                                email2,
                                email3,
                                logradouro,
                                bairro,
                                cep,
                                observacao,
                                observacaoclientepedido,
                                cpf,
                                identidade,
                                idtipoLogradouro,
                                idestado,
                                cidade,
                                pessoafisica,
                                "",
                                isento,
                                compradores);

                        // A null reply is handled like any other failure and returns 999.
                        if (res == null) {

                            return 999; //erro ao adicionar cliente

                        } else {

                            // Any positive errocode from the server is returned unchanged;
                            // onPostExecute only reacts to 401 and 999 among those values.
                            errocode = res.getInt("errocode");

                            if (errocode > 0) {

                                return errocode;

                            } else {

                                // With retorno true the reply is read as a rejection: the first
                                // set flag, in the order cnpj, endereço, telefone, email,
                                // comprador, cliente repetido, picks the code, so a reply with
                                // both the CNPJ and email flags set returns 1001, and one with
                                // none set returns 999. Only retorno false reaches the storing
                                // step below.
                                boolean retorno = res.getBoolean("retorno");

                                if (retorno) {

                                    flag_erro_cnpj = res.getBoolean("flag_erro_cnpj");
                                    flag_erro_endereco = res.getBoolean("flag_erro_endereco");
                                    flag_erro_telefone = res.getBoolean("flag_erro_telefone");
                                    flag_erro_email = res.getBoolean("flag_erro_email");
                                    flag_erro_comprador = res.getBoolean("flag_erro_comprador");
                                    flag_erro_cliente_repetido = res.getBoolean("flag_erro_cliente_repetido");

                                    if (retorno && flag_erro_cnpj) {

                                        return 1001;    //erro cnpj...

                                    }

                                    if (retorno && flag_erro_endereco) {

                                        return 1002;    //erro endereço...

                                    }

                                    if (retorno && flag_erro_telefone) {

                                        return 1003;    //erro telefone..

                                    }

                                    if (retorno && flag_erro_email) {

                                        return 1004;    //erro email...

                                    }

                                    if (retorno && flag_erro_comprador) {

                                        return 1005;    //erro comprador...

                                    }

                                     if (retorno && flag_erro_cliente_repetido) {

                                        return 1006;    //erro cliente repetido...

                                    }

                                    //error generico...
                                    if (retorno) {

                                        return 999;    //error ...

                                    }


                                } //tratando retorno dados...

                                // The customer record is nested: the reply's cliente entry is
                                // parsed as an object and its dados entry is parsed again as the
                                // customer itself, while visitascliente and comprador are parsed
                                // from their string form into arrays.
                                dados = new JSONObject(res.getString("cliente"));
                                cliente = new JSONObject(dados.getString("dados"));

                                visitascliente = new JSONArray(res.getString("visitascliente"));

                                comprador = new JSONArray(res.getString("comprador"));

                                // The new customer, its visits and buyers are stored locally, then
                                // deleteCliente runs and 0 is returned; a JSON error in any of
                                // these steps returns 999 through the catch blocks below.
                                db.addDatabaseCliente(cliente, visitascliente, comprador);

                                db.deleteCliente();

                                return 0;

                            }

                        }

                    } catch (JSONException e) {

                        // JSON errors and any other exception both end as 999, so the user sees
                        // the generic retry message and nothing is stored locally.
                        e.printStackTrace();

                        return 999; //erro ao adicionar cliente...

                    } catch (Exception e) {

                        e.printStackTrace();

                        return 999; //erro ao adicionar cliente...

                    }

                } //else

            }

        }

        @Override
        protected void onPostExecute(final Integer code) {

            // Dismissed first so the toast and result dialogs are not hidden behind the spinner.
            progress.dismiss();

            // This builder with its plain ok button is used only for the 1001 to 1006 messages;
            // the other branches build their own dialogs.
            android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(addCliente.this);
            dlg.setTitle("minhaRepresentacao");
            dlg.setNeutralButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });

            // Success shows a centered toast and starts VisaoGeral without finishing this
            // activity.
            if (code == 0) {

                FirebaseCrash.log("Cliente adicionado com sucesso " + mUser);

                Toast tc = Toast.makeText(getApplicationContext(), "Cliente adicionado com sucesso!", Toast.LENGTH_LONG);
                tc.setGravity(Gravity.CENTER, 0, 0);
                tc.show();

                Intent l = new Intent(addCliente.this, VisaoGeral.class);
                startActivity(l);

            }

            // doInBackground returns a single code, so the message holds one line; the dialog
            // leaves the form filled so the user can supply the missing data and save again.
            if (code >= 1001 && code <= 1006) { //erros personalizados do envio para o servidor ...

                StringBuilder msg = new StringBuilder();

                if (code == 1001) { //erro cnpj...

                    msg.append("Informe o CNPJ do cliente!");
                    msg.append("\n");

                }

                if (code == 1002) { //erro endereço...

                    msg.append("Informe o endereço completo do cliente!");
                    msg.append("\n");

                }

                if (code == 1003) { //erro telefone...

                    msg.append("Informe pelo menos 1 telefone de contato do cliente!");
                    msg.append("\n");

                }

                if (code == 1004) { //erro email...

                    msg.append("Informe pelo menos 1 email de contato do cliente!");
                    msg.append("\n");

                }

                if (code == 1005) { //erro comprador...

                    msg.append("Informe pelo menos 1 comprador de referência no cliente!");
                    msg.append("\n");

                }

                if (code == 1006) { //erro cliente repetido...

                    msg.append("Cliente já foi cadastrado!");
                    msg.append("\n");

                }

                dlg.setMessage(msg.toString());
                dlg.create().show();

            }

            // A negative code means no usable network, so the captured values are stored with
            // addClienteSincronizar for later sending instead of being lost.
            if (code < 0) {

                //salvando local o cliente
                FirebaseCrash.log("Não há conexão com a internet no momento para enviar o cliente " + mUser);

                // The argument order here differs from the server call, with nome fantasia before
                // CNPJ and inscrição before the street type; fixed "-1" values fill the slots
                // after the phones and after the emails, followed by "true", "false", null, the
                // buyers and isento.
                final boolean flag = db.addClienteSincronizar(idcliente,
                        rz,
                        nomefantasia,
                        cnpj,
                        inscricao,
                        idtipoLogradouro,
                        logradouro,
                        cep,
                        bairro,
                        cidade,
                        idestado,
                        telefone1,
                        telefone2,
                        telefone3,
                        "-1",
                        "-1",
                        "-1",
                        email1,
                        email2,
                        email3,
                        "-1",
                        "-1",
                        "-1",
                        observacao,
                        ativo,
                        observacaoclientepedido,
                        cpf,
                        identidade,
                        pessoafisica.toString(),
                        "true",
                        "false",
                        null,
                        compradores,
                        isento);

                db.deleteCliente();


                // The no-internet notice comes first; only its ok button reveals whether the local
                // save worked, through the captured flag.
                AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // flag false means the local save failed and the customer is not
                                // kept; both outcomes then open VisaoGeral without finishing this
                                // screen.
                                if (flag == false) {

                                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone " + mUser);

                                    AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone. O Cliente não foi salvo!")
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {

                                                    Intent a = new Intent(addCliente.this, VisaoGeral.class);
                                                    startActivity(a);

                                                }

                                            }).setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();

                                } else {

                                    FirebaseCrash.log("O cliente foi salvo na memório da telefone " + mUser);

                                    AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("O cliente foi salvo na memório da telefone e será enviado automaticamente!")
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {

                                                    Intent a = new Intent(addCliente.this, VisaoGeral.class);
                                                    startActivity(a);

                                                }

                                            }).setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }

                            }

                        }).setIcon(android.R.drawable.ic_dialog_alert).show();

            }

            // A 401 reply removes the token and sends the user to Login from the ok button, and
            // also stores the customer locally just like the offline branch; the result dialog is
            // created right after this one, so two dialogs are open at once.
            if (code == 401) {

                FirebaseCrash.log("Necessário fazer o Login " + mUser);

                AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                        .setCancelable(false)
                        .setTitle("minhaRepresentacao")
                        .setMessage("Necessário fazer o Login!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // commit writes the removal synchronously, so the preference no
                                // longer holds a token when Login starts.
                                edit.remove("token").commit();
                                Intent login = new Intent(addCliente.this, Login.class);
                                startActivity(login);

                            }

                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                //salvando o cliente...

                final boolean flag = db.addClienteSincronizar(idcliente,
                        rz,
                        nomefantasia,
                        cnpj,
                        inscricao,
                        idtipoLogradouro,
                        logradouro,
                        cep,
                        bairro,
                        cidade,
                        idestado,
                        telefone1,
                        telefone2,
                        telefone3,
                        "-1",
                        "-1",
                        "-1",
                        email1,
                        email2,
                        email3,
                        "-1",
                        "-1",
                        "-1",
                        observacao,
                        ativo,
                        observacaoclientepedido,
                        cpf,
                        identidade,
                        pessoafisica.toString(),
                        "true",
                        "false",
                        null,
                        compradores,
                        isento);


                db.deleteCliente();

                // Same success and failure messages as the offline branch, shown here without the
                // no-internet notice in front of them.
                if (flag == false) {

                    AlertDialog alertDialog1 = new AlertDialog.Builder(addCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Ocorreu um erro inesperado ao salvar o cliente na memório da telefone. O Cliente não foi salvo!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    Intent v = new Intent(addCliente.this, VisaoGeral.class);
                                    startActivity(v);

                                }

                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {

                    AlertDialog alertDialog1 = new AlertDialog.Builder(addCliente.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("O Cliente foi salvo na memória do telefone e será enviado automaticamente!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    Intent v = new Intent(addCliente.this, VisaoGeral.class);
                                    startActivity(v);
                                }

                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();


                }

            }

            // 999 only shows the retry dialog; the form stays filled and nothing is stored
            // locally.
            if (code == 999) {

                FirebaseCrash.log("Ocorreu um erro inesperado ao adicionar o cliente " + mUser);

                AlertDialog alertDialog = new AlertDialog.Builder(addCliente.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao adicionar o cliente. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }


        }
    }

    /**
     * Appends one JSON object per buyer slot of the buyers tab to compradores, in slot order, for
     * six slots. Each view reference is null-checked because the tab's static fields may hold no
     * view, and a missing view reads as empty. The caller must reset compradores beforehand, since
     * this method only appends.
     */
    public void getCompradores() {

        try {

            // This first object serves slot 1; slots 2 to 6 each build a new one because put keeps
            // the object itself, so reusing it would change the entry already in the array.
            JSONObject item = new JSONObject();

            String nome, cargo, e1, e2, e3, t1, t2, t3;

            // Slot 1 reads mNome1, mCargo1, mE1 to mE3 and mT1 to mT3; each later slot moves three
            // email and three phone fields along, so slot n reads mE(3n-2) to mE(3n), and slot 4,
            // for example, reads mE10 to mE12 and mT10 to mT12.
            if (tabcomprador_add_cliente.mNome1 != null) {

                nome = tabcomprador_add_cliente.mNome1.getText().toString();

            } else {

                nome = "";

            }

            if (tabcomprador_add_cliente.mCargo1 != null) {

                cargo = tabcomprador_add_cliente.mCargo1.getText().toString();

            } else {

                cargo = "";

            }

            if (tabcomprador_add_cliente.mE1 != null) {

                e1 = tabcomprador_add_cliente.mE1.getText().toString();

            } else {

                e1 = "";

            }

            if (tabcomprador_add_cliente.mE2 != null) {

                e2 = tabcomprador_add_cliente.mE2.getText().toString();

            } else {

                e2 = "";

            }

            if (tabcomprador_add_cliente.mE3 != null) {

                e3 = tabcomprador_add_cliente.mE3.getText().toString();

            } else {

                e3 = "";

            }

            if (tabcomprador_add_cliente.mT1 != null) {

                t1 = tabcomprador_add_cliente.mT1.getText().toString();

            } else {

                t1 = "";

            }

            if (tabcomprador_add_cliente.mT2 != null) {

                t2 = tabcomprador_add_cliente.mT2.getText().toString();

            } else {

                t2 = "";

            }

            if (tabcomprador_add_cliente.mT3 != null) {

                t3 = tabcomprador_add_cliente.mT3.getText().toString();

            } else {

                t3 = "";

            }

            // Only a non-empty name adds the slot: a buyer with emails and phones but no name is
            // dropped, while cargo, emails and phones are sent as typed, even when empty. An
            // all-empty tab leaves compradores empty.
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

            //////////////// Comprador 2

            if (tabcomprador_add_cliente.mNome2 != null) {

                // Slot 2 reads mNome2, mCargo2, mE4 to mE6 and mT4 to mT6; every local is
                // reassigned in each branch, so nothing from slot 1 carries over.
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

            // Same name rule as slot 1, with a fresh object so slot 1's entry in the array stays
            // as it was.
            if (nome.length() > 0) {

                item = new JSONObject();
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


            //////////////// COMPRADOR 3

            if (tabcomprador_add_cliente.mNome3 != null) {

                // Slot 3 reads mNome3, mCargo3, mE7 to mE9 and mT7 to mT9.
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

            // The third buyer is added only when its name is not empty.
            if (nome.length() > 0) {

                item = new JSONObject();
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

            //////////////// Comprador 4

            if (tabcomprador_add_cliente.mNome4 != null) {

                // Slot 4 reads mNome4, mCargo4, mE10 to mE12 and mT10 to mT12.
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

            if (nome.length() > 0) {

                item = new JSONObject();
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

            //////////////// Comprador 5

            if (tabcomprador_add_cliente.mNome5 != null) {

                // Slot 5 reads mNome5, mCargo5, mE13 to mE15 and mT13 to mT15.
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

            if (nome.length() > 0) {

                item = new JSONObject();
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

            //////////////// Comprador 6

            if (tabcomprador_add_cliente.mNome6 != null) {

                // Slot 6 is the last one read, with mNome6, mCargo6, mE16 to mE18 and mT16 to
                // mT18, so at most six buyers are ever sent.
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

            if (nome.length() > 0) {

                item = new JSONObject();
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

            // A JSON error only prints the stack trace; buyers appended before it stay in
            // compradores and the save goes on with them.
            e.printStackTrace();

        }

    }


}
