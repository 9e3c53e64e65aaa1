/*
 * Edits an existing product of a supplier. onCreate reads the product and supplier fields from the
 * launching Intent, and the token and credentials from the "datauser" preferences. Each onResume
 * runs atualizardados, which opens the local database and fills the value and code fields. Only
 * for a user whose flagResponsavel is true does it enable the value field and wire the update
 * button, and it then revalidates the token when a connection is present. AtualizarProdutoTask
 * validates the name, code and value, sends the update through servicehttp.addProduto, and returns
 * an integer code that onPostExecute turns into a dialog, a field error or a local database
 * update. Both success and the back button return to selecionarProduto for the same supplier.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class atualizarProduto extends AppCompatActivity {

    ScrollView scrollView;
    NetworkInfo networkInfo;
    EditText mNome;
    EditText mDescricao;
    EditText mValor;
    EditText mCodigo;
    TextView mFornecedor;
    View linearLayout;
    Button btnAtualizarProduto;
    ProgressBar mProgressView;
    SharedPreferences settings;
    SharedPreferences.Editor edit;
    ConnectivityManager connectivityManager;

    String idfornecedor;
    String nomefornecedor;
    String nomeproduto;
    String codigoproduto;
    String codigo;
    String descricaoproduto;
    String descricao;
    String valorproduto;
    String valor;
    String obsproduto;
    String observacao;
    String idproduto;
    /**
     * Environment string sent both to addProduto and to the token check.
     */
    String ambiente = "prod";
    /**
     * Replaced in onCreate by the Intent extra and sent to the server unchanged.
     */
    String tipounidade = "";
    String nome;
    String mToken;

    /**
     * Client used by AtualizarProdutoTask for the update request.
     */
    servicehttp http = new servicehttp();
    database db;
    AtualizarProdutoTask mAtualizarProduto;

    /**
     * Both are replaced in onCreate by the saved credentials (empty strings when absent) and are
     * only used to revalidate the token.
     */
    String mPassword = "";
    String mUser = "";

    /**
     * Runs on every return to this screen, and the first time right after onCreate. The database
     * is reopened, and the permission-based setup and the token check repeat each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
    }

    /**
     * Shows a blocking, non-cancelable spinner while the database opens on a worker thread, then
     * does the UI setup in onPostExecute on the main thread.
     */
    public class atualizardados extends AsyncTask<Void,Void,Integer> {
        ProgressDialog progress = new ProgressDialog(atualizarProduto.this);

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        protected Integer doInBackground(Void... params) {
            // A new database object is opened on each run and stored in the shared db field, which
            // the update task's onPostExecute also uses.
            db = new database(atualizarProduto.this.getBaseContext());
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            progress.dismiss();
            if (db != null) {
                database.Usuario user = db.getUsuario();
                // flagResponsavel is stored as text. Boolean.parseBoolean returns true only for
                // "true" (ignoring case), so any other value, including null, disables the value
                // field.
                if (Boolean.parseBoolean(user.flagResponsavel))
                    mValor.setEnabled(true);
                else
                    mValor.setEnabled(false);
                // The stored value uses a dot as the decimal separator and is shown with a comma
                // so it fits the input pattern; for example, "12.5" becomes "12,5".
                mValor.setText(valorproduto.replace(".", ","));
                mCodigo.setText(codigoproduto);
                // Only the responsible user gets a working button. For everyone else it is hidden,
                // so the update task cannot start.
                if (Boolean.parseBoolean(user.flagResponsavel)) {
                    btnAtualizarProduto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nome = mNome.getText().toString();
                            codigo = mCodigo.getText().toString();
                            descricao = mDescricao.getText().toString();
                            valor = mValor.getText().toString();
                            // Fields are copied into activity fields on the UI thread before the
                            // task starts, so the task and its onPostExecute see the same
                            // snapshot.
                            showProgress(true);
                            mAtualizarProduto = new AtualizarProdutoTask();
                            mAtualizarProduto.execute((Void) null);
                        }
                    });
                }
                else
                    btnAtualizarProduto.setVisibility(View.GONE);
                // networkInfo is the snapshot taken in onCreate, or null once an update task has
                // finished; when it is null the token check is skipped.
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        util utilities = new util();
                        boolean reslogin = utilities.checkValidationToken(ambiente, mToken, mUser, mPassword);
                        // If the token cannot be validated with the saved user and password, the
                        // token is removed and the user is sent to Login.
                        if (reslogin == false) {
                            http = null;
                            networkInfo = null;
                            edit.remove("token").commit();
                            Intent nextIntent = new Intent(atualizarProduto.this, Login.class);
                            startActivity(nextIntent);
                            finish();
                        }
                    }
                }
            }
        }

        /**
         * Dismisses the spinner if the task is cancelled, so the dialog does not stay on screen.
         */
        protected void onCancelled() {
            progress.dismiss();
        }
    }

    /**
     * Result codes: 1000 for an empty name or code or a value that fails the pattern, -1 without a
     * connected network, a positive server errocode such as 401, 0 on success after storing the
     * returned idproduto, and -2 when the reply lacks a key or is not valid JSON.
     */
    public class AtualizarProdutoTask extends AsyncTask<Void, Void, Integer> {
        protected Integer doInBackground(Void... params) {
            JSONObject res;
            int errocode;
            Integer result = null;
            try {
                if (nome.isEmpty())
                    result = 1000;
                else if (codigo.isEmpty())
                    result = 1000;
                else {
                    // value must be digits with an optional comma and up to two decimals
                    Pattern pattern = Pattern.compile("^\\d*[0-9](\\,\\d{1,2})?$");
                    // Examples: "12" and "12,50" match. "12.50", "12,505" and ",5" do not; the
                    // last fails because at least one digit must come before the comma.
                    Matcher matcher = pattern.matcher(valor);
                    if (matcher.matches() == false)
                        result = 1000;
                    else {
                        // Connectivity is checked only after the input passes, so validation
                        // errors are reported even when offline.
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo == null)
                            result = -1;
                        else {
                            if (networkInfo.isConnected() == false)
                                result = -1;
                            else {
                                // Sends the edited fields with the product id from the Intent. The
                                // value goes back to a dot decimal, so "12,5" is sent as "12.5",
                                // while obsproduto and tipounidade are sent as received in the
                                // Intent.
                                res = http.addProduto("false", mToken, ambiente, idfornecedor, idproduto, nome, descricao, valor.replace(",", "."), codigo, obsproduto, tipounidade);
                                errocode = res.getInt("errocode");
                                if (errocode > 0)
                                    result = errocode;
                                else {
                                    // On success the server's idproduto replaces the current one
                                    // and becomes the id used for the local database update.
                                    idproduto = res.getString("idproduto");
                                    result = 0;
                                }
                            }
                        }
                    }
                }
                return result;
            } catch (JSONException ex) {
                ex.printStackTrace();
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            // Hides the spinner and restores the form before any dialog appears.
            showProgress(false);
            http = null;
            networkInfo = null;
            if (errocode == 0) {
                // The local copy is changed only after the server accepts the update, using the
                // same dot-decimal value that was sent.
                db.updateProdutoDatabase(idfornecedor,idproduto,nome,descricao,valor.replace(",", "."),codigo,obsproduto);
                new android.support.v7.app.AlertDialog.Builder(atualizarProduto.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Produto atualizado com sucesso!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                                // Returns to the product list of the same supplier with both
                                // product flags set, the same extras the back button sends.
                                Intent nextIntent = new Intent(atualizarProduto.this, selecionarProduto.class);
                                nextIntent.putExtra("idfornecedor",idfornecedor);
                                nextIntent.putExtra("nomefornecedor", nomefornecedor);
                                nextIntent.putExtra("flagProduto",true);
                                nextIntent.putExtra("flagPesquisarProduto", true);
                                startActivity(nextIntent);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
            if (errocode == 401) {
                new android.support.v7.app.AlertDialog.Builder(atualizarProduto.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Necessário fazer o Login novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                                // Uses the editor created in onCreate. With the token removed, the
                                // next session has to go through Login.
                                edit.remove("token").commit();
                                Intent login = new Intent(atualizarProduto.this, Login.class);
                                startActivity(login);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            if (errocode == 999 || errocode == -2) {
                new android.support.v7.app.AlertDialog.Builder(atualizarProduto.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao atualizar o produto. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            if (errocode == -1) {
                new android.support.v7.app.AlertDialog.Builder(atualizarProduto.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            // 1000 does not say which field failed, so the checks are repeated in the task's order
            // and only the first failing field gets the error and focus.
            if (errocode == 1000) {
                if (nome.isEmpty()) {
                    mNome.setError("Informe o nome!");
                    mNome.setFocusable(true);
                    mNome.requestFocus();
                }
                else if (codigo.isEmpty()) {
                    mCodigo.setError("Informe o código!");
                    mCodigo.setFocusable(true);
                    mCodigo.requestFocus();
                }
                else {
                    Pattern pattern = Pattern.compile("^\\d*[0-9](\\,\\d{1,2})?$");
                    Matcher matcher = pattern.matcher(valor);
                    if (matcher.matches() == false) {
                        mValor.setError("Informe o valor!");
                        mValor.setFocusable(true);
                        mValor.requestFocus();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atualizar_produto);
        linearLayout = findViewById(R.id.linear);
        mProgressView = (ProgressBar)findViewById(R.id.progress);
        // Called as soon as the form and progress views are found, so the form starts visible.
        showProgress(false);
        scrollView = (ScrollView)findViewById(R.id.scroll);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        mToken = settings.getString("token","");
        mPassword = settings.getString("password","");
        mUser = settings.getString("user","");
        // Network state is sampled once here for the token check in atualizardados. The update
        // task samples it again when it runs.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        Intent intent = getIntent();
        idfornecedor = intent.getStringExtra("idfornecedor");
        nomefornecedor = intent.getStringExtra("nomefornecedor");
        nomeproduto = intent.getStringExtra("nomeproduto");
        codigoproduto = intent.getStringExtra("codigoproduto");
        descricaoproduto = intent.getStringExtra("descricaoproduto");
        valorproduto = intent.getStringExtra("valorproduto");
        obsproduto = intent.getStringExtra("obsproduto");
        idproduto = intent.getStringExtra("idproduto");
        tipounidade = intent.getStringExtra("tipounidade");
        mNome = (EditText) findViewById(R.id.editTextNome);
        mDescricao = (EditText) findViewById(R.id.editTextDescricao);
        mValor = (EditText) findViewById(R.id.editTextValor);
        mCodigo = (EditText) findViewById(R.id.editTextCodigo);
        mFornecedor = (TextView) findViewById(R.id.textViewFornecedor);
        mFornecedor.setText(nomefornecedor);
        mNome.setText(nomeproduto);
        // A description equal to the text "null" is shown as an empty field.
        if (descricaoproduto.compareTo("null") == 0)
            descricaoproduto = "";
        mDescricao.setText(descricaoproduto);
        // The button is found here, but its listener is set only in atualizardados, once the
        // user's permission is known.
        btnAtualizarProduto = (Button) findViewById(R.id.btnAtualizarProduto);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            linearLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            linearLayout.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    linearLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            linearLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent nextIntent = new Intent(atualizarProduto.this, selecionarProduto.class);
        nextIntent.putExtra("idfornecedor", idfornecedor);
        nextIntent.putExtra("nomefornecedor", nomefornecedor);
        nextIntent.putExtra("flagProduto", true);
        nextIntent.putExtra("flagPesquisarProduto", true);
        startActivity(nextIntent);
        finish();
    }
}
