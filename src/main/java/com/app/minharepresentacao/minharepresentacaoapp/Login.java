/*
 * Runs the sign-in screen. On each start it either sends a user whose "datauser" preferences
 * already hold a token straight to VisaoGeral, or sets up the email and password form.
 * attemptLogin checks the fields and the active network, then UserLoginTask calls
 * servicehttp.login on a worker thread. On success that thread saves the returned token and user,
 * and it passes a status back through flag_login to a runnable on the UI thread, which opens
 * VisaoGeral or shows one of two error dialogs. onStart must run before any login attempt, because
 * it creates the connectivity manager and the view references the later steps use.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;

public class Login extends AppCompatActivity  {

    SharedPreferences settings;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    String user;
    String token;
    database db;
    servicehttp servicoHttp;
    database.Usuario usuario;
    SharedPreferences.Editor edit;
    Thread thread_login;
    /**
     * Both fields are assigned only in the no-token branch of onStart, so attemptLogin can only be
     * reached after that branch has run.
     */
    private EditText mEmailView;
    private EditText mPasswordView;
    CheckBox checkbox;
    JSONObject res = null;
    /**
     * Environment label passed as the third argument of every servicehttp.login call.
     */
    String ambiente = "prod";
    String mToken = "";

    /**
     * Status shared by the worker thread and the UI runnable: 0 means carry on or success, -1
     * means no network, 401 means rejected credentials, 999 means an exception or no reply, and
     * any other value is the status parsed from the server.
     */
    int flag_login = 0;
    ProgressDialog progress = null;

    // Early declaration of layout references.
    private View mLoginFormView;

    @Override
    protected void onDestroy(){

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

    }

    /**
     * Setup runs on every start rather than once in onCreate, so the token check is repeated each
     * time the activity comes back to the foreground.
     */
    @Override
    public void onStart(){

        super.onStart();

        try{

            db = new database(this);
            servicoHttp = new servicehttp();
            progress = new ProgressDialog(this);

            connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);

            networkInfo = connectivityManager.getActiveNetworkInfo();

            settings = getSharedPreferences("datauser", MODE_PRIVATE);
            edit = settings.edit();
            mToken = settings.getString("token","");
            mLoginFormView = findViewById(R.id.login_form);

            TextView txtVersao = (TextView) findViewById(R.id.textViewVersionName);
            txtVersao.setText("Versão 1.37.39");

            // contains only tests that the key exists, so a stored empty token also takes this
            // branch. The form is hidden and VisaoGeral is started, but this activity is not
            // finished.
            if(settings.contains("token")) {

                showProgress(true);
                Intent intent = new Intent(this,VisaoGeral.class);
                startActivity(intent);
            }
            else {

                mEmailView = (EditText) findViewById(R.id.email);

                mPasswordView = (EditText) findViewById(R.id.password);

                // Either the action id R.id.login or IME_NULL submits the form. Any other action
                // returns false and is left to the default handling.
                mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        if (id == R.id.login || id == EditorInfo.IME_NULL) {
                            attemptLogin();
                            return true;
                        }
                        return false;
                    }
                });

                // Hides the soft keyboard when the email field loses focus, using that field's
                // window token.
                mEmailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus == false){
                            InputMethodManager imm =  (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mEmailView.getWindowToken(), 0);
                        }
                    }
                });

                // The same keyboard-hiding rule, applied to the password field.
                mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus == false){
                            InputMethodManager imm =  (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
                        }
                    }
                });

                checkbox = (CheckBox)findViewById(R.id.checkbox);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // When checked, the input type is the password variation flag on its own,
                        // without TYPE_CLASS_TEXT. When unchecked, the two flags are combined.
                        if (isChecked)
                        {
                            mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        else
                        {
                            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });

                Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
                mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attemptLogin();
                    }
                });

                // Opens renovarSenha on top of this screen, so Login stays on the back stack
                // beneath it.
                TextView linkEsqueceuSenha = (TextView) findViewById(R.id.linkEsqueceuSenha);
                linkEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Login.this,renovarSenha.class);
                        startActivity(intent);
                    }
                });
            }
        }
        catch(Exception e){

            // Any failure during setup is only logged to Firebase Crash along with the stored user
            // name, and the screen keeps whatever state setup had reached.
            FirebaseCrash.log("Erro ao fazer o login ou carregar o usuario." + settings.getString("user",""));
            FirebaseCrash.log(e.getMessage());
        }

    }

    /**
     * Validates in a fixed order, password first and then email, so the email check sets focusView
     * last. Example: with email "" and password "", both fields get errors and focus goes to the
     * email field.
     */
    private void attemptLogin() {

        mEmailView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError("Informe a sua senha de acesso");
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            mEmailView.setError("Informe o seu email cadastrado!");
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailView.setError("Informe um email válido");
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Resets the status before the network check, so a failure code left by an earlier
            // attempt cannot block this one.
            flag_login = 0;

            // Network state is read again here, because the value captured in onStart may be out
            // of date.
            networkInfo = connectivityManager.getActiveNetworkInfo();

            // -1 covers both cases: no active network at all, and an active network that is not
            // yet connected.
            if( networkInfo == null) {
                flag_login = -1;
            }

            if( networkInfo != null && !networkInfo.isConnected()){
                flag_login = -1;
            }

            if(flag_login == -1){

                new AlertDialog.Builder(Login.this).setTitle("minhaRepresentacao")
                        .setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento para fazer o primeiro login no minhaRepresentacao. Entre em contato através de contato@suporte.example")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // Reached with 0 only when both fields are filled, the email contains '@' and the
            // network is connected.
            if(flag_login == 0)

                UserLoginTask(email, password);

        }
    }

    /**
     * Finishes this activity directly when back is pressed.
     */
    @Override
    public void onBackPressed() {

        finish();

    }

    /**
     * Accepts any string that contains '@': "a@" passes, "user.example" fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Hides the login form when show is true, shows it otherwise.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {

        // true gives GONE and false gives VISIBLE. GONE also frees the form's space in the layout.
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);



    }

    /**
     * Shows a spinner, then sends the request on a new thread so the network call stays off the UI
     * thread. The spinner is dismissed only inside the UI runnable.
     */
    public void UserLoginTask(String email,String password) {

        FirebaseCrash.log("Login do usuario " + email);

        // Copied into final locals so the anonymous Runnable can capture them.
        final String input_email = email;
        final String input_password = password;

        // The spinner cannot be cancelled by back or by touching outside it, so it stays up until
        // the result handler dismisses it.
        final ProgressDialog progress_new_login = new ProgressDialog(this);

        progress_new_login.setMessage("Iniciando download dos dados cadastrais para iniciar o minhaRepresentacao...");
        progress_new_login.setTitle("minhaRepresentacao");
        progress_new_login.setProgressStyle(progress_new_login.STYLE_SPINNER);
        progress_new_login.setCancelable(false);
        progress_new_login.setCanceledOnTouchOutside(false);
        progress_new_login.show();

        // Each call creates a new thread and replaces the reference held in thread_login.
        thread_login = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Reset on the worker and changed only for a non-200 reply, so 0 after the
                    // request means status "200".
                    flag_login = 0;

                    servicehttp.userauth res = servicehttp.login(input_email, input_password, ambiente);
                    // login answers null when the server can't be reached or its reply can't be
                    // read; that is shown as the unexpected-error dialog below.
                    if (res == null) {
                        res = new servicehttp.userauth("", "", null, "999");
                    }

                    FirebaseCrash.log("Number Erro = " + res.number_erro);

                    // Status codes arrive as strings, and compareTo returns 0 only for exactly
                    // "200".
                    if (res.number_erro.compareTo("200") == 0) {

                        token = null;
                        user = null;

                        token = res.token;
                        user = res.user;

                        // Takes its own preferences and editor here instead of the fields set in
                        // onStart; both name the same "datauser" file.
                        SharedPreferences settings = getSharedPreferences("datauser", MODE_PRIVATE);

                        SharedPreferences.Editor edit = settings.edit();

                        FirebaseCrash.log("Login do usuario " + input_email + "realizado com sucesso.");

                        edit.putString("token", token);
                        edit.putString("user", user);
                        // The password is not kept on the phone; one left by an earlier login goes.
                        edit.remove("password");
                        // commit writes synchronously on this worker thread, so the token is
                        // stored before the UI runnable opens VisaoGeral.
                        edit.commit();

                    }
                   else {

                        // A non-200 status becomes the flag: "401" gives 401 and the credentials
                        // dialog, and "500" gives 500 and the generic error dialog. A non-numeric
                        // value makes parseInt throw into the catch below.
                        flag_login = Integer.parseInt(res.number_erro);
                    }

                    // The flag is written before this runnable is posted, so the UI thread reads
                    // the final value for this attempt.
                    Login.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (flag_login == 0) {

                                progress_new_login.dismiss();

                                Intent visaogeral = new Intent(Login.this, VisaoGeral.class);
                                // The "login" extra is set only on this path; the token shortcut
                                // in onStart starts VisaoGeral without it.
                                visaogeral.putExtra("login", true);
                                startActivity(visaogeral);

                            }

                            // Any status other than 200 and 401 is an unexpected error.
                            if (flag_login != 0 && flag_login != 401) {

                                progress_new_login.dismiss();

                                new AlertDialog.Builder(Login.this).setTitle("minhaRepresentacao")
                                        .setCancelable(false)
                                        .setMessage("Ocorreu um erro inesperado ao fazer o login. Entre em contato com contato@suporte.example")
                                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }

                                        })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                            }

                            // Only 401 leads to the message that no user matches the email and
                            // password given.
                            if (flag_login == 401) {

                                progress_new_login.dismiss();

                                new AlertDialog.Builder(Login.this).setTitle("minhaRepresentacao")
                                        .setCancelable(false)
                                        .setMessage("Não foi possível encontrar um usuário através do email e senha informados!")
                                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }

                                        })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                            }
                        }
                    });

                }
                catch (Exception e) {

                    // This path logs the email and the exception message and sets the flag to 999.
                    // It posts no UI runnable, so no dialog is shown from here.
                    FirebaseCrash.log("Ocorreu um erro inesperado ao fazer o login." + input_email);
                    FirebaseCrash.log(e.getMessage());
                    flag_login = 999;

                }
            }

        });

        // The thread starts at once, and UserLoginTask returns while the request is still running.
        thread_login.start();
    }

}
