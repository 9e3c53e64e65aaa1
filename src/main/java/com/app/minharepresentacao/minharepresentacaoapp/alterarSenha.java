/*
 * Lets a logged-in user request a new access password. The button reads the typed value, shows a
 * spinner and runs NovaSenhaTask, which checks the input and the network and then calls
 * servicehttp.alterarSenha with the token and user email read from the "datauser" preferences. The
 * task turns every outcome into one integer code, and onPostExecute maps that code to a dialog or
 * a field error. Code 0 clears the saved password and closes the screen, 401 clears the token and
 * opens Login, 999 and -2 show a generic error, -1 reports no connection, and 1000 flags the empty
 * field.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class alterarSenha extends AppCompatActivity {
    public EditText editTextNovaSenha = null;
    String senha = null;
    String email = null;
    /**
     * Environment string passed unchanged as the ambiente argument of servicehttp.alterarSenha.
     */
    String ambiente = "prod";

    servicehttp http;
    private NovaSenhaTask mNovaSenha = null;
    View mView;
    View mProgressView;
    database db;
    SharedPreferences settings;
    SharedPreferences.Editor edit;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    /**
     * Session token loaded in onCreate; it is an empty string when none is stored.
     */
    String mToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alterar_senha);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mView = findViewById(R.id.form);
        mProgressView = findViewById(R.id.progressBar);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        // Both reads default to empty strings, so the task never gets null from here. The email is
        // also shown in the success message.
        mToken = settings.getString("token","");
        email = settings.getString("user","");
        editTextNovaSenha = (EditText) findViewById(R.id.editTextNovaSenha);
        ImageButton btnNovaSenha = (ImageButton) findViewById(R.id.btnNovaSenha);
        btnNovaSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied on the UI thread before the task starts, so doInBackground
                // reads a fixed snapshot in senha rather than the live EditText.
                senha = editTextNovaSenha.getText().toString();
                // The form stays hidden until onPostExecute calls showProgress(false). A new task
                // is built on every click because an AsyncTask instance can run only once.
                showProgress(true);
                mNovaSenha = new NovaSenhaTask();
                mNovaSenha.execute((Void) null);
            }
        });
        // Start with the form visible and the spinner hidden.
        showProgress(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mView.setVisibility(show ? View.GONE : View.VISIBLE);
            mView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mView.setVisibility(show ? View.GONE : View.VISIBLE);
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
            mView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Background request with these result codes: 1000 for an empty password, -1 when no network
     * is active or connected, any positive errocode from the server (such as 401), 0 when the
     * server's flagRetorno is false, 999 when it is true, and -2 when the reply cannot be parsed
     * as the expected JSON.
     */
    public class NovaSenhaTask extends AsyncTask<Void, Void, Integer> {
        protected Integer doInBackground(Void... params) {
            Integer result = null;
            JSONObject res;
            int errocode;
            boolean retorno;
            try {
                // Network state is sampled inside the task, so it reflects connectivity at the
                // moment of the click.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // The input check comes first: an empty password yields 1000 without touching the
                // network.
                if (senha.isEmpty()) {
                    result = 1000;
                } else {
                    if (networkInfo == null)
                        result = -1;
                    else {
                        if (networkInfo.isConnected() == false)
                            result = -1;
                        else {
                            http = new servicehttp();
                            res = http.alterarSenha(mToken, ambiente, email, senha);
                            // An errocode above zero is passed through unchanged. Zero or below
                            // means the payload is in dados.
                            errocode = res.getInt("errocode");
                            if (errocode > 0)
                                result = errocode;
                            else {
                                // The reply nests JSON as text: dados holds an object whose
                                // retorno field is itself JSON array text, and only the first
                                // element of that array is read. An empty array makes
                                // getJSONObject(0) throw, which ends as -2.
                                JSONObject obj1 = new JSONObject(res.getString("dados"));
                                JSONArray obj4 = new JSONArray(obj1.getString("retorno"));
                                JSONObject obj5 = obj4.getJSONObject(0);
                                retorno = obj5.getBoolean("flagRetorno");
                                // flagRetorno false means success, true means an error on the server
                                if (retorno == false)
                                    result = 0;
                                else
                                    result = 999;
                            }
                        }
                    }
                }
                return result;
            } catch (JSONException ex) {
                ex.printStackTrace();
                // A missing key or malformed nested text in any of the reads above ends here and
                // is reported as the generic error.
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            mNovaSenha.cancel(true);
            // Clearing the reference lets a later click start a new task.
            mNovaSenha = null;
            showProgress(false);

            // Each branch tests one code. A positive server code other than 401 or 999 matches
            // none of them, so only the form is restored.
            if (errocode == 0) {
                new android.support.v7.app.AlertDialog.Builder(alterarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("A sua nova senha de acesso foi enviada para o email " + email)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog,int which){
                            settings = alterarSenha.this.getSharedPreferences("datauser", Context.MODE_PRIVATE);
                            edit = settings.edit();
                            // commit writes the removal of the stored password before finish
                            // closes the screen.
                            edit.remove("password").commit();
                            finish();
                        }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
            if (errocode == 401) {
                networkInfo = null;
                new android.support.v7.app.AlertDialog.Builder(alterarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Necessário fazer o Login!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                                    settings = alterarSenha.this.getSharedPreferences("datauser", Context.MODE_PRIVATE);
                                    edit = settings.edit();
                                    // The token is removed before Login starts, so the next
                                    // session must log in again. This activity then finishes so it
                                    // is not left behind Login.
                                    edit.remove("token").commit();
                                    Intent login = new Intent(alterarSenha.this, Login.class);
                                    startActivity(login);
                                    finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            if (errocode == 999 || errocode == -2) {
                new android.support.v7.app.AlertDialog.Builder(alterarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao alterar a sua senha de acesso. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            if (errocode == -1) {
                new android.support.v7.app.AlertDialog.Builder(alterarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
            // 1000 only arises from an empty password, so the error goes on that field and focus
            // moves there for the user to type a value.
            if (errocode == 1000 && senha.isEmpty()) {
                editTextNovaSenha.setError("Informe a nova senha de acesso!");
                editTextNovaSenha.setFocusable(true);
                editTextNovaSenha.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            // Drops the reference if the task is cancelled before onPostExecute runs.
            mNovaSenha = null;
        }
    }
}
