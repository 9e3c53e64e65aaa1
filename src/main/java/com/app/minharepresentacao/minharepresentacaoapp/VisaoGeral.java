package com.app.minharepresentacao.minharepresentacaoapp;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener itself, so onNavigationItemSelected receives every drawer tap;
 * the inner task, adapter and filter classes reach this instance's fields directly, which is how
 * db, http, mToken, the views and the dialogs are shared among them.
 */
public class VisaoGeral extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created and opened in carregar_dados.doInBackground; the drawer handlers, the add button,
     * the other tasks, both upload threads and the card clicks all use this same instance.
     */
    database db;
    /**
     * User row read in carregar_dados.onPostExecute; atualizardados takes its
     * dataUltimaAtualizacao as the point from which the server sends changes.
     */
    database.Usuario user;
    /**
     * Server client; carregar_dados and CheckVersaoAppTask each put a new instance here in their
     * background step, and the other tasks and threads use whatever instance is current.
     */
    servicehttp http;
    /**
     * The private "datauser" preferences, loaded in onResume; they hold the token, password, user,
     * dataatualizacaoapp and flagAdministrador keys.
     */
    SharedPreferences settings;
    /**
     * Editor shared by every writer of settings; each change is followed by commit(), which writes
     * it at once.
     */
    SharedPreferences.Editor edit;
    public String id = "";
    public String nome = "";
    public String representante = "";
    /**
     * Response for "dadosgerais", written by atualizardados.doInBackground on its worker thread
     * and read by its onPostExecute on the UI thread.
     */
    public JSONObject jsondados = null;
    /**
     * Response for "ultimospedidos", filled in the same background call; its own errocode decides
     * the final dialog of atualizardados.
     */
    public JSONObject jsontultimospedidos = null;
    /**
     * Gate for enviar_clientes_pedidos: 0 at start and after the refresh dialog's yes, -1 when the
     * upload finds no network, 999 when an order's response has retorno true. The upload runs only
     * while the value is not negative, so 999 still lets it run.
     */
    int flag_atualizar = 0;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    /**
     * One dialog shared by the refresh, upload and order-opening flows; each flow sets title,
     * message and style again before show, and card binding dismisses it.
     */
    ProgressDialog progress = null;
    /**
     * Handles of the running tasks, kept so onStop can cancel them; every start creates a new task
     * object, since an AsyncTask instance runs only once.
     */
    carregar_dados mCarregarDados;
    atualizardados update_dados;
    /**
     * Set to true in atualizardados.onPreExecute and back to false only in its onCancelled.
     */
    boolean flag_check_atualizar = false;
    ActionBarDrawerToggle toggle;
    Button btnAddPedido;

    DrawerLayout drawer;
    NavigationView navigationView;

    /**
     * Parses the dataatualizacaoapp stamp in CheckVersaoAppTask, while df below writes it; both
     * use the same pattern, so a stamp written by one is read back by the other.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * The "login" intent extra: true selects the network refresh path in onResume and is passed on
     * to the product and client import methods.
     */
    boolean flaglogin;
    Toolbar toolbar;
    View lv;

    TextView usuario, representante2;
    /**
     * Stays null until carregar_dados finds at least one recent order, which is why the search
     * listener checks it before filtering.
     */
    Adapter myAdapter = null;

    /**
     * Recent orders from the database; the adapter keeps this same list object, so sorting it in
     * place reorders the cards.
     */
    List<database.UltimosPedidos> ultimos = null;
    TextView mensagemSemPedido;
    SearchView sv;
    /**
     * dd/MM/yyyy parser for the sort comparator; it is set in onResume before carregar_dados
     * starts, because the comparator runs in that task's onPostExecute.
     */
    SimpleDateFormat data_formato;
    TextView versionname;
    private View mLoginFormView;
    private View mProgressView;

    /**
     * Read from the preferences in onResume and sent with the token to the token check in
     * carregar_dados.
     */
    private String mUser, mPassword;
    RecyclerView mRecyclerView;
    /**
     * Environment name passed to every server call and to the token check.
     */
    String ambiente = "prod";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only finds views and wires the toolbar and drawer; data loading waits for onResume,
        // which runs after each start and each return to the screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visaogeral);
        progress = new ProgressDialog(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows the drawer's open and close events, and syncState sets the toolbar
        // icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The header layout is inflated into the navigation view, and the version, user and
        // representation text views are then found through lv.
        lv = LayoutInflater.from(VisaoGeral.this).inflate(R.layout.nav_header_visao_geral, navigationView);

        mLoginFormView = findViewById(R.id.formvisaogeral);
        mProgressView = findViewById(R.id.progress);

        mensagemSemPedido = (TextView) findViewById(R.id.textViewMensagemSemPedido);


        versionname = (TextView) lv.findViewById(R.id.textViewVersionName);
        usuario = (TextView) lv.findViewById(R.id.usuario);
        representante2 = (TextView) lv.findViewById(R.id.representante);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.card_ultimos_pedidos);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        btnAddPedido = (Button) findViewById(R.id.btnAddPedido);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(VisaoGeral.this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The search box; its listener is attached in onResume, once the adapter can exist.
        sv = (SearchView) findViewById(R.id.searchPedido);

        // Fetched again in onResume, the drawer refresh item and the refresh dialog before they
        // read the network state.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds a line to the log that Firebase Crash attaches to crash reports from this session.
        FirebaseCrash.log("Visualizando ultimos pedidos");
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // flag_check_atualizar becomes true when atualizardados starts. Once a data refresh has
        // begun in this instance, later resumes skip all of this setup, the reload, the alarm and
        // the version check, unless the refresh was cancelled.
        if (!flag_check_atualizar) {

            versionname.setText("v.1.37.39");

            // Hidden at each setup; carregar_dados shows it again only when the recent-orders list
            // comes back empty.
            mensagemSemPedido.setVisibility(View.GONE);

            data_formato = new SimpleDateFormat("dd/MM/yyyy");


            // Same new-order flow as the drawer's cadastrarpedido item; carregar_dados hides the
            // button when the user's flagVendedor is not true.
            btnAddPedido.setOnClickListener(btn_salvar_pedido);
            sv.setQueryHint("Pesquise por pedidos...");
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning false leaves submit to the SearchView itself; filtering happens on
                    // each text change instead.
                    return false;

                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    if (myAdapter != null) {
                        // Filtering runs asynchronously: CustomFilter builds the matches off the
                        // UI thread and publishResults swaps the adapter's list afterwards.
                        myAdapter.getFilter().filter(newText);
                    }
                    return false;
                }

            });

            // MODE_PRIVATE keeps these preferences to this app; edit is taken here and used by
            // every later writer in the activity.
            settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
            edit = settings.edit();

            // A missing key reads as an empty string, so after logout, which removes only "token",
            // mToken is empty while user and password remain.
            mToken = settings.getString("token", "");
            mPassword = settings.getString("password", "");
            mUser = settings.getString("user", "");

            // Only a start that carries "login" set to true, presumably from the login screen,
            // tries the server download; any other start loads local data only.
            flaglogin = getIntent().getBooleanExtra("login", false);
            if (flaglogin) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // Offline on the login path, a dialog is shown and only the local data is
                // loaded, as on any other start.
                if (networkInfo == null) {
                    mCarregarDados = new carregar_dados();
                    mCarregarDados.execute((Void) null);

                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Não há conexão com a Internet no momento para finalizar o cadastro dos dados cadastrais!")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setIcon(android.R.drawable.ic_dialog_info).show();

                } else {

                    if (!networkInfo.isConnected()) {
                        mCarregarDados = new carregar_dados();
                        mCarregarDados.execute((Void) null);
                        new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                                .setCancelable(false).setMessage("Não há conexão com a Internet no momento para finalizar o cadastro dos dados cadastrais!")
                                .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setIcon(android.R.drawable.ic_dialog_info).show();
                    } else {

                        // Both tasks go to SERIAL_EXECUTOR, so atualizardados' download starts
                        // only after carregar_dados' doInBackground has created db and http, which
                        // it needs. Its onPreExecute, though, runs at once, before carregar_dados
                        // has read the user, so on a first resume user is still null and the
                        // download starts from the fixed timestamp.
                        showProgress(true);
                        mCarregarDados = new carregar_dados();
                        mCarregarDados.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


                        update_dados = new atualizardados();
                        update_dados.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    }
                }
            } else {
                // Not a login start: the list and header come from the local database only, with
                // no download.
                mCarregarDados = new carregar_dados();
                mCarregarDados.execute((Void) null);
            }

            // Each pass through this setup registers the alarm again: with the same request code,
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent, and setInexactRepeating replaces
            // any earlier alarm for it.
            Intent intent = new Intent(getApplicationContext(), alarmReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(this, alarmReceiver.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long firstMillis = System.currentTimeMillis();
            AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // First firing now, then about every 40 minutes: (1000 * 60) * 40 = 2,400,000 ms;
            // RTC_WAKEUP wakes the device, and the inexact form lets the system shift each firing.
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, (1000 * 60) * 40, pIntent);

            // Runs on each setup pass; the task itself decides from the stored stamp whether the
            // server is asked.
            mVersion = new CheckVersaoAppTask();
            mVersion.execute((Void) null);
        }
    }

    /**
     * Task that downloads a tapped order; kept so onStop can cancel it.
     */
    CarregarPedidoTask mEditarPedido = null;
    /**
     * Server id of the tapped card, set by the card click and read by CarregarPedidoTask in both
     * its background and result steps.
     */
    String idpedido = null;
    /**
     * Saved session token, read in onResume and sent with each server request; an empty string
     * when no token is stored.
     */
    String mToken = null;
    /**
     * Version number from the server, written in CheckVersaoAppTask.doInBackground and compared in
     * its onPostExecute.
     */
    int versionAtualApp = 0;

    /**
     * Result codes: -1 no network, 0 version read into versionAtualApp, 401 session refused by the
     * server, 999 no check due or a failed read, -2 missing preferences or bad JSON outside the
     * inner catches.
     */
    public class CheckVersaoAppTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                http = new servicehttp();
                // Network is checked first, so an offline device returns -1 without building any
                // request.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return -1;
                } else {
                    if (!networkInfo.isConnected()) {
                        return -1;
                    } else {
                        Date dataultimaatualizacao = null;
                        JSONObject dados;
                        JSONObject dados1, dados2;

                        Calendar cal = Calendar.getInstance();
                        // Current time, taken before cal is moved to the stamp, so the comparison
                        // below is against now.
                        Date hoje = cal.getTime();

                        // The preferences are fetched again on the worker thread, replacing the
                        // field set in onResume.
                        settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
                        if (settings != null) {
                            if (settings.contains("dataatualizacaoapp")) {
                                try {
                                    // Throttle: the server is asked only when the stored stamp
                                    // plus 4 hours is strictly before now. Example: a stamp of
                                    // 08:00 gives 12:00; at 11:59, or at exactly 12:00, the task
                                    // returns 999 without a request, and at 12:01 it asks the
                                    // server.
                                    dataultimaatualizacao = formatter.parse(settings.getString("dataatualizacaoapp", ""));
                                    cal.setTime(dataultimaatualizacao);
                                    cal.add((Calendar.HOUR), 4);
                                    Date newDate = cal.getTime();
                                    if (newDate.compareTo(hoje) < 0) {
                                        dados = http.getVersionApp(mToken, ambiente);
                                        // errocode 401 means the server refused the token;
                                        // onPostExecute then sends the user to Login.
                                        if (dados.getInt("errocode") == 401) {
                                            return 401;
                                        } else {
                                            // The response nests JSON as text: its dados field is
                                            // a JSON string holding an app field, itself JSON text
                                            // whose versaoappatual is parsed as an integer.
                                            dados1 = new JSONObject(dados.getString("dados"));
                                            dados2 = new JSONObject(dados1.getString("app"));
                                            versionAtualApp = Integer.parseInt(dados2.getString("versaoappatual"));
                                            return 0;
                                        }
                                    } else {
                                        return 999;
                                    }
                                } catch (ParseException e) {
                                    // An unreadable stamp is treated like "not due": no request,
                                    // and 999 shows no dialog.
                                    e.printStackTrace();
                                    return 999;
                                }
                            } else {
                                // No stamp yet: the current time is stored first in the same
                                // pattern that formatter parses, then the server is asked right
                                // away.
                                Calendar c = Calendar.getInstance();
                                Date today = c.getTime();
                                String dataaux = df.format(today);
                                edit.putString("dataatualizacaoapp", dataaux);
                                edit.commit();
                                try {
                                    dados = http.getVersionApp(mToken, ambiente);
                                    if (dados.getInt("errocode") == 401) {
                                        return 401;
                                    } else {
                                        dados1 = new JSONObject(dados.getString("dados"));
                                        dados2 = new JSONObject(dados1.getString("app"));
                                        versionAtualApp = Integer.parseInt(dados2.getString("versaoappatual"));
                                        return 0;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return 999;
                                }
                            }
                        } else {
                            // Only reached when getSharedPreferences yields null; no dialog is
                            // shown for -2.
                            return -2;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -2;
            }
        }


        @Override
        protected void onPostExecute(final Integer errocode) {
            // Only 0 and 401 lead to a dialog; -1, -2 and 999 end the task silently.
            if (errocode == 0) {
                int versionCode = 59;
                // The server's version is compared with 59, the number fixed here; only a higher
                // server value brings the update dialog, which can't be cancelled and whose only
                // button opens the app's page through a market URI.
                if (versionAtualApp > versionCode) {
                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Necessário fazer a atualização do aplicativo minhaRepresentacao que disponibiliza correções e melhorias para manter o bom funcionamento!")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent downloadapp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.appminharepresentacao"));
                                    startActivity(downloadapp);

                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
            // Session refused: the dialog can't be dismissed other than by its button, which
            // clears the token and leaves for Login.
            if (errocode == 401) {
                new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                        .setCancelable(false).setMessage("Necessário fazer o Login!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the token is removed; the user stays saved.
                                edit.remove("token").commit();
                                Intent login = new Intent(VisaoGeral.this, Login.class);
                                startActivity(login);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }

        /**
         * Left empty, so a check cancelled by onStop shows nothing and leaves the stamp as it was.
         */
        @Override
        protected void onCancelled() {

        }
    }

    CheckVersaoAppTask mVersion = null;

    @Override
    public void onStop() {
        // cancel(true) may interrupt a running background step, and a cancelled task gets
        // onCancelled instead of onPostExecute; only atualizardados uses that to close its dialogs
        // and reopen the setup on the next resume.
        super.onStop();
        if (update_dados != null) {
            update_dados.cancel(true);
        }
        if (mCarregarDados != null) {
            mCarregarDados.cancel(true);
        }
        if (mEditarPedido != null) {
            mEditarPedido.cancel(true);
        }
        if (mVersion != null) {
            mVersion.cancel(true);
        }
    }

    /**
     * Back starts a fresh VisaoGeral and finishes this one, so instead of leaving, the screen is
     * rebuilt; the new instance has no "login" extra and reloads local data only.
     */
    @Override
    public void onBackPressed() {
        Intent l = new Intent(this, VisaoGeral.class);
        startActivity(l);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // db must already exist, which it does once carregar_dados has run its background step.
        db.openDataBase();

        // Local id hides the field of the same name; it holds the tapped menu item's id.
        int id = item.getItemId();

        // cadastrarpedido and representante are tested with plain ifs and the rest with an else-if
        // chain; the item ids differ, so one branch runs per tap.
        if (id == R.id.cadastrarpedido) {
            database.Pedido p = db.getPedido();
            // No draft order in the database: a new one is created and the user goes to pick a
            // client, with the three flags marking a new order being added.
            if (p == null) {
                db.addPedido();
                Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                c.putExtra("flagPedido", true);
                c.putExtra("flagnovopedido", true);
                c.putExtra("flagPedidoAdicionar", true);
                startActivity(c);
                finish();
            } else {

                // A draft whose totalpedido has any text asks whether to continue it; an empty
                // total means the draft is dropped and replaced without asking.
                if (p.totalpedido.length() > 0) {
                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Foi cadastrado um novo pedido e ainda não foi salvo. Deseja continuá-lo ?")
                            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continuing goes straight to addPedido with the existing
                                    // draft and the token, skipping client selection.
                                    Intent c = new Intent(VisaoGeral.this, addPedido.class);
                                    c.putExtra("flagPedido", true);
                                    c.putExtra("flagnovopedido", true);
                                    c.putExtra("flagPedidoAdicionar", true);
                                    c.putExtra("token", mToken);
                                    startActivity(c);
                                    finish();
                                }
                            }).setNegativeButton("não", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining deletes the draft and creates a new one before the client
                            // picker opens, the same as the empty-total case below.
                            db.deletePedido();
                            db.addPedido();
                            Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                            c.putExtra("flagPedido", true);
                            c.putExtra("flagnovopedido", true);
                            c.putExtra("flagPedidoAdicionar", true);
                            startActivity(c);
                            finish();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();

                } else {
                    db.deletePedido();
                    db.addPedido();
                    Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                    c.putExtra("flagPedido", true);
                    c.putExtra("flagnovopedido", true);
                    c.putExtra("flagPedidoAdicionar", true);
                    startActivity(c);
                    finish();
                }
            }
        }
        if (id == R.id.representante) {
            db.openDataBase();
            database.Usuario user = db.getUsuario();
            // An empty idrepresentante means the user has no representation yet: a dialog points
            // to the website and db.deleteCliente is called; otherwise the representation editor
            // opens.
            if (user.idrepresentante.length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VisaoGeral.this);
                builder.setTitle("minhaRepresentacao");
                builder.setMessage("Acesse o site www.vendas-online.example para cadastrar a Representação Comercial.");

                builder.setNeutralButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                AlertDialog alerta = builder.create();
                alerta.show();

                db.deleteCliente();

            } else {
                // This activity stays open under the editor, unlike most other items, which finish
                // it.
                Intent re = new Intent(VisaoGeral.this, editarRepresentante.class);
                startActivity(re);
            }
        }
        if (id == R.id.cliente) {
            // db.deleteCliente runs before the client picker, which opens with all three order
            // flags false, as a plain client list rather than part of an order.
            db.deleteCliente();
            Intent cliente = new Intent(VisaoGeral.this, selecionarCliente.class);
            cliente.putExtra("flagPedido", false);
            cliente.putExtra("flagnovopedido", false);
            cliente.putExtra("flagPedidoAdicionar", false);
            startActivity(cliente);
            finish();
        } else if (id == R.id.ultimospedidos) {
            // Reopens this screen and finishes the current instance; the extra set here is not
            // read by this activity.
            Intent v = new Intent(VisaoGeral.this, VisaoGeral.class);
            v.putExtra("flagPedidoAdicionar", false);
            startActivity(v);
            finish();
        } else if (id == R.id.logout) {
            // Logout asks first; yes removes only the token and leaves for Login.
            new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                    .setCancelable(false).setMessage("Deseja sair ?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Only the token is removed; the user stays in the preferences.
                            edit.remove("token").commit();
                            // Both fields are set to null after the commit, while the activity
                            // finishes.
                            settings = null;
                            edit = null;
                            Intent p = new Intent(VisaoGeral.this, Login.class);
                            startActivity(p);
                            finish();
                        }
                    }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setIcon(android.R.drawable.ic_dialog_info).show();
        } else if (id == R.id.alterarsenha) {
            // Password change opens on top of this screen, which stays open.
            startActivity(new Intent(VisaoGeral.this, alterarSenha.class));
        } else if (id == R.id.produtos) {
            // Products are reached through supplier selection; flagProduto true tells that screen
            // it was opened for browsing products.
            startActivity(new Intent(VisaoGeral.this, selecionarFornecedor.class).putExtra("flagProduto", true));
            finish();
        } else if (id == R.id.atualizardados) {

            // The network is checked here before asking, and checked again on yes, since the
            // connection can change while the dialog is open.
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                new AlertDialog.Builder(VisaoGeral.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage(
                                "Não há conexão com a Internet no momento para atualizar os dados internos!")
                        .setNeutralButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            } else {

                if (!networkInfo.isConnected()) {
                    new AlertDialog.Builder(VisaoGeral.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage(
                                    "Não há conexão com a Internet no momento para atualizar os dados internos!")
                            .setNeutralButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                } else {
                    new AlertDialog.Builder(VisaoGeral.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage(
                                    "Deseja atualizar os dados cadastrais de clientes, pedidos e outros ?")
                            .setPositiveButton("sim",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            networkInfo = connectivityManager.getActiveNetworkInfo();
                                            // Resetting to 0 reopens the upload gate as well.
                                            flag_atualizar = 0;
                                            if (networkInfo == null) {
                                                Toast.makeText(VisaoGeral.this,
                                                        "Não há conexão com a Internet no momento para atualizar os dados internos!",
                                                        Toast.LENGTH_LONG).show();
                                            } else {

                                                if (!networkInfo.isConnected()) {
                                                    Toast.makeText(
                                                            VisaoGeral.this,
                                                            "Não há conexão com a Internet no momento para atualizar os dados internos!",
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                } else {
                                                    // Shows the shared dialog;
                                                    // atualizardados.onPreExecute then shows its own
                                                    // progress2 above it.
                                                    progress.setMessage("Atualizando os dados internos...");
                                                    progress.setTitle("minhaRepresentacao");
                                                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progress.setCancelable(false);
                                                    progress.setCanceledOnTouchOutside(false);
                                                    progress.show();

                                                    FirebaseCrash.log("Atualizando os dados internos");

                                                    // Hides the main form while the download runs; the
                                                    // result or cancel path shows it again.
                                                    showProgress(true);
                                                    update_dados = new atualizardados();
                                                    // execute() uses the default executor; the earlier
                                                    // SERIAL_EXECUTOR ordering is only needed on the
                                                    // login path, where carregar_dados runs in the same
                                                    // pass.
                                                    update_dados.execute();
                                                }
                                            }
                                        }
                                    })
                            .setNegativeButton("não",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
            }
        }
        else if(id == R.id.enviarpedidocliente){

            // Same network check as the refresh item, with its own texts, before anything is read
            // from the queue.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                new AlertDialog.Builder(VisaoGeral.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage(
                                "Não há conexão com a Internet no momento para enviar os pedidos e clientes armazenados na memória!")
                        .setNeutralButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                if (!networkInfo.isConnected()) {
                    new AlertDialog.Builder(VisaoGeral.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage(
                                    "Não há conexão com a Internet no momento para enviar os pedidos e clientes armazenados na memória!")
                            .setNeutralButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    new AlertDialog.Builder(VisaoGeral.this)
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage(
                                    "Deseja enviar os clientes e pedidos que foram armazenados na memória do telefone para o sistema?")
                            .setPositiveButton("sim",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // Queued clients and orders are counted first; only
                                            // when both lists are empty does the "nothing to send"
                                            // dialog appear.
                                            List<database.Cliente> c = db.listClientesSincronizar();
                                            List<database.Pedido> p = db.listPedidosSincronizar();
                                            if (c.size() == 0 && p.size() == 0) {

                                                new AlertDialog.Builder(VisaoGeral.this)
                                                        .setTitle("minhaRepresentacao")
                                                        .setCancelable(false)
                                                        .setMessage(
                                                                "Não há pedidos ou clientes armazenados na memória do telefone para serem enviados!")
                                                        .setPositiveButton("ok",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        // The OK button opens a new VisaoGeral without
                                                                        // finishing this one.
                                                                        Intent p = new Intent(VisaoGeral.this, VisaoGeral.class);
                                                                        startActivity(p);
                                                                    }
                                                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                            } else {

                                                FirebaseCrash.log("Enviando os pedidos e clientes armazenados na memoria");

                                                // Starts the upload and returns; the work goes on in
                                                // the threads that enviar_clientes_pedidos starts.
                                                enviar_clientes_pedidos();
                                            }
                                        }
                                    }).setNegativeButton("não",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }

        // Every item ends here, closing the drawer; returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hides the main form while work runs and shows it again afterwards; mProgressView is not
     * changed here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the database on a worker thread, then fills the header, the preference flag and the
     * card list on the UI thread, and checks the saved token when online.
     */
    public class carregar_dados extends AsyncTask<Void, Void, Integer> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Creates the shared http and db objects; atualizardados, queued after this task on
            // the login path, depends on both.
            http = new servicehttp();
            db = new database(VisaoGeral.this);
            db.openDataBase();

            // Always 0; the code check below only filters a value this method never varies.
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer code) {

            // db is set by doInBackground above, so here it is present once that step has run.
            if (db != null) {
                if (code == 0) {
                    user = db.getUsuario();
                    if (user != null) {
                        // parseBoolean is true only for the text "true" in any case, so a null or
                        // other flagVendedor hides the add-order button.
                        if (!Boolean.parseBoolean(user.flagVendedor)) {
                            btnAddPedido.setVisibility(View.GONE);
                        }
                        usuario.setText(user.nome);
                        representante2.setText(user.representante);
                        // flagAdministrador is stored as a boolean in the preferences from the
                        // user's text flag, by the same parseBoolean rule.
                        edit.putBoolean("flagAdministrador", Boolean.parseBoolean(user.flagAdministrador));
                        edit.commit();
                    }

                    ultimos = db.listUltimosPedidos();

                    // An empty list shows the "no orders" message and creates no adapter, so
                    // search does nothing until orders exist.
                    if (ultimos.size() == 0) {
                        mensagemSemPedido.setVisibility(View.VISIBLE);
                    }
                    if (ultimos.size() > 0) {

                        // The adapter keeps this same list, and the in-place sort below runs in
                        // this same UI-thread pass, before the list is first laid out, so the
                        // cards appear sorted.
                        myAdapter = new Adapter(ultimos);
                        mRecyclerView.setAdapter(myAdapter);
                        // Newest first: a later datapedido returns -1 and sorts ahead. Dates that
                        // fail to parse compare as equal, and the sort keeps equal elements in
                        // their original order.
                        Collections.sort(ultimos, new Comparator<database.UltimosPedidos>() {

                            @Override
                            public int compare(database.UltimosPedidos object1, database.UltimosPedidos object2) {
                                int order = 0;
                                try {
                                    Date d1 = data_formato.parse(object1.datapedido);
                                    Date d2 = data_formato.parse(object2.datapedido);
                                    if (d1.compareTo(d2) > 0)
                                        order = -1;
                                    else if (d1.compareTo(d2) < 0)
                                        order = 1;
                                } catch (ParseException e) {

                                    // A ParseException leaves order at 0, so an unreadable date
                                    // never stops the sort.
                                    e.printStackTrace();
                                }
                                return order;
                            }
                        });
                    }

                    // The token check runs only with an active connected network; offline the
                    // saved session is kept as it is.
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.isConnected()) {

                            util uu = new util();

                            // When util rejects the token, user or password, the token is removed
                            // and the user is sent to Login with this screen finished.
                            if (!uu.checkValidationToken(ambiente, mToken, mUser, mPassword)) {
                                edit.remove("token").commit();
                                Intent p = new Intent(VisaoGeral.this, Login.class);
                                startActivity(p);
                                finish();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Left empty: a cancelled load changes nothing on screen.
         */
        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Downloads the general data and the recent orders since the user's last update, imports them
     * into the database, then shows a result dialog whose button opens a new screen.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Own spinner, shown in onPreExecute and closed on every path of onPostExecute and in
         * onCancelled.
         */
        ProgressDialog progress2 = new ProgressDialog(VisaoGeral.this);


        /**
         * Sent as the lower bound of the download, so the server returns what changed since then.
         */
        String dataUltimaAtualizacao = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // From here a resume skips the setup block until onCancelled sets this back to false.
            flag_check_atualizar = true;
            // With a loaded user its stored last-update time is used; otherwise a fixed early
            // timestamp is sent.
            if (user != null) {
                dataUltimaAtualizacao = user.dataUltimaAtualizacao;
            } else {
                dataUltimaAtualizacao = "01/01/2000 10:00:00";
            }

            FirebaseCrash.log("Atualizando os dados internos");

            progress2.setMessage("Finalizando o cadastro para iniciar o minhaRepresentacao...");
            progress2.setTitle("minhaRepresentacao");
            progress2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress2.setCancelable(false);
            progress2.setCanceledOnTouchOutside(false);
            progress2.show();

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Needs db from carregar_dados; on the login path the serial executor guarantees it,
            // on the drawer path db was opened earlier.
            db.openDataBase();

            try {
                // Two requests in a row on this thread; only the first one's errocode is returned
                // here, and the second is checked in onPostExecute.
                jsondados = http.carregardados(dataUltimaAtualizacao, mToken, "dadosgerais", ambiente);
                jsontultimospedidos = http.carregardados(dataUltimaAtualizacao, mToken, "ultimospedidos", ambiente);
                // A response without errocode throws JSONException, taken below as 999.
                return jsondados.getInt("errocode");
            } catch (JSONException e) {
                e.printStackTrace();
                return 999;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return 999;
            } catch (Exception e) {
                e.printStackTrace();
                return 999;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return 2000;
            }
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            try {
                // Only a successful general download imports anything; any other code goes
                // straight to the dialogs.
                if (errocode == 0) {

                    // getJSONArray throws JSONException when the key is missing, so each of these
                    // keys must be present; the catch at the end then shows the error dialog.
                    JSONArray array_produtos = jsondados.getJSONArray("produtos");
                    // Products and clients are imported only when their arrays are non-empty, so
                    // an empty change set leaves the stored ones as they are.
                    if (array_produtos.length() > 0) {
                        db.addDadosProdutos(flaglogin, array_produtos);
                    }

                    // System.gc() only asks the runtime for a collection between the large
                    // imports.
                    System.gc();

                    JSONArray array_clientes = jsondados.getJSONArray("clientes");
                    JSONArray array_comprador = jsondados.getJSONArray("comprador");
                    JSONArray objVisitasCliente = jsondados.getJSONArray("visitascliente");

                    if (array_clientes.length() > 0) {
                        db.addDadosClientes(flaglogin, array_clientes, objVisitasCliente, array_comprador);
                    }

                    System.gc();

                    // These nine arrays are read after products and clients were imported; a
                    // missing key here jumps to the error dialog, with the earlier imports already
                    // written.
                    JSONArray objUsuario = jsondados.getJSONArray("usuario");
                    JSONArray objUF = jsondados.getJSONArray("estados");
                    JSONArray objCidade = jsondados.getJSONArray("cidades");
                    JSONArray objTipoLogradouro = jsondados.getJSONArray("tipos");
                    JSONArray objFornecedor = jsondados.getJSONArray("fornecedores");
                    JSONArray objDescontos = jsondados.getJSONArray("descontos");
                    JSONArray objCondicao = jsondados.getJSONArray("condicoes");
                    JSONArray objCampanha = jsondados.getJSONArray("campanhas");
                    JSONArray objSituacaoPedido = jsondados.getJSONArray("situacaopedido");

                    // The general tables are imported even when all their arrays are empty.
                    db.addDadosGerais(objUsuario, objUF, objCidade, objTipoLogradouro, objFornecedor, objDescontos, objCondicao, objCampanha, objSituacaoPedido);

                    // From here errocode holds the recent-orders code, so the dialogs below react
                    // to it. Codes other than 0 and 2000 (a refused session among them) get the
                    // unexpected-error dialog.
                    errocode = jsontultimospedidos.getInt("errocode");

                    if (errocode == 0) {

                        System.gc();

                        // Recent orders are imported only when their own response succeeded;
                        // db.deletePedido follows on this path only.
                        db.addDadosUltimosPedidos(jsontultimospedidos);
                        db.deletePedido();
                    }
                }

                if (errocode == 0) {

                    // Each outcome closes progress2 and shows the form again. The OK button opens
                    // a fresh VisaoGeral (BemVindo2Activity when the downloaded user has no
                    // representation) without finishing this one.
                    progress2.dismiss();
                    showProgress(false);

                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Atualizado com sucesso!")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // db.getUsuario() is read when OK is tapped, so the choice
                                    // uses the user row as it is after the import.
                                    Intent visaogeral = new Intent(VisaoGeral.this, db.getUsuario().idrepresentante.length() == 0 ? BemVindo2Activity.class : VisaoGeral.class);
                                    startActivity(visaogeral);
                                }
                            }).setIcon(android.R.drawable.ic_dialog_info).show();
                }
                // 2000 can only come from the first download, since the code from the recent
                // orders replaces errocode only after a 0.
                if (errocode == 2000) {

                    FirebaseCrash.log("Ocorreu um erro inesperado ao atualizar os dados cadastrais.");

                    progress2.dismiss();
                    showProgress(false);

                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Não há memória RAM livre suficiente para finalizar a atualização. Deixe no mínimo 100 MB de memória RAM livre para o bom fucionamento do aparelho.")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent visaogeral = new Intent(VisaoGeral.this, VisaoGeral.class);
                                    startActivity(visaogeral);
                                }
                            }).setIcon(android.R.drawable.ic_dialog_info).show();
                }
                // Every other code, including 999 and a refused session, shows the same generic
                // error.
                if (errocode != 0 && errocode != 2000) {

                    FirebaseCrash.log("Ocorreu um erro inesperado ao atualizar os dados cadastrais.");

                    progress2.dismiss();
                    showProgress(false);

                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Ocorreu um erro inesperado ao atualizar os dados cadastrais.")
                            .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent visaogeral = new Intent(VisaoGeral.this, VisaoGeral.class);
                                    startActivity(visaogeral);
                                }
                            }).setIcon(android.R.drawable.ic_dialog_info).show();
                }

            } catch (JSONException e) {

                // Any JSON failure during the import lands here, with the same generic dialog as
                // an error code.
                FirebaseCrash.log("Ocorreu um erro inesperado ao atualizar os dados cadastrais.");

                e.printStackTrace();
                progress2.dismiss();
                showProgress(false);

                new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                        .setCancelable(false).setMessage("Ocorreu um erro inesperado ao atualizar os dados cadastrais.")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent visaogeral = new Intent(VisaoGeral.this, VisaoGeral.class);
                                startActivity(visaogeral);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }

        /**
         * The screen stopped before the download ended: its spinners close, the form shows again
         * and the next resume starts the screen's setup, and with it the download, again.
         */
        @Override
        protected void onCancelled() {
            progress2.dismiss();
            progress.dismiss();
            showProgress(false);
            flag_check_atualizar = false;
        }
    }

    /**
     * Add-order button: the same three draft cases as the drawer's cadastrarpedido item, with the
     * same texts and flags.
     */
    View.OnClickListener btn_salvar_pedido = new View.OnClickListener() {
        public void onClick(View v) {
            db.openDataBase();
            // getPedido returns the single draft order kept in the database, or null when there is
            // none.
            database.Pedido p = db.getPedido();
            if (p == null) {
                db.addPedido();
                Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                c.putExtra("flagPedido", true);
                c.putExtra("flagnovopedido", true);
                c.putExtra("flagPedidoAdicionar", true);
                startActivity(c);
                finish();
            } else {
                // A draft with text in totalpedido is offered for continuation; an empty total
                // replaces the draft silently.
                if (p.totalpedido.length() > 0) {
                    new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                            .setCancelable(false).setMessage("Foi cadastrado um novo pedido e ainda não foi salvo. Deseja continuá-lo ?")
                            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent c = new Intent(VisaoGeral.this, addPedido.class);
                                    c.putExtra("flagPedido", true);
                                    c.putExtra("flagnovopedido", true);
                                    c.putExtra("flagPedidoAdicionar", true);
                                    c.putExtra("token", mToken);
                                    startActivity(c);
                                    finish();
                                }
                            }).setNegativeButton("não", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            db.deletePedido();
                            db.addPedido();
                            Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                            c.putExtra("flagPedido", true);
                            c.putExtra("flagnovopedido", true);
                            c.putExtra("flagPedidoAdicionar", true);
                            startActivity(c);
                            finish();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();

                } else {
                    db.deletePedido();
                    db.addPedido();
                    Intent c = new Intent(VisaoGeral.this, selecionarCliente.class);
                    c.putExtra("flagPedido", true);
                    c.putExtra("flagnovopedido", true);
                    c.putExtra("flagPedidoAdicionar", true);
                    startActivity(c);
                    finish();
                }
            }
        }
    };


    /**
     * Sends the locally queued orders, then the queued clients, each on its own thread; a record
     * that fails stays queued and a Toast tells the user.
     */
    public void enviar_clientes_pedidos(){

        // Without an active connected network a Toast is shown and flag_atualizar goes to -1,
        // which skips the upload below.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Toast.makeText(VisaoGeral.this,
                    "Não há conexão com a Internet no momento para enviar os pedidos e clientes salvos!",
                    Toast.LENGTH_LONG).show();
            flag_atualizar = -1;
        } else if (!networkInfo.isConnected()) {
            Toast.makeText(
                    VisaoGeral.this,
                    "Não há conexão com a Internet no momento para enviar os pedidos e clientes salvos!",
                    Toast.LENGTH_LONG).show();
            flag_atualizar = -1;
        }

        // Any non-negative gate lets the upload run, including 999 left by an earlier send.
        if (flag_atualizar >= 0) {
            progress.setMessage("Enviandos os pedidos salvos na memória do telefone...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            // Orders are sent one at a time from a plain thread; db and http are the activity's
            // shared objects.
            Thread threadpedidos = new Thread() {
                @Override
                public void run() {

                    try {

                        // Totals are rebuilt from the items and sent as text. Example: items with
                        // valortotalproduto "10.50" and "4.50" and valordesconto "1.00" and "0.50"
                        // give 15.0 and 1.5, sent as "15.0" and "1.5" through String.valueOf.
                        Double totalpedido = 0.0;
                        Double totaldesconto = 0.0;
                        JSONObject res;
                        JSONArray itenspedido = new JSONArray();
                        JSONArray compradores = new JSONArray();

                        db.openDataBase();
                        // Orders still waiting to be sent; each is removed from the queue only
                        // after a successful store below.
                        List<database.Pedido> p = db.listPedidosSincronizar();
                        if (p.size() > 0) {
                            for (int i = 0; i < p.size(); i++) {
                                // Per-order catch: one failing order gets a Toast and the loop
                                // goes on with the next.
                                try {
                                database.Pedido o = p.get(i);
                                // each order is sent with only its own items, buyers and totals
                                totalpedido = 0.0;
                                totaldesconto = 0.0;
                                itenspedido = new JSONArray();
                                compradores = new JSONArray();
                                // Items are selected by order id, client, supplier and order date
                                // together.
                                List<database.ItemPedido> itens = db.listItensPedidoSincronizar(o.idpedido,o.cliente,o.fornecedor, o.datapedido);
                                for (int ii = 0; ii < itens.size(); ii++) {
                                    database.ItemPedido u = itens.get(ii);
                                    JSONObject item = new JSONObject();
                                    item.put("codigoproduto", u.idproduto);
                                    // The quantity is sent twice, as qtdeProduto and as
                                    // quantidade, each with a comma turned into a point.
                                    item.put("qtdeProduto", u.quantidade.replace(",", "."));
                                    // The unit price, the discount and the total were queued
                                    // dot-decimal, as the save sent them, so only a comma becomes
                                    // a point.
                                    item.put("valorunitario", u.valorunitario.replace(",", "."));
                                    item.put("iddesconto", u.iddesconto);
                                    item.put("valordesconto", u.valordesconto.replace(",", "."));
                                    item.put("valortotalproduto", u.valortotalproduto.replace(",", "."));
                                    item.put("quantidade", u.quantidade.replace(",", "."));
                                    // Totals are summed from the stored strings as they are, not
                                    // from the converted values above. A stored value with a comma
                                    // makes parseDouble throw NumberFormatException. The catch
                                    // below then leaves this order queued, tells the user and goes
                                    // on with the next one.
                                    totalpedido = totalpedido + Double.parseDouble(u.valortotalproduto);
                                    totaldesconto = totaldesconto + Double.parseDouble(u.valordesconto);
                                    itenspedido.put(item);
                                }
                                // Up to six buyers, each sent as an object with a single comprador
                                // field; null or empty slots are skipped.
                                if (o.comprador1 != null && o.comprador1.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador1);
                                    compradores.put(item);
                                }
                                if (o.comprador2 != null && o.comprador2.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador2);
                                    compradores.put(item);
                                }
                                if (o.comprador3 != null && o.comprador3.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador3);
                                    compradores.put(item);
                                }
                                if (o.comprador4 != null && o.comprador4.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador4);
                                    compradores.put(item);
                                }
                                if (o.comprador5 != null && o.comprador5.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador5);
                                    compradores.put(item);
                                }
                                if (o.comprador6 != null && o.comprador6.length() > 0) {
                                    JSONObject item = new JSONObject();
                                    item.put("comprador", o.comprador6);
                                    compradores.put(item);
                                }
                                // The server receives the local id and every header field, the
                                // rebuilt totals, the items and buyers, and the stored IPI and ST
                                // totals as they are.
                                res = http.addPedido(mToken,ambiente,o.idpedido, o.datapedido, o.condicaopagamentopedido, o.situacaopedido, o.cliente, o.fornecedor, o.campanha, o.transportadora, String.valueOf(totalpedido), String.valueOf(totaldesconto), o.observacao, o.flagsincronizado, o.flagadicionar, itenspedido,compradores,o.total_ipi,o.total_st);
                                // The response's dados field is itself JSON text; after errocode
                                // is read from res, res points at that inner object, so retorno,
                                // ultimospedidos, pedido and vendedor come from it.
                                JSONObject dados = new JSONObject(res.getString("dados"));
                                if (res != null) {
                                    int errocode = res.getInt("errocode");
                                    res = dados;
                                    if (errocode == 0) {
                                        if (res.getBoolean("retorno")) {
                                            flag_atualizar = 999;
                                        }
                                        // ultimospedidos is JSON text inside dados; it is passed
                                        // whole to addDatabaseUltimosPedidos with the order's
                                        // fields.
                                        JSONArray ultimospedidos = new JSONArray(res.getString("ultimospedidos"));
                                        // The server's id for the stored order; the queue entry is
                                        // still deleted by the local idpedido and its client,
                                        // supplier and date.
                                        String idpedido = res.getString("pedido");
                                        String nomevendedor = res.getString("vendedor");
                                        // datapedido is read as eight characters ddMMyyyy and
                                        // rebuilt as dd/MM/yyyy for the recent-orders table. A
                                        // shorter value throws StringIndexOutOfBoundsException,
                                        // which the catch below takes.
                                        String data_aux1 = o.datapedido.substring(0, 2);
                                        String data_aux2 = o.datapedido.substring(2, 4);
                                        String data_aux3 = o.datapedido.substring(4, 8);
                                        String data_aux4 = data_aux1 + "/" + data_aux2 + "/" + data_aux3;
                                        // Client, supplier and status names are looked up locally
                                        // to build the recent-order row.
                                        database.Cliente cc = db.getCliente(o.cliente);
                                        database.Fornecedor ff = db.getFornecedor(o.fornecedor);
                                        database.SituacaoPedido ss = db.getSituacaoPedido(o.situacaopedido);
                                        Boolean b = db.addDatabaseUltimosPedidos(idpedido, data_aux4, String.valueOf(totalpedido), cc.nome,o.situacaopedido,ss.nome, ff.nome, nomevendedor, ultimospedidos);
                                        // The order leaves the sync queue only when it was stored
                                        // among the recent orders; the other queued orders stay.
                                        if (b) {
                                            db.deletePedidoSincronizar(o.idpedido, o.cliente, o.fornecedor, o.datapedido);
                                        }
                                    }
                                }
                                } catch (Exception e) {
                                    // avisarErroEnvio posts the Toast to the UI thread, since this
                                    // code runs on the worker thread.
                                    avisarErroEnvio("Ocorreu um erro inesperado ao enviar um pedido salvo na memória do telefone!");
                                }
                            }

                        }

                    } catch (Exception e) {

                    }
                }
            };
            // start() returns at once; the clients thread below starts without waiting, so both
            // threads run at the same time on the same db.
            threadpedidos.start();

            progress.dismiss();

            progress.setMessage("Enviandos os clientes salvos na memória do telefone...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);

            // Clients are sent one at a time; a new client is added on the server and an existing
            // one is updated with its visits.
            Thread threadclientes = new Thread() {
                @Override
                public void run() {
                    try {
                        db.openDataBase();
                        // Clients still waiting to be sent; each is removed from the queue only
                        // after the stored server copy below.
                        List<database.Cliente> c = db.listClientesSincronizar();
                        if (c.size() > 0) {
                            for (int i = 0; i < c.size(); i++) {
                                // Per-client catch: a failure gets a Toast and the loop moves on
                                // to the next client.
                                try {
                                JSONObject res;
                                database.Cliente cc = c.get(i);
                                JSONArray jsonvisitas = new JSONArray();
                                JSONArray itenscompradores = new JSONArray();

                                // Buyers queued for this client, sent in both the add and the
                                // update request, one object each with name, role, three emails
                                // and three phones.
                                List<database.Comprador> compradores = db.listCompradoresClienteSincronizar(cc.id);
                                if (compradores.size() > 0) {
                                    for (int j = 0; j < compradores.size(); j++) {
                                        database.Comprador u = compradores.get(j);
                                        JSONObject aux = new JSONObject();
                                        aux.put("nome", u.nome);
                                        aux.put("cargo", u.cargo);
                                        aux.put("email1", u.email1);
                                        aux.put("email2", u.email2);
                                        aux.put("email3", u.email3);
                                        aux.put("tel1", u.telefone1);
                                        aux.put("tel2", u.telefone2);
                                        aux.put("tel3", u.telefone3);
                                        itenscompradores.put(aux);
                                    }
                                }
                                // flagadicionar "true" marks a client created on the phone, sent
                                // with addCliente; any other value sends an update keyed by cc.id,
                                // with the phone and email ids.
                                if (Boolean.parseBoolean(cc.flagadicionar)) {
                                    String tpl = cc.idtipoLogradouro;
                                    // A missing street-type id is sent as "-1".
                                    if (tpl == null) {
                                        tpl = "-1";
                                    }

                                    // pessoafisica goes out as its text here, while the update
                                    // request below takes the parseBoolean of the same field.
                                    res = http.addCliente(mToken,ambiente,cc.ativo, cc.nome, cc.inscricao, cc.cnpj, cc.nomefantasia, cc.telefone1, cc.telefone2, cc.telefone3, cc.email1, cc.email2, cc.email3, cc.logradouro, cc.bairro, cc.cep, cc.observacao, cc.observacaoclientepedido, cc.cpf, cc.identidade, tpl, cc.idestado, cc.cidade, cc.pessoafisica.toString(), "", cc.isento, itenscompradores);
                                } else {
                                    // Visits queued for this client and its data stamp, sent only
                                    // with an update.
                                    List<database.VisitaCliente> visitas = db.listVisitasClienteSincronizar(cc.id, cc.data);
                                    for (int ii = 0; ii < visitas.size(); ii++) {
                                        database.VisitaCliente o = visitas.get(ii);
                                        JSONObject aux = new JSONObject();
                                        aux.put("cliente", o.idcliente);
                                        // Each visit is sent with representante "-1".
                                        aux.put("representante", "-1");
                                        aux.put("datavisita", o.datavisita);
                                        aux.put("descricaovisita", o.descricaovisita);
                                        jsonvisitas.put(aux);
                                    }

                                    String tpl = cc.idtipoLogradouro;
                                    if (tpl == null) {
                                        tpl = "-1";
                                    }
                                    res = http.updateCliente(mToken,ambiente,cc.id, cc.ativo, cc.nome, cc.inscricao, cc.cnpj, cc.nomefantasia, cc.telefone1, cc.telefone2, cc.telefone3, cc.idTelefone1, cc.idTelefone2, cc.idTelefone3, cc.email1, cc.email2, cc.email3, cc.idEmail1, cc.idEmail2, cc.idEmail3, cc.logradouro, cc.bairro, cc.cep, cc.observacao, cc.observacaoclientepedido, cc.cpf, cc.identidade, tpl, cc.idestado, cc.cidade, Boolean.parseBoolean(cc.pessoafisica), jsonvisitas, cc.isento, itenscompradores);
                                }

                                // Client responses carry errocode, retorno and the returned data
                                // on res itself, not inside a dados text as in the order response.
                                if (res != null) {
                                    int errocode = res.getInt("errocode");
                                    if (errocode == 0) {
                                        boolean retorno = res.getBoolean("retorno");
                                        // Unlike the order response, here a false retorno is the
                                        // case that stores the returned client, its visits and
                                        // buyers, and removes that client from the sync queue.
                                        if (!retorno) {
                                            progress.dismiss();
                                            // The cliente field is JSON text whose dados is again
                                            // JSON text; the inner object, with the visitascliente
                                            // and comprador arrays, is written to the database.
                                            JSONObject dados = new JSONObject(res.getString("cliente"));
                                            JSONObject cliente = new JSONObject(dados.getString("dados"));
                                            JSONArray visitas = new JSONArray(res.getString("visitascliente"));
                                            JSONArray comprador = new JSONArray(res.getString("comprador"));
                                            db.addDatabaseCliente(cliente, visitas, comprador);
                                            db.deleteClienteSincronizar(cc.id);
                                        }
                                    }
                                }
                                } catch (Exception e) {
                                    // The client stays queued and will be sent again on the next
                                    // upload.
                                    avisarErroEnvio("Ocorreu um erro inesperado ao enviar um cliente salvo na memória do telefone!");
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            };
            // Starts at once; neither thread reports back when it ends.
            threadclientes.start();
        }
    }

    /**
     * Tells the user, from an upload thread, that a saved order or client was not sent; it stays
     * on the phone for the next sending.
     */
    private void avisarErroEnvio(final String mensagem) {
        // A Toast must be created on the UI thread, so the upload threads post it through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VisaoGeral.this, mensagem, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Downloads the order in idpedido, copies it and its items into the local draft tables and
     * opens it in editarPedido; result codes: 0 success, -1 no network, -2 bad JSON, or the
     * server's own errocode.
     */
    public class CarregarPedidoTask extends AsyncTask<Void, Void, Integer> {
        JSONArray itenspedido;
        JSONObject pedido;
        /**
         * Order header fields copied from the response in doInBackground and written to the
         * database in onPostExecute.
         */
        String numero, cliente, idcliente, fornecedor, idfornecedor, nomesituacao, codigosituacao, codigocomissao, valorcomissao, codigocampanha, nomecampanha, codigocondicaopagamento, datapedido, observacao, totalpedido, totaldesconto, transportadora, flagadicionar, flagsincronizar, comprador1, comprador2, comprador3, comprador4, comprador5, comprador6, totalipi, totalst;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // No active connected network returns -1 without a request.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return -1;
                } else {
                    if (!networkInfo.isConnected()) {
                        return -1;
                    } else {
                        int errocode = 0;
                        JSONObject dados = http.getPedido(mToken,ambiente,idpedido);
                        JSONObject dados1, dados3;
                        JSONArray dados2;
                        // errocode is read as text and parsed, which works whether the server
                        // sends it as a number or a string.
                        errocode = Integer.parseInt(dados.getString("errocode"));
                        // Any non-zero server code is returned as it is: 401 asks for login, 999
                        // shows the generic error, and other codes only close the spinner.
                        if (errocode != 0) {
                            return errocode;
                        }
                        if (errocode == 0) {
                            // Two JSON texts are nested: dados holds pedido, a JSON array as text,
                            // and itensdavenda, the items array as text.
                            dados1 = new JSONObject(dados.getString("dados"));
                            dados2 = new JSONArray(dados1.getString("pedido"));
                            // Only the first element of the pedido array is read.
                            dados3 = dados2.getJSONObject(0);
                            itenspedido = new JSONArray(dados1.getString("itensdavenda"));
                            numero = dados3.getString("id");
                            cliente = dados3.getString("nomecliente");
                            idcliente = dados3.getString("cliente");
                            fornecedor = dados3.getString("nomefornecedor");
                            idfornecedor = dados3.getString("fornecedor");
                            nomesituacao = dados3.getString("nomesituacao");
                            codigosituacao = dados3.getString("codigosituacao");
                            codigocomissao = dados3.getString("comissao");
                            valorcomissao = dados3.getString("valorcomissao");
                            codigocampanha = dados3.getString("campanha");
                            nomecampanha = dados3.getString("nomecampanha");
                            codigocondicaopagamento = dados3.getString("cp");
                            datapedido = dados3.getString("dataPedido");
                            observacao = dados3.getString("observacao");
                            totalpedido = dados3.getString("totalpedido");
                            totaldesconto = dados3.getString("totaldesconto");
                            transportadora = dados3.getString("transportadora");
                            comprador1 = dados3.getString("comprador1");
                            comprador2 = dados3.getString("comprador2");
                            comprador3 = dados3.getString("comprador3");
                            comprador4 = dados3.getString("comprador4");
                            comprador5 = dados3.getString("comprador5");
                            comprador6 = dados3.getString("comprador6");
                            totalipi = dados3.getString("totalipi");
                            totalst = dados3.getString("totalst");
                            // Both flags are stored as the text "false", the same text passed for
                            // each item below.
                            flagadicionar = "false";
                            flagsincronizar = "false";
                            networkInfo = null;
                        }
                        return errocode;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -2;
            }
        }


        @Override
        protected void onPostExecute(final Integer errocode) {

            // The shared spinner, shown by the card click, closes first on every result.
            progress.dismiss();

            if (errocode == 0) {

                // The local order row is keyed by idpedido, the id of the tapped card, not by
                // numero read from the response.
                db.addPedido(idpedido, idcliente, idfornecedor, datapedido, codigosituacao, observacao, totalpedido, totaldesconto, transportadora, codigocomissao, codigocondicaopagamento, codigocampanha, flagadicionar, flagsincronizar, comprador1, comprador2, comprador3, comprador4, comprador5, comprador6, totalipi, totalst);

                Double totalp = 0.0;
                Double totald = 0.0;
                // Each item is copied on its own; an item with a missing key is skipped by the
                // catch and the remaining items are still stored.
                for (int i = 0; i < itenspedido.length(); i++) {
                    try {
                        JSONObject o = itenspedido.getJSONObject(i);
                        database.ItemPedido p = new database.ItemPedido();
                        p.idpedido = idpedido;
                        // p.idproduto takes codigoProduto and p.codigo takes idproduto;
                        // addProdutoPedido receives them in that order.
                        p.idproduto = o.getString("codigoProduto");
                        p.codigo = o.getString("idproduto");
                        p.nome = o.getString("nomeProduto");
                        p.valor = o.getString("valorProduto");
                        p.valorunitario = o.getString("valorUnitario");
                        p.iddesconto = o.getString("iddesconto");
                        p.desconto = o.getString("desconto");
                        p.valordesconto = o.getString("valordesconto");
                        p.valortotalproduto = o.getString("valorTotalProduto");
                        p.quantidade = o.getString("quantidade");
                        totalp = totalp + Double.parseDouble(o.getString("valorTotalProduto"));
                        totald = totald + Double.parseDouble(o.getString("valordesconto"));

                        db.addProdutoPedido(idpedido, p.idproduto, p.nome, p.codigo, p.valorunitario, p.valortotalproduto, p.valordesconto, p.quantidade, p.iddesconto, p.desconto, "false", "false");

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                networkInfo = null;
                // Opens the downloaded copy for editing and finishes this screen; flagnovopedido
                // false marks it as an existing order.
                Intent d = new Intent(VisaoGeral.this, editarPedido.class);
                d.putExtra("flageditaritem", false);
                d.putExtra("idpedido", idpedido);
                d.putExtra("flagPedido", true);
                d.putExtra("flagnovopedido", false);
                d.putExtra("flagPedidoAdicionar", false);
                startActivity(d);
                finish();
            }
            // Session refused: the token is removed and the user goes to Login.
            if (errocode == 401) {
                networkInfo = null;
                new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                        .setCancelable(false).setMessage("Necessário fazer o Login!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                edit.remove("token").commit();
                                Intent login = new Intent(VisaoGeral.this, Login.class);
                                startActivity(login);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            // -2 from a JSON failure here and 999 from the server share the retry message.
            if (errocode == 999 || errocode == -2) {
                new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                        .setCancelable(false).setMessage("Ocorreu um erro inesperado ao abrir o pedido. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            // Offline: the order is not opened; the draft deleted by the card click stays deleted.
            if (errocode == -1) {
                new AlertDialog.Builder(VisaoGeral.this).setTitle("minhaRepresentacao")
                        .setCancelable(false).setMessage("Não há conexão com a Internet no momento. Não foi possível abrir o pedido selecionado!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Holds the seven text views of one recent-order card, looked up once per inflated view and
     * reused as RecyclerView recycles it.
     */
    public class LineHolder extends RecyclerView.ViewHolder {

        public TextView id, data, cliente, fornecedor, valor, situacao, vendedor;


        public LineHolder(View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.textViewId);
            data = (TextView) itemView.findViewById(R.id.textViewData);
            cliente = (TextView) itemView.findViewById(R.id.textViewCliente);
            vendedor = (TextView) itemView.findViewById(R.id.textViewVendedor);
            fornecedor = (TextView) itemView.findViewById(R.id.textViewFornecedor);
            valor = (TextView) itemView.findViewById(R.id.textViewTotal);
            situacao = (TextView) itemView.findViewById(R.id.textViewSituacao);
        }
    }

    /**
     * Card list with search: pedidos is what is shown, filterList keeps the full list, and both
     * start as the same object.
     */
    public class Adapter extends RecyclerView.Adapter<LineHolder> implements Filterable {

        CustomFilter filter = null;
        /**
         * Replaced by CustomFilter.publishResults with the matching orders; bind, count and clicks
         * all read this list.
         */
        List<database.UltimosPedidos> pedidos;
        List<database.UltimosPedidos> filterList;

        public Adapter(List<database.UltimosPedidos> ultimos) {
            super();
            pedidos = ultimos;
            this.filterList = ultimos;
        }


        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card is inflated from card_layout_ultimos_pedidos without attaching it, since
            // RecyclerView adds it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout_ultimos_pedidos, parent, false);
            return new LineHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final LineHolder holder, final int position) {
            // Positions come from getItemCount, which returns pedidos.size(), so this guard holds
            // while the list is unchanged between count and bind.
            if (position < pedidos.size()) {
                database.UltimosPedidos k = pedidos.get(position);

                // k.valor must use a dot decimal; the pt-BR currency format then writes it in
                // Brazilian style, e.g. "15.0" stored by the upload shows as R$ 15,00.
                Double amount = Double.valueOf(k.valor);
                Locale locale = new Locale("pt", "BR");
                NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

                String d = "";
                // The "yy" pattern still reads a four-digit year as written, because
                // SimpleDateFormat takes a year literally unless it has exactly two digits; a
                // two-digit year is placed within 80 years before and 20 after now.
                SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yy");
                Date data;
                GregorianCalendar cal = new GregorianCalendar();
                int dia, dias, mes, year;
                String diaSemana = "", mesAno = "";

                try {
                    data = formato.parse(k.datapedido);
                    cal.setTime(data);
                    dia = cal.get(Calendar.DAY_OF_MONTH);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the switch
                    // below.
                    dias = cal.get(Calendar.DAY_OF_WEEK);
                    // MONTH counts from 0, so 1 is added to match the month names below.
                    mes = cal.get(Calendar.MONTH) + 1;
                    year = cal.get(Calendar.YEAR);
                    switch (dias) {
                        case 1:
                            diaSemana = "Domingo";
                            break;
                        case 2:
                            diaSemana = "Segunda-feira";
                            break;
                        case 3:
                            diaSemana = "Terça-feira";
                            break;
                        case 4:
                            diaSemana = "Quarta-feira";
                            break;
                        case 5:
                            diaSemana = "Quinta-feira";
                            break;
                        case 6:
                            diaSemana = "Sexta-feira";
                            break;
                        case 7:
                            diaSemana = "Sábado";
                            break;
                    }
                    switch (mes) {
                        case 1:
                            mesAno = "Janeiro";
                            break;
                        case 2:
                            mesAno = "Fevereiro";
                            break;
                        case 3:
                            mesAno = "Março";
                            break;
                        case 4:
                            mesAno = "Abril";
                            break;
                        case 5:
                            mesAno = "Maio";
                            break;
                        case 6:
                            mesAno = "Junho";
                            break;
                        case 7:
                            mesAno = "Julho";
                            break;
                        case 8:
                            mesAno = "Agosto";
                            break;
                        case 9:
                            mesAno = "Setembro";
                            break;
                        case 10:
                            mesAno = "Outubro";
                            break;
                        case 11:
                            mesAno = "Novembro";
                            break;
                        case 12:
                            mesAno = "Dezembro";
                            break;
                    }
                    // Builds "weekday, day de month de year" from the two names and the numbers,
                    // with the day unpadded.
                    d = diaSemana + ", " + dia + " de " + mesAno + " de " + year;
                } catch (ParseException e) {

                    // When the date does not parse, d stays empty and the card shows no date line.
                    e.printStackTrace();
                }

                holder.id.setText("#" + k.id);
                holder.data.setText(d);
                holder.cliente.setText(k.cliente);
                holder.fornecedor.setText(k.fornecedor);
                holder.vendedor.setText(k.vendedor);
                holder.situacao.setText("Situação " + k.nomesituacao);
                holder.valor.setText(currencyFormatter.format(amount));

                // Binding any card closes the shared spinner.
                progress.dismiss();

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local draft is deleted before the download, so the tapped order
                        // replaces it.
                        db.deletePedido();
                        // position is the one captured at bind time; filtering calls
                        // notifyDataSetChanged, which rebinds, so it matches the list currently
                        // shown.
                        database.UltimosPedidos u = pedidos.get(position);
                        idpedido = u.id;

                        progress.dismiss();
                        progress.setMessage("Abrindo o pedido selecionado...");
                        progress.setTitle("minhaRepresentacao");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setCancelable(false);
                        progress.setCanceledOnTouchOutside(false);
                        progress.show();

                        // A new task for each tap, kept in mEditarPedido so onStop can cancel it.
                        mEditarPedido = new CarregarPedidoTask();
                        mEditarPedido.execute((Void) null);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {

            // A null list counts as zero cards.
            return (pedidos != null) ? pedidos.size() : 0;
        }

        @Override
        public Filter getFilter() {

            // Created once with the full list, so every later query searches all orders, not the
            // previous matches.
            if (filter == null) {
                filter = new CustomFilter(filterList, this);
            }

            return filter;
        }
    }

    /**
     * Searches the recent orders by client, supplier, order id or seller, ignoring case, and hands
     * the matches to the adapter.
     */
    public class CustomFilter extends Filter {

        Adapter adapter;
        List<database.UltimosPedidos> filterList;

        public CustomFilter(List<database.UltimosPedidos> filterList, Adapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread; publishResults then gets the result on the UI thread.
            FilterResults results = new FilterResults();
            // Validando valores filtrados
            if (constraint != null && constraint.length() > 0) {
                // Coverte ao Caixa Alta
                constraint = constraint.toString().toUpperCase();
                List<database.UltimosPedidos> filteredPlayers = new ArrayList<>();
                // Each order is added at most once: the else-if chain stops at the first field
                // that matches. Example: "sul" becomes "SUL" and matches an order whose client or
                // supplier name contains "Sul".
                for (int i = 0; i < filterList.size(); i++) {
                    // toUpperCase uses the default locale for both the query and the fields; a
                    // null cliente, fornecedor, id or vendedor here would end the filtering with
                    // an exception.
                    if (filterList.get(i).cliente.toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    } else if (filterList.get(i).fornecedor.toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    } else if (filterList.get(i).id.toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    } else if (filterList.get(i).vendedor.toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    }
                }
                results.count = filteredPlayers.size();
                results.values = filteredPlayers;
            } else {
                // A null or empty query returns the full list, which restores all cards once the
                // search box is cleared.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; filterList keeps every order for the next query.
            adapter.pedidos = (List<database.UltimosPedidos>) results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
