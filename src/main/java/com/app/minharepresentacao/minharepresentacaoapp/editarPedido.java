/*
 * Edits an existing sales order that the local database holds as a single current draft, then
 * sends the changes to the server or queues them for later sync. onCreate binds the views and
 * reads the stored credentials. Each onResume reads the order id from the Intent, wires the
 * buttons and starts carregar_dados, which opens the database, loads the draft, shows its totals
 * and builds the three-tab pager. Saving runs attemptAtualizarPedido, which validates the form,
 * builds the item JSON and totals and gathers buyers through getCompradores; AtualizarPedidoTask
 * then posts everything and maps the outcome to an integer code that its onPostExecute turns into
 * dialogs, offline queueing or a new login. The tasks and listeners share db, progress,
 * connectivityManager and compradores, so a save needs onResume and a finished load to have run
 * first.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Activity;
import android.app.ProgressDialog;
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
import layout.editar_tabdadoscadastrais;
import layout.editar_tabitenspedido;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers open it with an Intent carrying "idpedido" and optionally "flagSelecionarCliente"; the
 * order data itself comes from db.getPedido(), which takes no id and returns the one current
 * draft.
 */
public class editarPedido extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    TabLayout tabLayout;
    Button btnSalvarPedido;
    Button btnAddProdutoPedido;
    Button btnEnviarEmail;
    TextView totalpedido;
    TextView totaldesconto;

    /**
     * Passed as the environment argument to both the token check and servicehttp.addPedido, so
     * every server call this screen makes goes to the same environment.
     */
    String ambiente = "prod";
    /**
     * These four selection ids are set back to null on every onResume.
     */
    String idclienteselecionado = null;
    String idprodutoselecionado = null;
    String idfornecedorselecionado = null;
    String nomefornecedorselecionado = null;

    NumberFormat currencyFormatter;
    /**
     * Stays null until carregar_dados has opened it in the background; the back dialog, the
     * add-product button and both tasks all use this same instance afterwards.
     */
    database db = null;
    /**
     * Read from the Intent on each onResume and passed on to the first two tabs, to product
     * selection and to the e-mail screen; the save itself sends the draft's own idpedido instead.
     */
    String idpedido ="";
    servicehttp http = new servicehttp();
    String nomevendedor = "";
    /**
     * The draft loaded by carregar_dados; when it is null the load is treated as failed and the
     * user is sent to VisaoGeral.
     */
    database.Pedido p;
    ConnectivityManager connectivityManager;
    /**
     * First taken in onResume to decide whether the token is checked after loading, then refreshed
     * by AtualizarPedidoTask right before sending.
     */
    NetworkInfo networkInfo;
    SharedPreferences settings;
    /**
     * Editor on the "datauser" preferences, used only to drop the stored token when the session
     * turns out to be invalid.
     */
    SharedPreferences.Editor edit;
    String mToken;
    DrawerLayout drawer;
    /**
     * When true the screen was opened for a different flow and Back leaves without the discard
     * prompt.
     */
    boolean flagSelecionarCliente;
    TextView totalipi;
    TextView totalst;
    Bundle args;

    View v1;
    View v2;

    int flag_pedido = 0;

    /**
     * Created in onResume and reused by AtualizarPedidoTask for its spinner, so a save started
     * before onResume would find it null.
     */
    ProgressDialog progress = null;
    boolean click_btn_salvar_pedido = false;

    ProgressBar mProgressView;

    String mUser = "";
    String mPassword = "";
    /**
     * Loads the draft off the main thread, then on the main thread fills the totals, checks the
     * session token and attaches the tab adapter.
     */
    public class carregar_dados extends AsyncTask<Void, Void, Integer> {

        /**
         * A separate dialog from the activity's progress field, so the load spinner and the save
         * spinner never share state.
         */
        ProgressDialog progress = new ProgressDialog(editarPedido.this);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("VendasApp");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            try {
                // Both the HTTP helper and the database are rebuilt on every run; the database
                // must be opened before getPedido can read the draft.
                http = new servicehttp();
                db = new database(editarPedido.this);
                db.openDataBase();
                p = db.getPedido();
                return 0;
            }
            catch (Exception e){
               // Any failure here is only logged; p then stays at its previous value, which is
               // null on first load.
               FirebaseCrash.log("Atualizando os dados internos");
                return 0;
            }
            finally {
                // The return in finally overrides the others, so the result code is always 0 and
                // onPostExecute decides solely from p.
                return 0;}

        }

        @Override
        protected void onPostExecute(final Integer code) {
            progress.dismiss();
            if (p == null) {
                Intent visaogeral = new Intent(editarPedido.this, VisaoGeral.class);
                startActivity(visaogeral);
            } else {
                if (p != null) {
                    // Totals are kept as numeric strings and shown in Brazilian currency; for
                    // example "1234.5" is parsed to 1234.5 and shown as R$ 1.234,50.
                    double amount = Double.valueOf(p.totalpedido);
                    totalpedido.setText(currencyFormatter.format(amount));

                    amount = Double.valueOf(p.totaldesconto);
                    totaldesconto.setText(currencyFormatter.format(amount));
                    // IPI and ST totals are optional: a null or empty value leaves the label as it
                    // is instead of showing zero.
                    if ((p.total_ipi != null) && (p.total_ipi.length()>0)) {
                        amount = Double.valueOf(p.total_ipi);
                        totalipi.setText(currencyFormatter.format(amount));
                    }
                    if ((p.total_st != null) && (p.total_st.length()>0)) {
                        amount = Double.valueOf(p.total_st);
                        totalst.setText(currencyFormatter.format(amount));
                    }
                }
                // The token is only validated when a connection exists; offline the screen stays
                // usable with the stored token.
                if (networkInfo!=null) {
                    if (networkInfo.isConnected()) {
                        util uu = new util();
                        // An invalid token removes it from preferences, clears the editor and
                        // sends the user to Login.
                        boolean res = uu.checkValidationToken(ambiente, mToken, mUser, mPassword);
                        if (!res) {
                            edit.remove("token").commit();
                            edit = null;
                            Intent login = new Intent(editarPedido.this, Login.class);
                            startActivity(login);
                            // edit is gone, so this screen can't be used again.
                            finish();
                        }
                    }
                }
                // The adapter is created only after the draft is loaded so the tabs can read it;
                // every onResume builds a fresh adapter, refreshing the tabs after returning from
                // product selection.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mSectionsPagerAdapter);
            }
        }

        @Override
        protected void onCancelled() {
            progress.dismiss();
        }
    }


    JSONArray compradores;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editar_pedido2);

        mProgressView = (ProgressBar) findViewById(R.id.progress);

        mViewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        btnSalvarPedido = (Button) findViewById(R.id.btnSalvarPedido);
        btnEnviarEmail = (Button) findViewById(R.id.btnEnviarEmail);
        totalpedido = (TextView) findViewById(R.id.textViewTotalPedido);
        totaldesconto = (TextView) findViewById(R.id.textViewTotalDesconto);
        btnAddProdutoPedido = (Button) findViewById(R.id.btnAddProduto);
        totalipi =  (TextView) findViewById(R.id.textViewTotalIPI);
        totalst = (TextView) findViewById(R.id.textViewTotalST);

        // All three values default to an empty string when nothing is stored; user and password
        // are reused for token validation.
        settings = getSharedPreferences("datauser", MODE_PRIVATE);
        edit = settings.edit();
        mToken = settings.getString("token", "");
        mUser = settings.getString("user", "");
        mPassword = settings.getString("password", "");
    }
    @Override
    public void onBackPressed() {
        // Outside the select-client flow, leaving asks for confirmation because a confirmed exit
        // discards the edits.
        if (flagSelecionarCliente!=true) {
            new AlertDialog.Builder(this)
                    .setTitle("VendasApp")
                    .setCancelable(false)
                    .setMessage("Deseja sair desse pedido ? Nenhuma informação será salva.")
                    .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the local draft, so edits not yet saved are lost, and opens
                            // the overview.
                            db.deletePedido();
                            Intent r = new Intent(editarPedido.this, VisaoGeral.class);
                            startActivity(r);
                            finish();
                        }

                    })
                    .setNegativeButton("não", new DialogInterface.OnClickListener() {
                        // Choosing "não" just closes the dialog and keeps the user on this screen.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Supplies the three tabs: registration data, order items and buyers.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position)
            {
                case 0:
                    editar_tabdadoscadastrais tab1 = new editar_tabdadoscadastrais();

                    // The shared args field is replaced for each tab; only the order id and token
                    // are passed.
                    args = new Bundle();
                    args.putString("idpedido", idpedido);
                    args.putString("token", mToken);
                    tab1.setArguments(args);

                    return tab1;
                case 1:
                    editar_tabitenspedido tab2 = new editar_tabitenspedido();

                    args = new Bundle();
                    args.putString("idpedido", idpedido);
                    args.putString("token", mToken);
                    tab2.setArguments(args);

                    return tab2;
                case 2:
                    // The buyer tab gets no arguments; its checkboxes and names are later read
                    // back through getCompradores.
                    comprador_pedido tab3 = new comprador_pedido();
                    return tab3;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases handled in getItem and getPageTitle,
            // otherwise the pager asks for a position that returns null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Cadastro";
                case 1:
                    return "Itens";
                case 2:
                    return "Comprador";
            }
            return null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        try {

            // This dialog is the one AtualizarPedidoTask shows while saving.
            progress = new ProgressDialog(this);

            idprodutoselecionado = null;
            idfornecedorselecionado = null;
            nomefornecedorselecionado = null;
            idclienteselecionado = null;

            Intent i = getIntent();
            // getStringExtra gives null if the caller omitted "idpedido"; that null is then passed
            // on to the tabs.
            idpedido = i.getStringExtra("idpedido");
            flagSelecionarCliente = i.getBooleanExtra("flagSelecionarCliente", false);
            Locale locale = new Locale("pt", "BR");
            // pt-BR formatting uses a comma for decimals and dots for thousands, matching how
            // minimum-order values are parsed during save.
            currencyFormatter = NumberFormat.getCurrencyInstance(locale);

            // Ties the tabs to the pager; the adapter itself is attached later by carregar_dados.
            tabLayout.setupWithViewPager(mViewPager);

            connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
            // Snapshot of the active network used by carregar_dados; null means no network at all.
            networkInfo = connectivityManager.getActiveNetworkInfo();

            btnSalvarPedido.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Saving happens only after the user confirms in this dialog.
                    new AlertDialog.Builder(editarPedido.this)
                            .setTitle("VendasApp")
                            .setCancelable(false)
                            .setMessage("Deseja salvar o pedido ?")
                            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    attemptAtualizarPedido();
                                }
                            })
                            .setNegativeButton("não", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    FirebaseCrash.log("Escolheu não salvar o pedido existente...");
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();


                }
            });

            btnEnviarEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Re-enables both buttons and saves straight away without the confirmation;
                    // the choice to send by e-mail is offered in the success dialog.
                    btnSalvarPedido.setEnabled(true);
                    btnEnviarEmail.setEnabled(true);
                      FirebaseCrash.log("Enviar o pedido por email...");
                      attemptAtualizarPedido();
                }
            });

            btnAddProdutoPedido.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                   FirebaseCrash.log("Adicionar produto no pedido existente...");
                    // Reads the draft again so product selection is limited to the order's
                    // supplier; the false flags tell selecionarProduto this is an existing order,
                    // not a new one.
                    database.Pedido pp = db.getPedido();

                    Intent p = new Intent(editarPedido.this,selecionarProduto.class);
                    p.putExtra("idfornecedorselecionado", pp.fornecedor);
                    p.putExtra("flagnovopedido", false);
                    p.putExtra("idpedido", idpedido);
                    p.putExtra("flagPedidoAdicionar", false);
                    startActivity(p);
                }
            });

            // A new task instance is created on each resume, since an AsyncTask can be executed
            // only once.
            carregar_dados mCarregarDados = new carregar_dados();
            mCarregarDados.execute((Void) null);
        }
        catch(Exception e) {
            // The log line names the order id only when a draft was loaded earlier.
            if (p!=null)
              FirebaseCrash.log("Erro inesperado ao atualizar pedido ( id " + p.idpedido + ") "+mUser);
             else
               FirebaseCrash.log("Erro inesperado ao atualizar pedido. Nao carregou o pedido. "+mUser);
            FirebaseCrash.log(e.getMessage());
            // Any setup failure shows a single dialog whose button returns to the overview.
            new AlertDialog.Builder(this)
                    .setTitle("VendasApp")
                    .setCancelable(false)
                    .setMessage("Ocorreu um erro inesperado ao atualizar o pedido. Entre em contato através contato@app.example")
                    .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent p = new Intent(editarPedido.this, VisaoGeral.class);
                            startActivity(p);
                        }
                    })
                    .show();
        }
    }

    /**
     * Validates the form and the items, computes the totals and starts AtualizarPedidoTask;
     * returns 999 after showing a Toast when validation stops the save, otherwise 0, and both
     * callers in this class ignore the value.
     */
    public int attemptAtualizarPedido() {

        try {
            Double totalpedido = 0.0;
            Double totaldesconto = 0.0;
            // The fields are read through static members of the tab fragment classes rather than
            // through the pager's fragment instances.
            String textcliente = editar_tabdadoscadastrais.mCliente.getText().toString();
            String textfornecedor = editar_tabdadoscadastrais.mFornecedor.getText().toString();
            database.SituacaoPedido textsituacao = (database.SituacaoPedido) editar_tabdadoscadastrais.selectSituacaoPedido.getSelectedItem();

            // Checks run in a fixed order, client, then supplier, then status, and only the first
            // missing one is reported.
            if (textcliente.isEmpty()) {
                Toast.makeText(this, "Informe o cliente!", Toast.LENGTH_LONG).show();
                return 999;
            }
            if (textfornecedor.isEmpty()) {
                Toast.makeText(this, "Informe a representada!", Toast.LENGTH_LONG).show();
                return 999;
            }
            if (textsituacao == null) {
                Toast.makeText(this, "Informe a situação do pedido!", Toast.LENGTH_LONG).show();
                return 999;
            }

            // Items come from the local database, not from the items tab, so only items already
            // stored in the draft are sent.
            List<database.ItemPedido> itens = db.listItensPedido();

            JSONArray itenspedido = new JSONArray();
            for (int i = 0; i < itens.size(); i++) {
                database.ItemPedido o = itens.get(i);
                JSONObject item = new JSONObject();

                item.put("codigoproduto", o.idproduto);
                // Decimal commas become dots for the server, for example "2,5" becomes "2.5"; the
                // same value is sent under both qtdeProduto and quantidade.
                item.put("qtdeProduto", o.quantidade.replace(",", "."));
                item.put("valorunitario", o.valorunitario.replace(",", "."));
                item.put("iddesconto", o.iddesconto);
                item.put("valordesconto", o.valordesconto);
                item.put("valortotalproduto", o.valortotalproduto);
                item.put("quantidade", o.quantidade.replace(",", "."));

                itenspedido.put(item);

                // valortotalproduto and valordesconto are parsed without any comma replacement, so
                // they must already use a dot as decimal separator.
                totalpedido = totalpedido + Double.parseDouble(o.valortotalproduto);
                totaldesconto = totaldesconto + Double.parseDouble(o.valordesconto);

                // The check runs after each item is added, so it stops the save when the running
                // total is still zero, for example when the first item is worth 0; an empty list
                // skips it and the task reports 800 instead.
                if (totalpedido == 0.0) {
                    Toast.makeText(this, "Adicione produtos ao pedido!", Toast.LENGTH_LONG).show();
                    return 999;
                }
            }

            // The draft supplies the supplier used for the minimum-order check and every header
            // field sent to the server.
            database.Pedido pp = db.getPedido();
            //validar se a representada tem pedido mínimo.
            if (pp!=null) {
                database.Fornecedor objFornecedor = db.getFornecedor(pp.fornecedor);
                if (objFornecedor != null) {
                    if (objFornecedor.pedidominimo.length()>0) {
                        // Stored minimums use Brazilian format: "1.500,00" has its thousands dots
                        // removed to give "1500,00", then the comma becomes a dot to give 1500.0;
                        // an empty value skips the check.
                        double pedidominimo = Double.parseDouble(objFornecedor.pedidominimo.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(",", "."));
                        if (pedidominimo > 0.0) {
                            String valor = currencyFormatter.format(pedidominimo);
                            // A minimum of zero or less means no minimum; otherwise, for example,
                            // a total of 1200.0 against 1500.0 blocks the save with the formatted
                            // minimum in the message.
                            if (totalpedido < pedidominimo) {
                                Toast.makeText(this, "A representada " + objFornecedor.nome + " possui pedido mínimo de " + valor, Toast.LENGTH_LONG).show();
                                return 999;
                            }
                        }
                    }
                }
            }

            FirebaseCrash.log("Salvando a atualização do pedido...");
            // The buyer list is rebuilt from scratch before every save so buyers from an earlier
            // attempt are not sent twice.
            compradores = new JSONArray();
            getCompradores();

            // The totals are the ones just summed from the items, while IPI and ST totals are
            // taken unchanged from the draft.
            AtualizarPedidoTask mAtualizarPedido = new AtualizarPedidoTask(pp.idpedido, pp.datapedido, pp.condicaopagamentopedido, pp.situacaopedido, pp.cliente, pp.fornecedor, pp.campanha, pp.transportadora, totalpedido.toString(), totaldesconto.toString(), pp.observacao, itenspedido, pp.vendedor, pp.total_ipi, pp.total_st);
            mAtualizarPedido.execute();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return 0;
    }

    /**
     * Appends one {"comprador": name} object to compradores for each of the six buyer slots whose
     * checkbox is checked, in slot order 1 to 6; compradores must already hold an array.
     */
    public void getCompradores(){
        boolean chk = false;

        try {
            JSONObject item = new JSONObject();
            String nome ="";
            // sem checkbox, chk mantém o valor anterior
            if (comprador_pedido.mChk1!=null) chk = comprador_pedido.mChk1.isChecked();
            // The name is taken as typed, so an empty name still adds an entry with an empty
            // string.
            if (chk) {
                nome = comprador_pedido.mNome1.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }

            if (comprador_pedido.mChk2!=null) chk = comprador_pedido.mChk2.isChecked();
            if (chk) {
                nome = comprador_pedido.mNome2.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }

            if (comprador_pedido.mChk3!=null) chk = comprador_pedido.mChk3.isChecked();
            if (chk) {
                nome = comprador_pedido.mNome3.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }

            if (comprador_pedido.mChk4!=null) chk = comprador_pedido.mChk4.isChecked();
            if (chk) {
                nome = comprador_pedido.mNome4.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }

            if (comprador_pedido.mChk5!=null) chk = comprador_pedido.mChk5.isChecked();
            if (chk) {
                nome = comprador_pedido.mNome5.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }

            if (comprador_pedido.mChk6!=null) chk = comprador_pedido.mChk6.isChecked();
            if (chk) {
                nome = comprador_pedido.mNome6.getText().toString();
                item = new JSONObject();
                item.put("comprador", "" + nome);
                compradores.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the order to the server and reports the outcome as a code: -1 without a connection,
     * 800 for no items, 0 on success, 1001 to 1007 for server validation flags, the server's
     * errocode when it is nonzero, and 999 for every other failure.
     */
    public class AtualizarPedidoTask extends AsyncTask<Void, Void, Integer> {

        String idpedido = "";
        String datapedido = "";
        String condicaopagamentopedido = "";
        String situacaopedido = "";
        String cliente = "";
        String fornecedor = "";
        String campanha = "";
        String transportadora = "";
        String totalpedido = "";
        String totaldesconto = "";
        String observacao = "";
        JSONArray itenspedido = null;
        String vendedor = "";
        String totalipi = "";
        String totalst = "";

        /**
         * Filled from the server reply; each maps to one code from 1001 to 1007 in declaration
         * order.
         */
        boolean flag_erro_condicao = false;
        boolean flag_erro_data_prevista = false;
        boolean flag_erro_comprador = false;
        boolean flag_erro_transportadora = false;
        boolean flag_erro_pendencia = false;
        boolean flag_erro_bloquear_venda = false;
        boolean flag_erro_bloquear_faturado = false;

        public AtualizarPedidoTask( String idpedido,String datapedido,String condicaopagamentopedido,String situacaopedido,String cliente,String fornecedor,String campanha,String transportadora,String totalpedido,String totaldesconto,String observacao, JSONArray itenspedido, String vendedor, String totalipi, String totalst) {
            this.idpedido = idpedido;
            this.datapedido = datapedido;
            this.condicaopagamentopedido = condicaopagamentopedido;
            this.situacaopedido = situacaopedido;
            this.cliente = cliente;
            this.fornecedor = fornecedor;
            this.campanha = campanha;
            this.transportadora = transportadora;
            this.totalpedido = totalpedido;
            this.totaldesconto = totaldesconto;
            this.observacao = observacao;
            this.itenspedido = itenspedido;
            this.vendedor = vendedor;
            this.totalipi = totalipi;
            this.totalst = totalst;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            FirebaseCrash.log("Atualizando o pedido para VendasApp...");
            progress.setMessage("Salvando o pedido...");
            progress.setTitle("VendasApp");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {

            try
            {
                // Re-checked here because the connection may have changed since onResume; a null
                // result and a disconnected network both give -1, which queues the order locally.
                networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null) {

                    if (networkInfo.isConnected() !=true)
                        return -1;

                    db.openDataBase();
                    click_btn_salvar_pedido = true;

                    // A null item array skips this check and is sent as it is; only an empty array
                    // gives 800.
                    if ((itenspedido!=null) && (itenspedido.length()==0)) {
                        return 800;
                    }
                    else {
                        // The two "false" literals are passed in the same positions as in
                        // addPedidoSincronizar, so queued and direct sends carry the same values.
                        JSONObject res = http.addPedido(mToken, ambiente, idpedido, datapedido, condicaopagamentopedido, situacaopedido, cliente, fornecedor, campanha, transportadora, totalpedido, totaldesconto, observacao, "false", "false", itenspedido, compradores, totalipi, totalst);
                        // A missing response is treated as a generic failure.
                        if (res == null) return 999;
                        int errocode = res.getInt("errocode");

                        // Nonzero server codes are passed through as they are; onPostExecute
                        // handles 401 by queueing the order and asking for a new login.
                        if (errocode != 0) {
                            return errocode;
                        } else {
                            // "dados" arrives as a JSON string inside the response, so it is parsed
                            // a second time; an error response has none.
                            JSONObject dados = new JSONObject(res.getString("dados"));

                            // Here retorno true means the server rejected the order; success
                            // continues only when it is false.
                            boolean retorno = dados.getBoolean("retorno");

                            if (retorno == true) {
                                flag_erro_condicao = dados.getBoolean("flag_erro_condicao");
                                flag_erro_data_prevista = dados.getBoolean("flag_erro_data_prevista");
                                flag_erro_comprador = dados.getBoolean("flag_erro_comprador");
                                flag_erro_transportadora = dados.getBoolean("flag_erro_transportadora");
                                flag_erro_pendencia = dados.getBoolean("flag_erro_pendencia");
                                flag_erro_bloquear_venda = dados.getBoolean("flag_erro_bloquear_venda");
                                flag_erro_bloquear_faturado = dados.getBoolean("flag_erro_bloquear_faturado");

                                // Every flag is read before any is tested, so a missing key throws
                                // JSONException and gives 999; when several are true the first in
                                // this order wins, for example condition and buyer both set gives
                                // 1001.
                                if ((retorno == true) && (flag_erro_condicao == true)) {
                                    return 1001;
                                }

                                if ((retorno == true) && (flag_erro_data_prevista == true)) {
                                    return 1002;
                                }

                                if ((retorno == true) && (flag_erro_comprador == true)) {
                                    return 1003;
                                }


                                if ((retorno == true) && (flag_erro_transportadora == true)) {
                                    return 1004;
                                }



                                    if ((retorno == true) && (flag_erro_pendencia == true))
                                        return 1005;


                                if ((retorno == true) && (flag_erro_bloquear_venda == true)) {
                                    return 1006;
                                }

                                if ((retorno == true) && (flag_erro_bloquear_faturado == true)) {
                                    return 1007;
                                }

                                // Rejected with none of the known flags set, so it falls back to
                                // the generic 999.
                                if (retorno == true) {
                                    return 999;
                                }
                            }

                            // The seller name returned by the server is stored with the order's
                            // entry in the recent-orders table.
                            nomevendedor = dados.getString("vendedor");



                            // "ultimospedidos" is also sent as a JSON string and parsed again; a
                            // missing local client, supplier or status record makes the lookups
                            // below fail and ends in the generic catch with 999.
                            JSONArray ultimospedidos = new JSONArray(dados.getString("ultimospedidos"));
                            database.Cliente cc = db.getCliente(cliente);
                            database.Fornecedor ff = db.getFornecedor(fornecedor);
                            database.SituacaoPedido ss = db.getSituacaoPedido(situacaopedido);
                            // The recent-orders entry is written before any deletion, so a failure
                            // here leaves both the draft and any pending sync copy in place.
                            db.addDatabaseUltimosPedidos(idpedido, datapedido, totalpedido, cc.nome, situacaopedido, ss.nome, ff.nome, nomevendedor, ultimospedidos);
                            // Once the server has the order, its pending sync copy and the local
                            // draft are removed so it is not sent again.
                            db.deletePedidoSincronizar(idpedido);
                            db.deletePedido();
                            return 0;
                        }
                    }
                }
                else
                {
                    return -1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 999;
            } catch (Exception e) {
                e.printStackTrace();
            }
                return 999;
        }

        @Override
        protected void onPostExecute(final Integer code) {

            progress.dismiss();
            // An empty item list only shows a notice; the draft stays for further editing.
            if (code == 800) {
                new AlertDialog.Builder(editarPedido.this)
                        .setTitle("VendasApp")
                        .setCancelable(false)
                        .setMessage("Informe os itens do pedido, antes de salvá-lo!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            // After a successful save the user chooses between the e-mail screen, which receives
            // the order id, and the overview.
            if (code == 0) {

                new AlertDialog.Builder(editarPedido.this)
                        .setTitle("VendasApp")
                        .setCancelable(false)
                        .setMessage("Pedido salvo com sucesso! Enviá-lo por email ?")
                        .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent enviar = new Intent(editarPedido.this, enviaremail.class);
                                enviar.putExtra("idpedido", idpedido);
                                startActivity(enviar);
                            }

                        })
                        .setNegativeButton("não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent l = new Intent(editarPedido.this, VisaoGeral.class);
                                startActivity(l);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            // Without a connection the order is queued for later sending with the same data the
            // task would have posted.
            if (code == -1) {
                FirebaseCrash.log("Nao ha conexao com a internet no momento para salvar o pedido "+mUser);
                // totalpedido and totaldesconto are already strings here; the queued copy holds
                // the buyer list built just before this save.
                boolean flag = db.addPedidoSincronizar(idpedido, condicaopagamentopedido, situacaopedido, cliente, fornecedor, campanha, transportadora, totalpedido.toString(), totaldesconto.toString(), observacao, "false", "false", vendedor, itenspedido, compradores, totalipi,totalst);

                if (flag != true){
                    FirebaseCrash.log("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo! "+mUser);
                    new AlertDialog.Builder(editarPedido.this)
                            .setTitle("VendasApp")
                            .setCancelable(false)
                            .setMessage("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else {
                    FirebaseCrash.log("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente "+mUser);
                    new AlertDialog.Builder(editarPedido.this)
                            .setTitle("VendasApp")
                            .setCancelable(false)
                            .setMessage("Pedido salvo na memória com sucesso. Será enviado automaticamente a cada 40 minutos (aproximadamente), ou pode ser enviado através do Atualizar Pedidos/Cliente")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The draft is deleted only once the queued copy was stored
                                    // and the user confirms, so a failed queue leaves the draft in
                                    // place.
                                    db.deletePedido();
                                    Intent l = new Intent(editarPedido.this, VisaoGeral.class);
                                    startActivity(l);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

                // Shown after the queue result dialog in both outcomes, so the user sees two
                // dialogs.
                new AlertDialog.Builder(editarPedido.this)
                        .setTitle("VendasApp")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                // Server validation rejections only show the reason; the draft stays so the user
                // can correct it and save again.
                if ((code >= 1001) && (code <= 1007)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(editarPedido.this);
                    builder.setTitle("VendasApp");
                    builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });

                    if (code == 1001) builder.setMessage("Informe a condição de pagamento do pedido!");
                    if (code == 1002) builder.setMessage("Informe a data prevista de entrega do pedido!");
                    if (code == 1003) builder.setMessage("Informe o comprador!");
                    if (code == 1004) builder.setMessage("Informe a transportadora do pedido!");
                    if (code == 1005) builder.setMessage("O Cliente possui uma pendência que bloqueia o cadastro do pedido!");
                    if (code == 1006) builder.setMessage("Esse pedido foi bloqueado para edição após a situação de Venda!");
                    if (code == 1007) builder.setMessage("Esse pedido foi bloqueado para edição após a situação de Faturado pela Representada!");

                    builder.create().show();
                }
                // On 401 the order is queued like the offline case and the draft is deleted only
                // if queueing worked.
                if (code == 401) {
                    boolean flag = db.addPedidoSincronizar(idpedido, condicaopagamentopedido, situacaopedido, cliente, fornecedor, campanha, transportadora, totalpedido.toString(), totaldesconto.toString(), observacao, "false", "false", vendedor, itenspedido, compradores, totalipi,totalst);
                    if (flag != true) {
                        new AlertDialog.Builder(editarPedido.this)
                                .setTitle("VendasApp")
                                .setCancelable(false)
                                .setMessage("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo!")
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    else {
                        db.deletePedido();
                    }
                    new AlertDialog.Builder(editarPedido.this)
                            .setTitle("VendasApp")
                            .setCancelable(false)
                            .setMessage("Necessário fazer o Login novamente! O Pedido foi salvo na memória do telefone e será enviado automaticamente!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The token is dropped only after the user acknowledges, then
                                    // Login is opened to get a new one.
                                    edit.remove("token").commit();
                                    Intent login = new Intent(editarPedido.this, Login.class);
                                    startActivity(login);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

                // Covers a missing response, parse errors, failed local lookups and rejections
                // without a known flag; the button returns to the overview.
                if (code == 999) {
                    new AlertDialog.Builder(editarPedido.this)
                            .setTitle("VendasApp")
                            .setCancelable(false)
                            .setMessage("Ocorreu um erro inesperado ao salvar o pedido na memório da telefone. O pedido não foi salvo!")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent visaogeral = new Intent(editarPedido.this, VisaoGeral.class);
                                    startActivity(visaogeral);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }
    }
}
