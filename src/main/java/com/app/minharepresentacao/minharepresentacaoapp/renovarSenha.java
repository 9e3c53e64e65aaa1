/*
 * Runs a password-reset request for an email address typed on the form. A button click stores the
 * typed email in a field, swaps the form for the progress bar and starts NovaSenhaTask. Its
 * background step checks the input and the connection, logs in to get a token, calls
 * servicehttp.novaSenha and turns the reply into one integer code. onPostExecute runs on the UI
 * thread: it restores the form and picks a dialog or a field error from that code.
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

public class renovarSenha extends AppCompatActivity {

    String email        = null;
    public EditText editTextEmail;
    /**
     * Passed unchanged as the ambiente argument to both servicehttp calls made by the task.
     */
    String ambiente     = "prod";
    servicehttp http	= null;
    /**
     * Filled from preferences in onCreate, but the task overwrites it with the login token before
     * the request, so the stored value is not the one sent.
     */
    String mToken       = null;

    SharedPreferences settings;
    SharedPreferences.Editor edit;
    NetworkInfo networkInfo;
    ConnectivityManager	connectivityManager;

    database db;

    View mView;
    View mProgressView;
    NovaSenhaTask mNovaSenha = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renovar_senha);

        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        mView = findViewById(R.id.form);
        mProgressView = findViewById(R.id.progressBar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This local variable hides the field of the same name, which stays null until the success
        // dialog assigns it.
        SharedPreferences settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        mToken = settings.getString("token","");

        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        ImageButton btnNovaSenha = (ImageButton) findViewById(R.id.btnNovaSenha);

        btnNovaSenha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The email is read here, before execute(), so the background thread works with
                // the text as it was at the moment of the click.
                email   = editTextEmail.getText().toString();

                showProgress(true);
                mNovaSenha = new NovaSenhaTask();
                mNovaSenha.execute((Void) null);
            }
        });


        showProgress(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On API 13 and up both views fade. Visibility is set before the animation so the incoming
        // view can be seen while it fades in, and set again at the end so the final state is
        // fixed.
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
        }
        else {
            // Older devices get no animation, only the visibility swap.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Result codes: 0 success, 1000 empty email, -1 no network, any positive server errocode as
     * received, 999 reply status other than "ok", -2 malformed JSON.
     */
    public class NovaSenhaTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            try {

                // No trimming is done, so an email of only spaces counts as non-empty and goes on
                // to the server.
                if (email.isEmpty())
                    return 1000;


                // getActiveNetworkInfo() returns null when no network is active, so that case is
                // checked before isConnected().
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null)
                    return -1;

                if (!networkInfo.isConnected())
                    return -1;

                http	= new servicehttp();
                // Logs in with fixed arguments; the returned token is the one used for the
                // novaSenha call.
                servicehttp.userauth res1 = servicehttp.login("js", "js", ambiente);
                mToken  = res1.token;

                // envia para o servidor
                JSONObject res= servicehttp.novaSenha(mToken, ambiente, email);

                int errocode = res.getInt("errocode");
                if (errocode > 0)
                    return errocode;

                // The "dados" member is a string holding JSON, so it is parsed a second time
                // before its own "dados" array is read. An empty array makes getJSONObject(0)
                // throw, which ends in -2.
                JSONObject dados = new JSONObject(res.getString("dados"));
                JSONArray  lista = dados.getJSONArray("dados");
                JSONObject result = lista.getJSONObject(0);
                String status = result.getString("status");

                // The match is exact and case-sensitive: "ok" returns 0, while "OK" falls through
                // to 999.
                if (status.compareTo("ok") == 0)
                    return 0;


                return 999;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only when a JSONException was caught above.
            return -2;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            mNovaSenha = null;
            showProgress(false);

            if (errocode == 0) {
                new android.support.v7.app.AlertDialog.Builder(renovarSenha.this)
                    .setTitle("minhaRepresentacao")
                    .setCancelable(false)
                    .setMessage("Uma nova senha de acesso foi enviada para o email " + email)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            settings 		= getSharedPreferences("datauser", Context.MODE_PRIVATE);
                            edit 			= settings.edit();

                            // The stored password is removed with commit(), which writes
                            // synchronously, so Login starts only after it is gone.
                            edit.remove("password").commit();

                            Intent l = new Intent(renovarSenha.this, Login.class);
                            startActivity(l);
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
            }

            // A status other than "ok" and a JSON failure show the same generic message.
            if ((errocode == 999) || (errocode == -2)) {
                new android.support.v7.app.AlertDialog.Builder(renovarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao renovar a sua senha de acesso. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {}
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            if (errocode == -1) {
                new android.support.v7.app.AlertDialog.Builder(renovarSenha.this)
                        .setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {}
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // The email check means this branch matches the local empty-field case. A server-sent
            // 1000 with a typed email shows nothing.
            if ((errocode == 1000) && (email.isEmpty())) {
                editTextEmail.setError("Informe o email que receberá a nova senha!");
                editTextEmail.setFocusable(true);
                editTextEmail.requestFocus();
            }

        }

        @Override
        protected void onCancelled() {
            mNovaSenha = null;
        }
    }

}
