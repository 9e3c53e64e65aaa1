/*
 * Activity screen that loads the candidate recipient addresses for one order from a web service,
 * shows them as checkboxes, and sends the order by email to the chosen ones. onCreate binds the
 * views and reads the session token from the "datauser" preferences and the order id and origin
 * flag from the launching intent. Each onResume starts CarregarEmailTask, which fills the emailr,
 * emailc, emailf and emailv fields on a background thread; its onPostExecute then maps them onto
 * the checkboxes on the UI thread. Confirming the send dialog builds arrayemail from the checked
 * labels and emails from the free-text field, then EnviarEmailTask passes both to
 * servicehttp.sendEmail. Both tasks report 0 for success and 999 for any exception, and the
 * loading task also reports -1 when no network is connected.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class enviaremail extends AppCompatActivity {

    //dados do usuário
    private String mToken;
    /**
     * Passed unchanged as the second argument to both servicehttp calls.
     */
    private String ambiente = "prod";

    //dados do pedido
    private String idpedido;
    /**
     * Read from the intent extra of the same name, defaulting to false; onBackPressed uses it to
     * choose which screen to open.
     */
    private boolean flagPedidoAdicionar;
    /**
     * Raw text of the outros field, sent as typed with no splitting or checking.
     */
    private String emails;
    private String arrayemail;

    /**
     * Set by CarregarEmailTask.doInBackground and read afterwards on the UI thread in
     * onPostExecute. The three arrays hold objects with an "email" key; emailv is a single plain
     * string.
     */
    private JSONArray emailc;
    private String emailv;
    private JSONArray emailf;
    private JSONArray emailr;

    //progress view
    View mEmail;
    View mProgressView;

    //checkboxs
    private CheckBox chr1;
    /**
     * Three slots each for the representative (chr), client (chc) and supplier (chf) lists, plus
     * one seller slot (chv1). Entries past the third in any list get no checkbox.
     */
    private CheckBox chr2;
    private CheckBox chr3;
    private CheckBox chc1;
    private CheckBox chc2;
    private CheckBox chc3;
    private CheckBox chf1;
    private CheckBox chf2;
    private CheckBox chf3;
    private CheckBox chv1;
    /**
     * r1, txtCliente and f1 are shown only when the representative, client or supplier list,
     * respectively, comes back empty.
     */
    private TextView r1;
    private TextView txtCliente;
    private TextView f1;

    //componentes
    private EditText outros;
    /**
     * textView82 is visible from onCreate until loading ends; textView83 is shown while a send is
     * in progress.
     */
    TextView textView82;
    TextView textView83;
    FloatingActionButton btnEnviar;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    //threads
    private CarregarEmailTask mCarregarEmail;
    private EnviarEmailTask mEnviarEmail;
    private servicehttp http = new servicehttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enviaremail);

        mEmail = findViewById(R.id.form);
        mProgressView = findViewById(R.id.progressBar);
        textView82 = (TextView)findViewById(R.id.textView82);
        textView83 = (TextView)findViewById(R.id.textView83);

        // Used by CarregarEmailTask to test for an active network before calling the service.
        connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Falls back to an empty string when no token is stored; the value is passed to the
        // service as is.
        mToken = this.getSharedPreferences("datauser", Context.MODE_PRIVATE).getString("token","");
        Intent intent = getIntent();
        idpedido = intent.getStringExtra("idpedido");
        flagPedidoAdicionar = intent.getBooleanExtra("flagPedidoAdicionar",false);

        chr1 = (CheckBox)findViewById(R.id.chr1);
        chr2 = (CheckBox)findViewById(R.id.chr2);
        chr3 = (CheckBox)findViewById(R.id.chr3);
        chc1 = (CheckBox)findViewById(R.id.chc1);
        chc2 = (CheckBox)findViewById(R.id.chc2);
        chc3 = (CheckBox)findViewById(R.id.chc3);
        chf1 = (CheckBox)findViewById(R.id.chf1);
        chf2 = (CheckBox)findViewById(R.id.chf2);
        chf3 = (CheckBox)findViewById(R.id.chf3);
        chv1 = (CheckBox)findViewById(R.id.chv1);
        r1 = (TextView)findViewById(R.id.textView51);
        txtCliente = (TextView)findViewById(R.id.textView61);
        f1 = (TextView)findViewById(R.id.textView62);

        outros = (EditText)findViewById(R.id.editTextEmail);

        textView82.setVisibility(View.VISIBLE);
        btnEnviar = (FloatingActionButton)findViewById(R.id.btnEnviar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is created on every resume because an AsyncTask instance can be executed only
        // once. Returning to this screen therefore reloads the list and rewrites the checkbox
        // labels.
        mCarregarEmail = new CarregarEmailTask();
        mCarregarEmail.execute();

        // The listener is set again on each resume and replaces the previous one, so clicks never
        // pile up handlers.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(enviaremail.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Enviar o pedido ?")
                        .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Sending needs at least one checked box or some typed text;
                                // otherwise the else branch only prompts the user and nothing is
                                // sent.
                                if(chr1.isChecked()|| chr2.isChecked() ||chr3.isChecked() ||
                                        chc1.isChecked()|| chc2.isChecked() ||chc3.isChecked() ||
                                        chf1.isChecked()|| chf2.isChecked() ||chf3.isChecked() ||
                                        chv1.isChecked() || !outros.getText().toString().isEmpty() ) {

                                    emails = "";
                                    emails = outros.getText().toString();

                                    // Reset before each send so that labels from an earlier
                                    // attempt do not carry over. For example, with chr1 and chv1
                                    // checked the result is "<chr1 label>;<chv1 label>;".
                                    arrayemail = "";
                                    if(chr1.isChecked()){
                                        arrayemail += chr1.getText().toString() + ";";
                                    }
                                    if(chr2.isChecked()){
                                        arrayemail += chr2.getText().toString() + ";";
                                    }
                                    if(chr3.isChecked()){
                                        arrayemail += chr3.getText().toString() + ";";
                                    }
                                    if(chc1.isChecked()){
                                        arrayemail += chc1.getText().toString() + ";";
                                    }
                                    if(chc2.isChecked()){
                                        arrayemail += chc2.getText().toString() + ";";
                                    }
                                    if(chc3.isChecked()){
                                        arrayemail += chc3.getText().toString() + ";";
                                    }if(chf1.isChecked()){
                                        arrayemail += chf1.getText().toString() + ";";
                                    }
                                    if(chf2.isChecked()){
                                        arrayemail += chf2.getText().toString() + ";";
                                    }
                                    if(chf3.isChecked()){
                                        arrayemail += chf3.getText().toString() + ";";
                                    }

                                    if(chv1.isChecked()){
                                        arrayemail += chv1.getText().toString() + ";";
                                    }

                                    // Swaps the loading label for the sending label;
                                    // EnviarEmailTask.onPostExecute hides both again.
                                    textView82.setVisibility(View.GONE);
                                    textView83.setVisibility(View.VISIBLE);
                                    mEnviarEmail = new EnviarEmailTask();
                                    // arrayemail and emails are filled above, before execute, so
                                    // the background thread reads complete values.
                                    mEnviarEmail.execute();

                                }else{
                                    // The OK handler is empty, so the dialog just closes and the
                                    // checkbox selection stays as it was.
                                    new AlertDialog.Builder(enviaremail.this)
                                            .setTitle("minhaRepresentacao")
                                            .setCancelable(false)
                                            .setMessage("Selecione ou informe um email de destino!")
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .show();
                                }
                            }})
                        .setNegativeButton("não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen is not finished by Back; a new screen
        // is started on top of it instead. An order opened for adding returns to VisaoGeral, and
        // any other order returns to editarPedido with the same idpedido.
        if(flagPedidoAdicionar){
            Intent p = new Intent(this, VisaoGeral.class);
            startActivity(p);
        }else{
            Intent p = new Intent(this, editarPedido.class);
            p.putExtra("idpedido",idpedido);
            startActivity(p);
        }
    }

    /**
     * Fetches the address lists for idpedido and populates the checkbox slots; returns 0, -1 (no
     * network) or 999 (any exception, including bad or missing JSON).
     */
    public class CarregarEmailTask extends AsyncTask<Void,Void,Integer> {

        /**
         * Created together with the task instance, which happens on the UI thread in onResume, so
         * the dialog is tied to the activity from the start.
         */
        final ProgressDialog progress_carregar = new ProgressDialog(enviaremail.this);

        protected void onPreExecute(){
            progress_carregar.setMessage("Carregando a lista de emails...");
            progress_carregar.setTitle("minhaRepresentacao");
            progress_carregar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress_carregar.setCancelable(false);
            progress_carregar.setCanceledOnTouchOutside(false);
            progress_carregar.show();
        }

        protected Integer doInBackground(Void... params) {
            int errocode;
            try {
                // A null result means no active network. Both this case and a not-connected
                // network return -1 before any service call.
                networkInfo = connectivityManager.getActiveNetworkInfo();

                if(networkInfo == null){
                    return -1;
                }
                if(!networkInfo.isConnected()){
                    return -1;
                }
                //conecta - chama o webservice
                JSONObject json = servicehttp.getEmail(mToken, ambiente, idpedido);
                // The response's "dados" value is a string containing JSON, so it is parsed a
                // second time. Each list key is likewise a JSON string parsed into an array. A
                // missing key or malformed text throws and ends as 999.
                JSONObject jdevolucao = new JSONObject(json.getString("dados"));
                emailc = new JSONArray(jdevolucao.getString("emailcliente"));
                emailv = jdevolucao.getString("emailvendedor");
                emailf = new JSONArray(jdevolucao.getString("emailfornecedor"));
                emailr = new JSONArray(jdevolucao.getString("emailrepresentante"));
                http = null;
                errocode = 0;
            } catch (Exception e) {
                errocode = 999;
                e.printStackTrace();
            }
            return errocode;
        }

        protected void onPostExecute(final Integer success) {
            progress_carregar.dismiss();
            mCarregarEmail.cancel(true);
            mCarregarEmail = null;
            // Both status labels are hidden whatever the outcome, so neither stays on screen after
            // loading.
            textView82.setVisibility(View.GONE);
            textView83.setVisibility(View.GONE);

            // Each group fills up to three slots in order and hides the rest. For example, an
            // emailr of length 2 makes chr1 and chr2 visible, hides chr3, and hides the empty-list
            // label r1.
            if(success == 0){
                try {
                    if(emailr.length() > 0){
                        r1.setVisibility(View.GONE);
                        JSONObject rep1 = emailr.getJSONObject(0);
                        if(rep1 != null){
                            chr1.setVisibility(View.VISIBLE);
                            // getString throws if an entry has no "email" key; the catch below
                            // then stops the mapping, leaving the later groups in whatever state
                            // the layout gave them.
                            chr1.setText(rep1.getString("email").toString().toUpperCase());
                        }else{
                            chr1.setVisibility(View.GONE);
                        }
                        if(emailr.length() > 1){
                            JSONObject rep2 = emailr.getJSONObject(1);
                            if(rep2 != null){
                                chr2.setVisibility(View.VISIBLE);
                                chr2.setText(rep2.getString("email").toString().toUpperCase());
                            }else{
                                chr2.setVisibility(View.GONE);
                            }
                        }else{
                            chr2.setVisibility(View.GONE);
                        }
                        if(emailr.length() > 2){
                            JSONObject rep3 = emailr.getJSONObject(2);
                            if(rep3 != null){
                                chr3.setVisibility(View.VISIBLE);
                                chr3.setText(rep3.getString("email").toString().toUpperCase());
                            }else{
                                chr3.setVisibility(View.GONE);
                            }
                        }else{
                            chr3.setVisibility(View.GONE);
                        }
                    }else{
                        r1.setVisibility(View.VISIBLE);
                        chr1.setVisibility(View.GONE);
                        chr2.setVisibility(View.GONE);
                        chr3.setVisibility(View.GONE);
                    }

                    // Client addresses follow the same three-slot rule, with txtCliente standing
                    // for an empty list.
                    if(emailc.length() > 0){
                        txtCliente.setVisibility(View.GONE);
                        JSONObject cli1 = emailc.getJSONObject(0);
                        if(cli1 != null){
                            chc1.setVisibility(View.VISIBLE);
                            chc1.setText(cli1.getString("email").toString().toUpperCase());
                        }else{
                            chc1.setVisibility(View.GONE);
                        }
                        if(emailc.length() > 1){
                            JSONObject cli2 = emailc.getJSONObject(1);
                            if(cli2 != null){
                                chc2.setVisibility(View.VISIBLE);
                                chc2.setText(cli2.getString("email").toString().toUpperCase());
                            }else{
                                chc2.setVisibility(View.GONE);
                            }
                        }else{
                            chc2.setVisibility(View.GONE);
                        }
                        if(emailc.length() > 2){
                            JSONObject cli3 = emailc.getJSONObject(2);
                            if(cli3 != null){
                                chc3.setVisibility(View.VISIBLE);
                                chc3.setText(cli3.getString("email").toString().toUpperCase());
                            }else{
                                chc3.setVisibility(View.GONE);
                            }
                        }else{
                            chc3.setVisibility(View.GONE);
                        }
                    }else{
                        txtCliente.setVisibility(View.VISIBLE);
                        chc1.setVisibility(View.GONE);
                        chc2.setVisibility(View.GONE);
                        chc3.setVisibility(View.GONE);
                    }
                    // Supplier addresses follow the same rule, with f1 standing for an empty list.
                    if(emailf.length() > 0){
                        f1.setVisibility(View.GONE);
                        JSONObject fornece1 = emailf.getJSONObject(0);
                        if(fornece1 != null){
                            chf1.setVisibility(View.VISIBLE);
                            chf1.setText(fornece1.getString("email").toString().toUpperCase());
                        }else {
                            chf1.setVisibility(View.GONE);
                        }
                        if(emailf.length() > 1){
                            JSONObject fornece2 = emailf.getJSONObject(1);
                            if(fornece2 != null){
                                chf2.setVisibility(View.VISIBLE);
                                chf2.setText(fornece2.getString("email").toString().toUpperCase());
                            }else{
                                chf2.setVisibility(View.GONE);
                            }
                        }else{
                            chf2.setVisibility(View.GONE);
                        }
                        if(emailf.length() > 2){
                            JSONObject fornece3 = emailf.getJSONObject(2);
                            if(fornece3 != null){
                                chf3.setVisibility(View.VISIBLE);
                                chf3.setText(fornece3.getString("email").toString().toUpperCase());
                            }else{
                                chf3.setVisibility(View.GONE);
                            }
                        }else{
                            chf3.setVisibility(View.GONE);
                        }
                    }else{
                        f1.setVisibility(View.VISIBLE);
                        chf1.setVisibility(View.GONE);
                        chf2.setVisibility(View.GONE);
                        chf3.setVisibility(View.GONE);
                    }

                    // The seller address is a single string; an empty string hides chv1 and leaves
                    // no placeholder label.
                    if(emailv.length() > 0){
                        chv1.setVisibility(View.VISIBLE);
                        chv1.setText(emailv.toUpperCase());
                    }else{
                        chv1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Any exception in doInBackground lands here; the screen stays open and the user can
            // leave and come back to retry the load.
            if(success == 999){
                new AlertDialog.Builder(enviaremail.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao carregar os emails. Por favor, tente novamente!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            // No active or connected network; the service was not called, so the slots keep their
            // layout state.
            if(success == -1){
                new AlertDialog.Builder(enviaremail.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        /**
         * Runs instead of onPostExecute only when the task is cancelled before it completes, and
         * tidies up the dialog and labels the same way.
         */
        protected void onCancelled() {
            progress_carregar.dismiss();
            textView82.setVisibility(View.GONE);
            textView83.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the order with the chosen recipients. Unlike the loading task it does not check
     * connectivity first, so a network failure surfaces as an exception and becomes 999.
     */
    public class EnviarEmailTask extends AsyncTask<Void,Void,Integer> {

        /**
         * The progress dialog cannot be cancelled by the user, so the screen stays blocked until
         * the service call returns or fails.
         */
        final ProgressDialog progress_enviar = new ProgressDialog(enviaremail.this);

        protected void onPreExecute(){
            progress_enviar.setMessage("Enviando o pedido por email...");
            progress_enviar.setTitle("minhaRepresentacao");
            progress_enviar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress_enviar.setCancelable(false);
            progress_enviar.setCanceledOnTouchOutside(false);
            progress_enviar.show();
        }

        protected Integer doInBackground(Void... params) {
            int errocode;
            try {
                // Reads arrayemail and emails as they were set by the confirm handler just before
                // execute.
                JSONObject json = servicehttp.sendEmail(mToken, ambiente, idpedido, arrayemail, emails);
                // The status comes from the service's own "errocode" field, so any non-zero value
                // it reports counts as a failure here. A missing field throws and becomes 999.
                errocode = json.getInt("errocode");
                http = null;
            } catch (Exception e) {
                errocode = 999;
                e.printStackTrace();
            }
            return errocode;
        }

        /**
         * The progress dialog is dismissed before either result dialog is shown.
         */
        protected void onPostExecute(final Integer success) {
            progress_enviar.dismiss();
            mEnviarEmail.cancel(true);
            mEnviarEmail = null;
            http = null;
            textView82.setVisibility(View.GONE);
            textView83.setVisibility(View.GONE);

            // Covers both service-reported errors and the 999 from an exception, with one generic
            // message for all of them.
            if (success != 0) {
                // Not sent: the user stays here and may try again.
                new AlertDialog.Builder(enviaremail.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao enviar o email. Por favor, tente novamente!")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return;
            }
            // On success the dialog's OK button is the only path in this activity that calls
            // finish().
            new AlertDialog.Builder(enviaremail.this)
                    .setTitle("minhaRepresentacao")
                    .setCancelable(false)
                    .setMessage("Email enviado com sucesso!")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens VisaoGeral and then finishes this screen, so Back from there
                            // does not return to the send form.
                            Intent enviar = new Intent(enviaremail.this, VisaoGeral.class);
                            startActivity(enviar);
                            finish();
                        }})
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }

        /**
         * Only dismisses the dialog; the status labels keep their current state when the send is
         * cancelled before completion.
         */
        protected void onCancelled() {
            progress_enviar.dismiss();
        }
    }
}
