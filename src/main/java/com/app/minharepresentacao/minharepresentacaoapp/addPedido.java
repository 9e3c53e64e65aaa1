/*
 * Creates a new sales order from a locally stored draft and sends it to the server, queuing it on
 * the phone when the send cannot complete. On each resume the activity reads the saved
 * credentials, then atualizardados opens the local database off the UI thread. Back on the UI
 * thread it checks the token, shows the draft's totals, and only then attaches the three-tab pager
 * and the button listeners, so every path that uses db runs after the database is open. Saving
 * checks the draft, builds the item and buyer JSON and starts adicionarPedidoTask. That task maps
 * the server reply to an integer code, and onPostExecute turns each code into a dialog, a queued
 * copy or navigation. The draft is deleted only when the user leaves through one of the finishing
 * dialogs.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import layout.comprador_pedido;
import layout.tabdadoscadastrais;
import layout.tabitenspedido;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps one draft order in the local database and reuses it across visits to other
 * screens. The tabs edit that draft, and the buttons read it back from db when they act.
 */
public class addPedido extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    public SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Gets its adapter only in atualizardados.onPostExecute, after the database is open, so no tab
     * fragment is created before db exists.
     */
    private ViewPager mViewPager;

    /**
     * Replaced by a new instance on every resume inside atualizardados.doInBackground, and null
     * before the first run finishes. Every listener and dialog callback in this class reads it.
     */
    database db;
    /**
     * Passed unchanged to both the token check and servicehttp.addPedido to choose the server
     * environment.
     */
    String ambiente = "prod";
    /**
     * Set to null inside adicionarPedidoTask once a reply with "dados" has been parsed. The send
     * itself goes through the static servicehttp.addPedido.
     */
    servicehttp http = new servicehttp();
    ProgressBar mProgressView;
    DrawerLayout drawer;
    /**
     * These four selection fields are reset to null on every onResume.
     */
    String idfornecedorselecionado;
    String nomefornecedorselecionado;
    String idclienteselecionado;
    String idprodutoselecionado;
    /**
     * Filled from the server reply's "pedido" value. Later checks treat the literal text "null"
     * (any letter case) as "no id".
     */
    String idpedido = "";
    /**
     * Filled from the reply's "vendedor" value. It is also written into the queued copy when the
     * order is stored for a later sync.
     */
    String nomevendedor = "";

    Button btnAddProdutoPedido;
    Button btnSalvarPedido;

    /**
     * The three credentials are reloaded from the "datauser" preferences on every resume. Each
     * defaults to an empty string when missing.
     */
    String mToken;
    String mPassword = "";
    String mUser = "";

    /**
     * The editor comes from this same preferences object, and the 401 branch removes the token
     * through it.
     */
    SharedPreferences settings;
    SharedPreferences.Editor edit;
    ConnectivityManager connectivityManager;
    /**
     * Captured in onResume for the token check. adicionarPedidoTask reads it again right before
     * sending, so the send uses the network state at that moment.
     */
    NetworkInfo networkInfo;

    /**
     * These four labels are filled from the draft's stored totals each time atualizardados
     * finishes.
     */
    TextView totalpedido;
    TextView totaldesconto;
    TextView totalipi;
    TextView totalst;

    View v1;       View v2;
    /**
     * Rebuilt as an empty array just before each save and filled by getCompradores. The same array
     * goes to the server and to the queued copy.
     */
    JSONArray compradores;
    /**
     * Uses Brazilian Portuguese currency formatting, with a comma as the decimal separator and
     * dots for thousands. It is created in onResume, so it stays null until the first resume.
     */
    NumberFormat currencyFormatter;
    /**
     * Shared by the pager adapter and overwritten by each getItem call. Every fragment keeps the
     * Bundle it was handed.
     */
    Bundle args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pedido2);
        mProgressView = (ProgressBar) findViewById(R.id.progress);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Links the tabs to the pager. The tab titles come from SectionsPagerAdapter.getPageTitle
        // once the adapter is set.
        tabLayout.setupWithViewPager(mViewPager);

        btnSalvarPedido = (Button)findViewById(R.id.btnSalvarPedido);
        btnAddProdutoPedido = (Button)findViewById(R.id.btnAddProduto);

        totalpedido = (TextView)findViewById(R.id.textViewTotalPedido);
        totaldesconto = (TextView)findViewById(R.id.textViewTotalDesconto);
        totalipi = (TextView)findViewById(R.id.textViewTotalIPI);
        totalst = (TextView)findViewById(R.id.textViewTotalST);

    }

    @Override
    protected  void onResume(){
        super.onResume();
        settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        mToken = settings.getString("token","");
        mPassword = settings.getString("password","");
        mUser = settings.getString("user","");

        FirebaseCrash.log("Adicionar pedido");

        // Clears any earlier selection so each visit starts without chosen ids.
        idprodutoselecionado = null;
        idfornecedorselecionado = null;
        nomefornecedorselecionado = null;
        idclienteselecionado = null;

        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null when no network is active. atualizardados then skips the token check.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        Locale ptBr = new Locale("pt", "BR");
        // A fresh formatter is created on each resume for the totals and the minimum-order
        // message.
        currencyFormatter = NumberFormat.getCurrencyInstance(ptBr);

        // A new task object is needed every time because an AsyncTask instance can run only once.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

    }



    /**
     * Opens the database in the background, then on the UI thread validates the session, shows
     * totals and wires up the pager and buttons. Nothing else in the activity is interactive until
     * it finishes.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Built with the activity as context when the task object is created, in onResume.
         */
        final ProgressDialog progress = new ProgressDialog(addPedido.this);



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");

            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed by the user, which keeps the screen blocked until
            // the database is ready.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }



        @Override
        protected Integer doInBackground(Void... urls) {
            // Creates a new database helper for this activity and opens it off the UI thread. The
            // returned 0 is not examined afterwards.
            db = new database(addPedido.this);
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            //onPostExecute() for running in the UI(main thread) after background thread execution is finished
            progress.dismiss();
            // Both catch blocks show a dialog and skip the pager and listener setup that follows
            // the failing step.
            try{
                if (db != null)
                {
                    // The server token check runs only when onResume saw a connected network.
                    // Offline, the stored token is used as is.
                    if (networkInfo != null && networkInfo.isConnected())
                    {
                        util uu = new util();
                        Boolean retorno = uu.checkValidationToken(ambiente,mToken,mUser,mPassword);
                        // On a rejected token the stored token is removed and Login is opened, but
                        // this method goes on to set up the pager and buttons anyway.
                        if (retorno == false)
                        {
                            settings.edit().remove("token").commit();
                            Intent p = new Intent(addPedido.this, Login.class);
                            startActivity(p);
                        }
                    }

                    // A null draft leaves the four total labels with their layout text.
                    database.Pedido p = db.getPedido();

                    Double amount = 0.0;
                    if (p != null) {
                        // Empty strings leave a label untouched. Each value is parsed with
                        // Double.valueOf, so it needs a dot decimal. For example "150.5" is shown
                        // as a comma-decimal currency amount, while "150,5" throws
                        // NumberFormatException and lands in the generic error dialog.
                        if (p.totalpedido.length() > 0) {
                            amount = Double.valueOf(p.totalpedido);
                            totalpedido.setText(currencyFormatter.format(amount));
                        }
                        if (p.totaldesconto.length() > 0) {
                            amount = Double.valueOf(p.totaldesconto);
                            totaldesconto.setText(currencyFormatter.format(amount));
                        }
                        // The IPI and ST totals may also be null, so they are null-checked as well
                        // as length-checked.
                        if (p.total_ipi != null && p.total_ipi.length() > 0) {
                            amount = Double.valueOf(p.total_ipi);
                            totalipi.setText(currencyFormatter.format(amount));
                        }
                        if (p.total_st != null && p.total_st.length() > 0) {
                            amount = Double.valueOf(p.total_st);
                            totalst.setText(currencyFormatter.format(amount));
                        }

                    }

                    // Setting the adapter here makes the first tab fragments be created only after
                    // db is open.
                    mViewPager.setAdapter(mSectionsPagerAdapter);

                    // Save and add-product both call db, which is why they are attached only after
                    // db has been opened.
                    btnSalvarPedido.setOnClickListener(onClickSalvarPedido);

                    btnAddProdutoPedido.setOnClickListener(onClickAdicionarProduto);

                }

            }catch (OutOfMemoryError e){
                // Out-of-memory is caught before Exception so the user gets the RAM-specific
                // message.
                e.printStackTrace();
                FirebaseCrash.log("Erro ao adicionar o pedido ");
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Falta de memória RAM disponível para o aplicativo funcionar! Mantenha no mínimo 100MB livres para o bom funcionamento do aparelho.")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1){}
                        })
                        .show();

            }catch (Exception e){
                // Any other failure, such as an unparsable total, ends in a generic dialog.
                e.printStackTrace();
                FirebaseCrash.log("Erro ao adicionar o pedido ");
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado.")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1){}
                        })
                        .show();

            }
        }

        @Override
        protected void onCancelled() {
            // Closes the blocking spinner if the task is cancelled before onPostExecute.
            progress.dismiss();
        }
    }


    /**
     * Sends one order snapshot to the server on a background thread. The result is encoded as an
     * integer: 0 success, -1 offline, 401 and other positive server codes, 999 for any unexpected
     * outcome, and 1001–1005 for validation flags.
     */
    public class adicionarPedidoTask extends AsyncTask<Void, Void, Integer> {

        /**
         * A separate spinner from atualizardados', shown for the length of the send.
         */
        final ProgressDialog progress = new ProgressDialog(addPedido.this);
        JSONArray itenspedido = null;
        double ttlpedido = 0;
        double ttldesconto = 0;
        String datapedido = "";
        String cliente = "";
        String condicao  = "";
        String fornecedor = "";
        String campanha = "";
        String transportadora="";
        String observacao = "";
        String situacaopedido = "";
        String totalipi = "";
        String totalst = "";

        /**
         * These flags are set only when the server reply has "retorno" true.
         */
        boolean flag_erro_condicao = false;
        boolean flag_erro_data_prevista = false;
        boolean flag_erro_comprador = false;
        boolean flag_erro_transportadora = false;
        boolean flag_erro_pendencia = false;

        //class constructor.
        public adicionarPedidoTask(JSONArray itenspedido, double ttlpedido,double ttldesconto,String datapedido,String cliente,String condicao,String fornecedor,   String campanha,   String transportadora,   String observacao, String situacaopedido,String totalipi,String totalst) {
            // Fields are copied as given. The two double totals are turned into strings with
            // String.valueOf only when sent or queued.
            this.itenspedido = itenspedido;
            this.ttlpedido = ttlpedido;
            this.ttldesconto = ttldesconto;
            this.datapedido = datapedido;
            this.cliente = cliente;
            this.condicao  = condicao;
            this.fornecedor = fornecedor;
            this.campanha = campanha;
            this.transportadora = transportadora;
            this.observacao = observacao;
            this.situacaopedido = situacaopedido;
            this.totalipi = totalipi;
            this.totalst = totalst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FirebaseCrash.log("Enviando o pedido para minhaRepresentacao...");
            progress.setMessage("Salvando o pedido...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            // The spinner cannot be cancelled, so the user cannot act while the request is in
            // flight.
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... urls) {
            try {
                // Network state is re-read here, so a connection lost after onResume still leads
                // to -1 and the offline queue.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) return -1;

                if (!networkInfo.isConnected()) return -1;

                // Sent with id "-1" and the trailing flags "false","true", the same values the
                // offline queue uses. compradores is read at this moment, after getCompradores has
                // filled it.
                JSONObject res = servicehttp.addPedido(mToken, ambiente,"-1",datapedido,condicao,situacaopedido,cliente,fornecedor,campanha,transportadora,String.valueOf(ttlpedido),String.valueOf(ttldesconto),observacao,"false","true",itenspedido,compradores,totalipi,totalst);
                // A missing reply is treated like any unexpected failure.
                if (res == null) return 999;

                // errocode is checked first: an error response (401, 999) has no "dados".
                int errocode = res.getInt("errocode");

                // Positive server codes pass straight through. Only 401 has its own branch in
                // onPostExecute, and any other positive code just re-enables the button and closes
                // the spinner.
                if (errocode > 0)
                    return errocode;

                // A response without "pedido" or "vendedor" throws and ends as 999.
                JSONObject dados = new JSONObject(res.getString("dados"));
                // These two values are stored before "retorno" is checked, so they are set even
                // when the server rejects the order.
                idpedido = dados.getString("pedido");
                nomevendedor = dados.getString("vendedor");
                http = null;

                // A true "retorno" means the server refused the order. The first set flag, in the
                // order condicao, data prevista, comprador, transportadora, pendencia, picks the
                // code.
                boolean retorno = dados.getBoolean("retorno");
                if (retorno) {
                    flag_erro_condicao = dados.getBoolean("flag_erro_condicao");
                    flag_erro_data_prevista = dados.getBoolean("flag_erro_data_prevista");
                    flag_erro_comprador = dados.getBoolean("flag_erro_comprador");
                    flag_erro_transportadora = dados.getBoolean("flag_erro_transportadora");
                    flag_erro_pendencia = dados.getBoolean("flag_erro_pendencia");

                    // For example, with both flag_erro_condicao and flag_erro_comprador true the
                    // task returns 1001 and the comprador problem is not reported in this round.
                    if (retorno && flag_erro_condicao == true) return 1001;
                    if (retorno && flag_erro_data_prevista == true) return 1002;
                    if (retorno && flag_erro_comprador == true) return 1003;
                    if (retorno && flag_erro_transportadora == true) return 1004;
                    if (retorno && flag_erro_pendencia == true) return 1005;
                    // A refusal with no flag set becomes the generic 999.
                    if (retorno) return 999;
                }

                // Reached only when "retorno" is false. A missing "ultimospedidos" array throws
                // and ends as 999.
                JSONArray ultimospedidos = dados.getJSONArray("ultimospedidos");
                // Client, supplier and status are looked up locally to store readable names with
                // the last-orders record.
                database.Cliente cc = db.getCliente(cliente);
                database.Fornecedor ff = db.getFornecedor(fornecedor);
                database.SituacaoPedido ss = db.getSituacaoPedido(situacaopedido);
                // The last-orders table is updated only when the server returned a real id rather
                // than the text "null".
                if (idpedido.compareToIgnoreCase("null") != 0) {
                    db.addDatabaseUltimosPedidos(idpedido, datapedido, String.valueOf(ttlpedido), cc.nome, situacaopedido, ss.nome, ff.nome, nomevendedor, ultimospedidos);
                }
                // 0 leads to the success dialog, and the draft is deleted only after the user
                // answers it.
                return 0;
            }catch (JSONException e) {
                e.printStackTrace();
                return 999;
            }catch (Exception e) {
                e.printStackTrace();
                return 999;
            }

        }

        @Override
        protected void onPostExecute(final Integer code) {
            //onPostExecute() for running in the UI(main thread) after background thread execution is finished
            btnSalvarPedido.setEnabled(true);
            progress.dismiss();
            if(code==800){
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Informe os itens do pedido, antes de salvá-lo!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1){}
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            if(code==0){
                // Stops a second tap from sending the already accepted order again.
                btnSalvarPedido.setEnabled(false);
                FirebaseCrash.log("Pedido adicionado com sucesso " + mUser);
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Pedido adicionado com sucesso! Deseja enviar o pedido por email ?")
                        .setPositiveButton("Sim",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                                // The draft is removed on either answer so the next new order
                                // starts empty.
                                db.deletePedido();
                                // The email screen needs a real server id. With "null" the user
                                // goes to VisaoGeral instead.
                                if (idpedido.compareToIgnoreCase("null") != 0) {
                                    Intent enviar = new Intent(addPedido.this, enviaremail.class);
                                    enviar.putExtra("idpedido",idpedido);
                                    enviar.putExtra("flagPedidoAdicionar",true);
                                    startActivity(enviar);
                                }else{
                                    Intent enviar = new Intent(addPedido.this, VisaoGeral.class);
                                    startActivity(enviar);
                                }
                            }
                        })
                        .setNegativeButton("Não",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1){
                                // The draft is deleted before leaving, as in the "Sim" branch.
                                db.deletePedido();
                                Intent l = new Intent(addPedido.this, VisaoGeral.class);
                                startActivity(l);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_email)
                        .show();


            }
            if (code==401){
                // Saving stays off because the order will be queued rather than resent from this
                // screen.
                btnSalvarPedido.setEnabled(false);
                FirebaseCrash.log("Necessário fazer o Login novamente " + mUser);
                // The token is removed before the dialog so the next screen asks for a login. The
                // order is queued with the trailing flags "false","true", as in the offline branch.
                edit.remove("token").commit();
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Necessário fazer o Login novamente! O Pedido foi salvo na memória do telefone e será enviado automaticamente!")
                        .setPositiveButton("ok",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                                // The queued copy is stored only when the user confirms the
                                // dialog. If the user never confirms, the draft stays and nothing
                                // is queued.
                                Boolean flag = db.addPedidoSincronizar("-1",condicao,situacaopedido,cliente,fornecedor,campanha,transportadora,String.valueOf(ttlpedido),String.valueOf(ttldesconto),observacao,"false","true",nomevendedor,itenspedido,compradores,totalipi,totalst);

                                // If queuing fails, the draft is kept and the user stays on this
                                // screen, so no data is lost.
                                if (flag == false) {
                                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo! " + mUser);
                                    new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo!")
                                            .setPositiveButton("ok",new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1)
                                                {

                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                } else {
                                    FirebaseCrash.log("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente " + mUser);
                                    new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente")
                                            .setNeutralButton("ok", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1){
                                                    // The draft is deleted only after a successful
                                                    // queue. The user then goes to Login because the
                                                    // token was removed.
                                                    db.deletePedido();
                                                    Intent l = new Intent(addPedido.this, Login.class);
                                                    startActivity(l);
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            // Codes 1001–1005 each map to one missing-field or pendency message. This dialog,
            // unlike the others, can be dismissed by touching outside.
            if (code >= 1001 && code <= 1005) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(addPedido.this);
                builder.setTitle( "minhaRepresentacao");
                builder.setNeutralButton("ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1){}
                });

                if (code == 1001) {
                    builder.setMessage("Informe a condição de pagamento do pedido!");
                }

                if (code == 1002) {
                    builder.setMessage("Informe a data prevista de entrega do pedido!");
                }

                if (code == 1003) {
                    builder.setMessage("Informe o comprador!");
                }

                if (code == 1004) {
                    builder.setMessage("Informe a transportadora do pedido!");
                }

                if (code == 1005) {
                    builder.setMessage("O Cliente possui uma pendência que bloqueia o cadastro do pedido!");
                }
                android.support.v7.app.AlertDialog alerta = builder.create();
                alerta.show();
            }
            if(code==999){
                // The button stays enabled so the user can retry the same save.
                btnSalvarPedido.setEnabled(true);
                progress.dismiss();
                FirebaseCrash.log("Ocorreu um erro inesperado ao cadastrar o pedido " + mUser);
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao cadastrar o pedido. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
            if(code==-1){
                // The toast appears right away. Queuing waits until the user confirms the dialog.
                Toast.makeText(addPedido.this,"Não há conexão com a Internet no momento para enviar o pedido!",Toast.LENGTH_LONG).show();
                FirebaseCrash.log("Não há conexão com a internet no momento para enviar o pedido para minhaRepresentacao...");
                new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento. O pedido será salvo na memória do telefone e será enviado automaticamente quando houver conexão com a Internet!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1){
                                // The offline path queues the order as new ("false","true") and
                                // returns to VisaoGeral, not Login, because the token is still
                                // kept.
                                Boolean flag = db.addPedidoSincronizar("-1",condicao,situacaopedido,cliente,fornecedor,campanha,transportadora,String.valueOf(ttlpedido),String.valueOf(ttldesconto),observacao,"false","true",nomevendedor,itenspedido,compradores,totalipi,totalst);

                                // On a failed queue the draft stays in place for another try.
                                if (flag == false) {
                                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo! " + mUser);
                                    new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo!")
                                            .setPositiveButton("ok",new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1)
                                                {

                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                } else {
                                    FirebaseCrash.log("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente " + mUser);
                                    new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente")
                                            .setNeutralButton("ok", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1){
                                                    // Once the copy is queued the draft is removed.
                                                    // Navigation goes to VisaoGeral, not Login.
                                                    db.deletePedido();
                                                    Intent l = new Intent(addPedido.this, VisaoGeral.class);
                                                    startActivity(l);
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }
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
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps created fragments in the given manager and calls getItem only
         * for pages it does not already hold.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Only positions 0–2 are handled, matching getCount. Any other position would return
            // null.
            switch (position) {
                case 0:
                    tabdadoscadastrais tab1 = new tabdadoscadastrais();
                    fragment = tab1;
                    // A new Bundle per fragment is required, because the shared args field is
                    // overwritten on each call.
                    args = new Bundle();
                    args.putString("token",mToken);
                    tab1.setArguments(args);
                    break;
                case 1:
                    tabitenspedido tab2 = new tabitenspedido();
                    args = new Bundle();
                    args.putString("token",mToken);
                    tab2.setArguments(args);
                    fragment = tab2;
                    break;
                case 2:
                    comprador_pedido tab3 = new comprador_pedido();
                    fragment = tab3;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles appear on the tabs linked in onCreate.
            String paginaAtual = null;
            switch (position) {
                case 0:
                    paginaAtual = "Cadastro";
                    break;
                case 1:
                    paginaAtual = "Itens";
                    break;
                case 2:
                    paginaAtual = "Comprador";
                    break;
            }
            return paginaAtual;
        }
    }

    /**
     * Appends one {"comprador": name} object to compradores for each checked buyer row in
     * comprador_pedido. With rows 1 and 3 checked, the array ends with two objects holding those
     * rows' names. compradores must already be non-null, which onClickSalvarPedido ensures by
     * creating a fresh array right before calling.
     */
    public void getCompradores(){
        try{
            boolean chk = false;
            JSONObject item = new JSONObject();
            String nome = "";
            if(comprador_pedido.mChk1!=null)
                chk = comprador_pedido.mChk1.isChecked();
            // The six blocks repeat the same step for rows 1 to 6. A row's name field is read only
            // when the check gives true.
            if(chk==true){
                nome = comprador_pedido.mNome1.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }
            if(comprador_pedido.mChk2!=null)
                chk = comprador_pedido.mChk2.isChecked();
            if(chk==true){
                nome = comprador_pedido.mNome2.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }

            if(comprador_pedido.mChk3!=null)
                chk = comprador_pedido.mChk3.isChecked();
            if(chk==true){
                nome = comprador_pedido.mNome3.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }

            if(comprador_pedido.mChk4!=null)
                chk = comprador_pedido.mChk4.isChecked();
            if(chk==true){
                nome = comprador_pedido.mNome4.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }

            if(comprador_pedido.mChk5!=null)
                chk = comprador_pedido.mChk5.isChecked();
            if(chk==true){
                nome = comprador_pedido.mNome5.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }

            if(comprador_pedido.mChk6!=null)
                chk = comprador_pedido.mChk6.isChecked();
            if(chk==true){
                nome = comprador_pedido.mNome6.getText().toString();
                item = new JSONObject();
                item.put("comprador",nome);
                compradores.put(item);
            }

        }catch (JSONException e) {
            // A JSON error stops collection, and the buyers already added stay in the array.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("minhaRepresentacao")
                .setCancelable(false)
                .setMessage("Deseja cancelar esse pedido ?")
                .setPositiveButton("sim",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // The draft is removed before navigating so a later new order does not
                        // inherit its items.
                        db.deletePedido();
                        Intent p = new Intent(addPedido.this, VisaoGeral.class);
                        startActivity(p);
                    }
                })
                .setNegativeButton("não",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1){}
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Opens the product picker for the draft's supplier and order id. The picker adds items to the
     * local draft, and onResume then shows the updated totals.
     */
    public View.OnClickListener onClickAdicionarProduto = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FirebaseCrash.log( "Adicionar produto ao pedido...");
            // The draft is read at click time so the supplier reflects any change made in the
            // first tab.
            database.Pedido pp = db.getPedido();
            Intent p = new Intent(addPedido.this, selecionarProduto.class);
            p.putExtra("idfornecedorselecionado",pp.fornecedor);
            p.putExtra("flagnovopedido",false);
            p.putExtra("idpedido",pp.idpedido);
            p.putExtra("flagPedidoAdicionar",true);
            startActivity(p);
        }
    };

    /**
     * Asks for confirmation, then checks, in order, the order status, a non-zero item total and
     * the supplier's minimum order. Only then does it disable saving and start
     * adicionarPedidoTask.
     */
    public View.OnClickListener onClickSalvarPedido = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new android.support.v7.app.AlertDialog.Builder(addPedido.this)
                    .setTitle("minhaRepresentacao")
                    .setCancelable(false)
                    .setMessage("Deseja salvar o pedido ?")
                    .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {

                                // The status comes from the static spinner of the first tab.
                                // Saving is blocked only when nothing is selected and the position
                                // is 0.
                                database.SituacaoPedido textsituacao = (database.SituacaoPedido)tabdadoscadastrais.selectSituacaoPedido.getSelectedItem();
                                if (textsituacao == null){
                                    int pos = tabdadoscadastrais.selectSituacaoPedido.getSelectedItemPosition();
                                    if (pos == 0) {
                                        Toast.makeText(addPedido.this, "Informe a situação do pedido!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }


                                // Each stored item becomes one JSON object. Quantity and unit
                                // price have commas turned into dots, so "2,5" is sent as "2.5".
                                List<database.ItemPedido> itens = db.listItensPedido();
                                double ttlpedido = 0;
                                double ttldesconto = 0;
                                JSONArray itenspedido = new JSONArray();
                                for (int i = 0; i < itens.size(); i++) {
                                    database.ItemPedido o = itens.get(i);
                                    JSONObject item = new JSONObject();
                                    item.put("codigoproduto", o.idproduto);
                                    item.put("qtdeProduto", o.quantidade.replace(",", "."));
                                    item.put("valorunitario", o.valorunitario.replace(",", "."));
                                    item.put("iddesconto", o.iddesconto);
                                    item.put("valordesconto", o.valordesconto);
                                    item.put("valortotalproduto", o.valortotalproduto);
                                    item.put("quantidade", o.quantidade.replace(",", "."));
                                    itenspedido.put(item);
                                    // Line totals and discounts are parsed with parseDouble as
                                    // stored, so they must use dot decimals. For example, items of
                                    // "100.0" and "50.5" give ttlpedido 150.5, while a comma value
                                    // throws and shows the generic toast.
                                    ttlpedido = ttlpedido + Double.parseDouble(o.valortotalproduto);
                                    ttldesconto = ttldesconto + Double.parseDouble(o.valordesconto);
                                }
                                // A zero total, whether from no items or only zero-valued items,
                                // stops the save with a hint.
                                if (ttlpedido == 0) {
                                    Toast.makeText(addPedido.this, "Adicione produtos ao pedido!", Toast.LENGTH_LONG).show();
                                } else {
                                    database.Pedido pedido = db.getPedido();
                                    if (pedido == null) {
                                        Toast.makeText(addPedido.this, "Ocorreu um erro inesperado ao enviar o pedido!", Toast.LENGTH_LONG).show();
                                    } else {


                                        if (pedido != null) {
                                            database.Fornecedor objFornecedor = db.getFornecedor(pedido.fornecedor);
                                            // The minimum-order check is skipped when the supplier
                                            // is not found or has an empty minimum.
                                            if (objFornecedor != null && objFornecedor.pedidominimo.length() > 0) {
                                                // The minimum is stored as Brazilian text. Dots are
                                                // stripped and the comma becomes a dot, so
                                                // "1.234,56" becomes 1234.56.
                                                double pedidominimo = Double.parseDouble(objFornecedor.pedidominimo.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(",", "."));
                                                if (pedidominimo > 0) {
                                                    String valor = currencyFormatter.format(pedidominimo);
                                                    // For example, with a minimum of 1234.56 and a total
                                                    // of 1000.0, a toast shows the formatted minimum and
                                                    // nothing is sent.
                                                    if (ttlpedido < pedidominimo) {
                                                        Toast.makeText(addPedido.this, "A representada " + objFornecedor.nome + " possui pedido mínimo de " + valor, Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                }
                                            }

                                        }

                                        // Disabled before the task starts.
                                        // adicionarPedidoTask.onPostExecute turns it back on for
                                        // every code except success and 401.
                                        btnSalvarPedido.setEnabled(false);

                                        FirebaseCrash.log("Salvando o pedido...");
                                        // A fresh array makes each save start without buyers from
                                        // an earlier attempt.
                                        compradores = new JSONArray();
                                        getCompradores();

                                        // The draft's payment condition, IPI and ST totals go in
                                        // as strings, while the two computed totals go in as
                                        // doubles.
                                        adicionarPedidoTask mAddPedido = new adicionarPedidoTask(itenspedido, ttlpedido, ttldesconto, pedido.datapedido, pedido.cliente, pedido.condicaopagamentopedido, pedido.fornecedor, pedido.campanha, pedido.transportadora, pedido.observacao, pedido.situacaopedido,pedido.total_ipi,pedido.total_st);
                                        mAddPedido.execute();
                                    }
                                }
                            } catch (JSONException e) {
                                // Any failure while building the items or reading the draft shows
                                // the same toast and leaves the button enabled.
                                e.printStackTrace();
                                Toast.makeText(addPedido.this, "Ocorreu um erro inesperado ao enviar o pedido!", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(addPedido.this, "Ocorreu um erro inesperado ao enviar o pedido!", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }
    };
}
