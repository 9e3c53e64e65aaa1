/*
 * Loads the representation linked to the stored token from a remote service into a form and, for
 * administrators, sends edits back. onCreate binds the views and hides the optional details and
 * address sections behind two checkboxes. It then queues atualizardados and
 * CarregarRepresentanteTask on AsyncTask.SERIAL_EXECUTOR, so the local database is opened and the
 * spinners filled before the record is fetched and its values and spinner positions applied. The
 * save button copies every field into string fields and runs AtualizarRepresentanteTask, which
 * normalizes them and posts them with the ids kept from loading. Each task returns an integer code
 * that its onPostExecute turns into a dialog, a navigation or a field error.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class editarRepresentante extends AppCompatActivity
{

    SharedPreferences settings = null;
    SharedPreferences.Editor edit = null;
    /**
     * networkInfo is reassigned in onCreate and again at the start of each network task's
     * background step, so atualizardados reads whichever value was stored last when its
     * onPostExecute runs.
     */
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    /**
     * Created in atualizardados.doInBackground; the requests in this class go through static
     * servicehttp methods called on the class itself.
     */
    servicehttp http;

    /**
     * These view fields are static, so each one holds the views of the most recently created
     * instance of this activity; onCreate rebinds all of them before any task reads them.
     */
    public static EditText mRazaoSocial;
    public static EditText mCNPJ;
    public static EditText mInscricao;
    public static EditText mContato;
    public static EditText mTelefone1;
    public static EditText mTelefone2;
    public static EditText mTelefone3;
    public static EditText mEmail1;
    public static EditText mEmail2;
    public static EditText mEmail3;
    public static CheckBox mDemaisInformacoes;
    public static CheckBox mAddEndereco;
    public static Spinner selectEstado;
    public static EditText mCidade;
    public static EditText mBairro;
    public static EditText mLogradouro;
    public static EditText mCEP;
    public static Spinner selectTipoLogradouro;

    TextView labelcnpj;
    TextView labeltelefone1;
    TextView labeltelefone2;
    TextView labeltelefone3;
    TextView labeltipologradouro;
    TextView labelemail1;
    TextView labelemail2;
    TextView labelemail3;
    TextView labellogradouro;
    TextView labelestado;
    TextView labelcidade;
    TextView labelbairro;
    TextView labelcep;
    TextView labelinscricao;
    TextView labelpessoacontato;
    FloatingActionButton btnSalvarRepresentante;

    /**
     * mLoginFormView and sv are both looked up from R.id.scroll, so showProgress hides the same
     * ScrollView that the focus listeners scroll.
     */
    View mLoginFormView;
    ProgressBar mProgressView;
    /**
     * Each task instance can execute only once. Each is nulled in its own onPostExecute or
     * onCancelled, and the save button builds a new AtualizarRepresentanteTask on every click.
     */
    AtualizarRepresentanteTask mSalvarRepresentante;
    CarregarRepresentanteTask mEditarRepresentante;
    ScrollView sv;
    /**
     * Assigned on a worker thread by atualizardados and read later by the loader's onPostExecute
     * and by the save task; the serial executor makes the loader's background step start only
     * after that assignment has finished.
     */
    database db;
    /**
     * Filled from db.listEstados by atualizardados and again by the loader. Index 0 is treated as
     * "no state" both by the selection listener and by the loader's search loop.
     */
    public static List<database.Estado> estados;
    List<database.TipoLogradouro> tipologradouros;
    DrawerLayout drawer;

    database.Estado estado;
    /**
     * Codes sent to the service, where "-1" means nothing selected. The loader sets them from the
     * record, and the spinner listeners overwrite them on each selection: the entry's id for
     * positions above 0, "-1" for position 0.
     */
    String codigoestado = "-1";
    String codigotipologradouro = "-1";

    /**
     * res is the raw getRepresentante response. representante is the "aux" object unwrapped from
     * it on the worker thread and then read field by field on the UI thread.
     */
    JSONObject representante;
    JSONObject res;

    String mToken;
    /**
     * Environment name passed to every service call and to the token check in this screen.
     */
    String ambiente = "prod";
    String mPassword = "";
    String mUser = "";

    /**
     * Snapshots of the form taken on the save click. The save task reads and normalizes these
     * strings, not the EditTexts, so editing the form during a save does not change what is sent.
     */
    String rz;
    String inscricao;
    String cnpj;
    String contato;
    String telefone1;
    String telefone2;
    String telefone3;
    String email1;
    String email2;
    String email3;
    String logradouro;
    String bairro;
    String cep;
    String cidade;
    String idestado = "-1";
    /**
     * Ids of the existing phone, email and representation rows, taken from the loaded record and
     * passed back with the update. They stay null unless the loader's success branch sets them.
     */
    String idemail1;
    String idemail2;
    String idemail3;
    String idrepresentante;
    String idtelefone1;
    String idtelefone2;
    String idtelefone3;
    /**
     * "false" updates the loaded representation; addRepresentante sets "true" to insert one.
     */
    String flagAdicionar = "false";

    /**
     * Binds views and listeners and then starts both tasks. The form stays hidden behind the
     * progress bar from the showProgress(true) call below until the loader's onPostExecute calls
     * showProgress(false), which it does for every result code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_representante);

        mLoginFormView = findViewById(R.id.scroll);
        mProgressView = (ProgressBar) findViewById(R.id.progress);
        showProgress(false);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The "datauser" preferences hold the token and user. edit is used to remove the
        // token when a new login is required.
        settings = this.getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        mToken = settings.getString("token", "");
        mPassword = settings.getString("password", "");
        mUser = settings.getString("user", "");

        sv = (ScrollView) findViewById(R.id.scroll);
        //EditTexts
        mCidade = (EditText) findViewById(R.id.editTextCidade);

        selectEstado = (Spinner) findViewById(R.id.selectEstado);
        // Captured once here; the token check in atualizardados uses this value unless a task's
        // background step has replaced it first.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        showProgress(true);

        selectTipoLogradouro = (Spinner) findViewById(R.id.selectTipoLogradouro);
        mRazaoSocial = (EditText) findViewById(R.id.editTextRazaoSocial);
        mCNPJ = (EditText) findViewById(R.id.editTextCNPJ);
        mInscricao = (EditText) findViewById(R.id.editTextInscricao);
        mContato = (EditText) findViewById(R.id.editTextContato);
        mTelefone1 = (EditText) findViewById(R.id.editTextTelefone1);
        mTelefone2 = (EditText) findViewById(R.id.editTextTelefone2);
        mTelefone3 = (EditText) findViewById(R.id.editTextTelefone3);
        mEmail1 = (EditText) findViewById(R.id.editTextEmail1);
        mEmail2 = (EditText) findViewById(R.id.editTextEmail2);
        mEmail3 = (EditText) findViewById(R.id.editTextEmail3);
        mBairro = (EditText) findViewById(R.id.editTextBairro);
        mLogradouro = (EditText) findViewById(R.id.editTextLogradouro);
        mCEP = (EditText) findViewById(R.id.editTextCEP);

        labelcnpj = (TextView) findViewById(R.id.textViewCnpj);
        labelinscricao = (TextView) findViewById(R.id.textViewInsc);
        labelpessoacontato = (TextView) findViewById(R.id.textView7);
        labeltelefone1 = (TextView) findViewById(R.id.textView8);
        labeltelefone2 = (TextView) findViewById(R.id.textView9);
        labeltelefone3 = (TextView) findViewById(R.id.textView10);
        labelemail1 = (TextView) findViewById(R.id.textView11);
        labelemail2 = (TextView) findViewById(R.id.textView12);
        labelemail3 = (TextView) findViewById(R.id.textView13);
        labelestado = (TextView) findViewById(R.id.Estado);
        labelcidade = (TextView) findViewById(R.id.textView2);
        labelbairro = (TextView) findViewById(R.id.textView14);
        labeltipologradouro = (TextView) findViewById(R.id.textView15);
        labellogradouro = (TextView) findViewById(R.id.textView16);
        labelcep = (TextView) findViewById(R.id.textView17);

        // Both optional sections start hidden and are shown only through the two checkbox
        // listeners below. Hidden fields keep their loaded text and are still read and sent on
        // save.
        labelcnpj.setVisibility(View.GONE);
        mCNPJ.setVisibility(View.GONE);
        labelinscricao.setVisibility(View.GONE);
        mInscricao.setVisibility(View.GONE);
        labelpessoacontato.setVisibility(View.GONE);
        mContato.setVisibility(View.GONE);
        labeltelefone1.setVisibility(View.GONE);
        mTelefone1.setVisibility(View.GONE);
        labeltelefone2.setVisibility(View.GONE);
        mTelefone2.setVisibility(View.GONE);
        labeltelefone3.setVisibility(View.GONE);
        mTelefone3.setVisibility(View.GONE);
        labelemail1.setVisibility(View.GONE);
        mEmail1.setVisibility(View.GONE);
        labelemail2.setVisibility(View.GONE);
        mEmail2.setVisibility(View.GONE);
        labelemail3.setVisibility(View.GONE);
        mEmail3.setVisibility(View.GONE);
        labelestado.setVisibility(View.GONE);
        selectEstado.setVisibility(View.GONE);
        labelcidade.setVisibility(View.GONE);
        mCidade.setVisibility(View.GONE);
        labelbairro.setVisibility(View.GONE);
        mBairro.setVisibility(View.GONE);
        labeltipologradouro.setVisibility(View.GONE);
        selectTipoLogradouro.setVisibility(View.GONE);
        labellogradouro.setVisibility(View.GONE);
        mLogradouro.setVisibility(View.GONE);
        labelcep.setVisibility(View.GONE);
        mCEP.setVisibility(View.GONE);

        selectTipoLogradouro = (Spinner) findViewById(R.id.selectTipoLogradouro);
        mDemaisInformacoes = (CheckBox) findViewById(R.id.checkBoxDemaisInformacoes);
        mAddEndereco = (CheckBox) findViewById(R.id.checkBoxAddEndereco);

        // Each focus listener ignores hasFocus, so the ScrollView jumps to its fixed pixel offset
        // both when the field gains focus and when it loses it. The offsets grow down the form
        // from 50 for the inscription field to 1600 for the neighbourhood field.
        mInscricao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 50);
            }
        });

        mContato.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 300);
            }
        });

        mTelefone1.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 500);
            }
        });

        mTelefone3.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 700);
            }
        });

        mEmail2.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 900);
            }
        });

        mEmail3.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 1100);
            }
        });

        mCidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 1400);
            }
        });

        mBairro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus)
            {
                sv.scrollTo(0, 1600);
            }
        });

        //set event on save button
        btnSalvarRepresentante = (FloatingActionButton) findViewById(R.id.btnSalvarRepresentante);
        // Copies the EditText contents into the string fields on the UI thread before the task
        // starts, because doInBackground runs on a worker thread and reads only those strings.
        // showProgress(true) hides the form until the task's onPostExecute brings it back.
        btnSalvarRepresentante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //call async task to save the representante
                showProgress(true);
                rz = mRazaoSocial.getText().toString();
                inscricao = mInscricao.getText().toString();
                cnpj = mCNPJ.getText().toString();
                contato = mContato.getText().toString();
                telefone1 = mTelefone1.getText().toString();
                telefone2 = mTelefone2.getText().toString();
                telefone3 = mTelefone3.getText().toString();
                email1 = mEmail1.getText().toString();
                email2 = mEmail2.getText().toString();
                email3 = mEmail3.getText().toString();
                logradouro = mLogradouro.getText().toString();
                bairro = mBairro.getText().toString();
                cep = mCEP.getText().toString();
                cidade = mCidade.getText().toString();

                // A city loaded from a JSON null arrives as the literal text "null" and is cleared
                // before saving; an empty city stays empty.
                if (cidade.compareTo("null") == 0)
                {
                    cidade = "";
                }
                if (cidade.length() == 0)
                {
                    cidade = "";
                }
                // A fresh task is built for each click because a finished AsyncTask cannot be
                // executed again.
                mSalvarRepresentante = new editarRepresentante.AtualizarRepresentanteTask();
                mSalvarRepresentante.execute((Void) null);

            }
        });

        // Only visibility changes here. The values stay in the fields and are sent on save
        // whatever the checkbox state.
        mDemaisInformacoes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    //show labelcnpj, mCNPJ, labelinscricao, mInscricao, labelpessoacontato, mContato, labeltelefone1, mTelefone1, labeltelefone2, mTelefone2, labeltelefone3, mTelefone3, labelemail1, mEmail1,
                    //labelemail2, mEmail2, labelemail3, mEmail3;
                    labelcnpj.setVisibility(View.VISIBLE);
                    mCNPJ.setVisibility(View.VISIBLE);
                    labelinscricao.setVisibility(View.VISIBLE);
                    mInscricao.setVisibility(View.VISIBLE);
                    labelpessoacontato.setVisibility(View.VISIBLE);
                    mContato.setVisibility(View.VISIBLE);
                    labeltelefone1.setVisibility(View.VISIBLE);
                    mTelefone1.setVisibility(View.VISIBLE);
                    labeltelefone2.setVisibility(View.VISIBLE);
                    mTelefone2.setVisibility(View.VISIBLE);
                    labeltelefone3.setVisibility(View.VISIBLE);
                    mTelefone3.setVisibility(View.VISIBLE);
                    labelemail1.setVisibility(View.VISIBLE);
                    mEmail1.setVisibility(View.VISIBLE);
                    labelemail2.setVisibility(View.VISIBLE);
                    mEmail2.setVisibility(View.VISIBLE);
                    labelemail3.setVisibility(View.VISIBLE);
                    mEmail3.setVisibility(View.VISIBLE);
                }
                else
                {
                    //hide labelcnpj, mCNPJ, labelinscricao, mInscricao, labelpessoacontato, mContato, labeltelefone1, mTelefone1, labeltelefone2, mTelefone2, labeltelefone3, mTelefone3, labelemail1, mEmail1,
                    //labelemail2, mEmail2, labelemail3, mEmail3;
                    labelcnpj.setVisibility(View.GONE);
                    mCNPJ.setVisibility(View.GONE);
                    labelinscricao.setVisibility(View.GONE);
                    mInscricao.setVisibility(View.GONE);
                    labelpessoacontato.setVisibility(View.GONE);
                    mContato.setVisibility(View.GONE);
                    labeltelefone1.setVisibility(View.GONE);
                    mTelefone1.setVisibility(View.GONE);
                    labeltelefone2.setVisibility(View.GONE);
                    mTelefone2.setVisibility(View.GONE);
                    labeltelefone3.setVisibility(View.GONE);
                    mTelefone3.setVisibility(View.GONE);
                    labelemail1.setVisibility(View.GONE);
                    mEmail1.setVisibility(View.GONE);
                    labelemail2.setVisibility(View.GONE);
                    mEmail2.setVisibility(View.GONE);
                    labelemail3.setVisibility(View.GONE);
                    mEmail3.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern for the address section. The spinners keep their selection while hidden, so
        // codigoestado and codigotipologradouro are still sent.
        mAddEndereco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    //show labelestado, selectEstado, labelcidade, mCidade, labelbairro, mBairro, labeltipologradouro, selectTipoLogradouro,
                    //labellogradouro, mLogradouro, labelcep, mCEP
                    labelestado.setVisibility(View.VISIBLE);
                    selectEstado.setVisibility(View.VISIBLE);
                    labelcidade.setVisibility(View.VISIBLE);
                    mCidade.setVisibility(View.VISIBLE);
                    labelbairro.setVisibility(View.VISIBLE);
                    mBairro.setVisibility(View.VISIBLE);
                    labeltipologradouro.setVisibility(View.VISIBLE);
                    selectTipoLogradouro.setVisibility(View.VISIBLE);
                    labellogradouro.setVisibility(View.VISIBLE);
                    mLogradouro.setVisibility(View.VISIBLE);
                    labelcep.setVisibility(View.VISIBLE);
                    mCEP.setVisibility(View.VISIBLE);
                }
                else
                {
                    //hide labelestado, selectEstado, labelcidade, mCidade, labelbairro, mBairro, labeltipologradouro, selectTipoLogradouro,
                    //labellogradouro, mLogradouro, labelcep, mCEP
                    labelestado.setVisibility(View.GONE);
                    selectEstado.setVisibility(View.GONE);
                    labelcidade.setVisibility(View.GONE);
                    mCidade.setVisibility(View.GONE);
                    labelbairro.setVisibility(View.GONE);
                    mBairro.setVisibility(View.GONE);
                    labeltipologradouro.setVisibility(View.GONE);
                    selectTipoLogradouro.setVisibility(View.GONE);
                    labellogradouro.setVisibility(View.GONE);
                    mLogradouro.setVisibility(View.GONE);
                    labelcep.setVisibility(View.GONE);
                    mCEP.setVisibility(View.GONE);
                }
            }
        });

        // Queuing atualizardados before the loader on SERIAL_EXECUTOR makes its doInBackground,
        // which opens db, finish before the loader's doInBackground starts. Both onPreExecute
        // calls run at once on this thread, so two progress dialogs appear and each task dismisses
        // its own.
        editarRepresentante.atualizardados mAtualizarDados = new editarRepresentante.atualizardados();
        mEditarRepresentante = new editarRepresentante.CarregarRepresentanteTask();

        mAtualizarDados.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        carregarRepresentante();

    }

    /**
     * Starts CarregarRepresentanteTask; addRepresentante has nothing to load.
     */
    void carregarRepresentante()
    {
        // mEditarRepresentante must still be the instance created in onCreate. The loader nulls
        // the field when it finishes, so this can run once per activity instance.
        mEditarRepresentante.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Asks before leaving. "sim" opens VisaoGeral and finishes this activity, discarding unsaved
     * edits, while "não" only closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
        builder.setTitle("minhaRepresentacao").setCancelable(false)
                .setMessage("Nenhuma informação será salvar. Deseja voltar ?")
                .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent l = new Intent(editarRepresentante.this, VisaoGeral.class);
                        startActivity(l);
                        finish();
                    }
                }).setNegativeButton("não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Prepares shared state. It opens the local database in the background, then on the UI thread
     * fills both spinners and installs their selection listeners. It also hides the save button
     * for non-administrators and, when online, validates the stored token.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer>
    {
        /**
         * The dialog is built when the task is constructed, so the task must be created on the UI
         * thread once the activity exists.
         */
        ProgressDialog progress = new ProgressDialog(editarRepresentante.this);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // These assignments run on the worker thread, and db is read afterwards by the loader
            // and the save task. The result is 0 on this path and onPostExecute does not inspect
            // it.
            http = new servicehttp();
            db = new database(editarRepresentante.this);
            db.openDataBase();

            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode)
        {
            progress.dismiss();

            if (db != null)
            {
                // The stored user supplies flagAdministrador, which decides below whether the save
                // button stays visible.
                database.Usuario user = db.getUsuario();

                estados = db.listEstados();
                tipologradouros = db.listTipoLogradouro();

                TipoLogradouroCustomSpinnerAdapter tipoLogradouroCustomSpinnerAdapter = new TipoLogradouroCustomSpinnerAdapter(editarRepresentante.this, tipologradouros);
                selectTipoLogradouro.setAdapter(tipoLogradouroCustomSpinnerAdapter);
                selectTipoLogradouro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> selectTipoLogradouro, View view, int i, long l)
                    {
                        // l is the item id, which both adapters set to the position. Position 0,
                        // the first list entry, therefore stores "-1", and any later entry stores
                        // its own id string. For example, picking the third entry stores that
                        // entry's id.
                        if (l > 0)
                        {
                            database.TipoLogradouro f = (database.TipoLogradouro)selectTipoLogradouro.getSelectedItem();
                            codigotipologradouro = f.id;
                        }
                        else
                        {
                            codigotipologradouro = "-1";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                    }
                });

                EstadoCustomSpinnerAdapter estadoCustomSpinnerAdapter= new EstadoCustomSpinnerAdapter(editarRepresentante.this, estados);
                selectEstado.setAdapter(estadoCustomSpinnerAdapter);
                selectEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> selectEstado, View view, int i, long l)
                    {
                        // Same rule as the street-type spinner: position 0 resets codigoestado to
                        // "-1", and any other position stores the chosen Estado's id.
                        if (l > 0)
                        {
                            database.Estado f = (database.Estado) selectEstado.getSelectedItem();
                            codigoestado = f.id;
                        }
                        else
                        {
                            codigoestado = "-1";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                    }
                });

                // Boolean.parseBoolean is true only for "true" in any letter case, so a null or
                // any other flag value hides the save button.
                if (!Boolean.parseBoolean(user.flagAdministrador))
                {
                    btnSalvarRepresentante.setVisibility(View.GONE);
                }

                // Offline, the check is skipped and the stored token stays in place. When the
                // token is rejected, it is removed from the preferences and the Login screen
                // replaces this one.
                if (networkInfo != null && networkInfo.isConnected())
                {
                    util uu = new util();
                    boolean tokenvalido = uu.checkValidationToken(ambiente, mToken, mUser, mPassword);

                    if (tokenvalido == false)
                    {
                        edit.remove("token").commit();
                        Intent l = new Intent(editarRepresentante.this, Login.class);
                        startActivity(l);
                        finish();
                    }
                }
            }//end db != null
        }

        @Override
        protected void onCancelled()
        {

        }
    }

    /**
     * Spinner adapter over the database.Estado list. The item id is the position, which the
     * selection listeners and the loader's search rely on. Each row is a new black TextView
     * showing nome.
     */
    public class EstadoCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
    {

        private final Context activity;
        private List<database.Estado> items;

        public EstadoCustomSpinnerAdapter(Context context, List<database.Estado> items)
        {
            this.items = items;
            activity = context;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int i)
        {
            return items.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        /**
         * No view is recycled; each call builds a new TextView, 18sp with 16px padding in the
         * dropdown and 16sp in the closed spinner.
         */
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent)
        {
            TextView txt = new TextView(editarRepresentante.this);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            TextView txt = new TextView(editarRepresentante.this);
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);
            String campanha = items.get(i).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

    /**
     * Same behaviour as EstadoCustomSpinnerAdapter, over the database.TipoLogradouro list: the id
     * equals the position, and each row shows nome in a new TextView.
     */
    public class TipoLogradouroCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
    {
        private final Context activity;
        private List<database.TipoLogradouro> items;

        public TipoLogradouroCustomSpinnerAdapter(Context context, List<database.TipoLogradouro> items)
        {
            this.items = items;
            activity = context;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int i)
        {
            return items.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView txt = new TextView(editarRepresentante.this);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            TextView txt = new TextView(editarRepresentante.this);
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);
            String campanha = items.get(i).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

    /**
     * Swaps the form and the progress bar. On API 13 and later, it sets visibility at once, fades
     * alpha over config_shortAnimTime, and sets the final visibility again in each end listener so
     * a finished fade leaves the right view shown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)

    void showProgress(final boolean show)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
        else
        {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the form snapshot to servicehttp.addRepresentante with flagAdicionar and the ids kept
     * from loading. It returns 1000 for a blank name, -1 with no network, -2 for an unparsable
     * response, the service's errocode when it is positive, or 0 on success.
     */
    public class AtualizarRepresentanteTask extends AsyncTask<Void, Void, Integer>
    {

        @Override
        protected Integer doInBackground(Void... params)
        {
            try
            {
                if (inscricao.compareTo("null") == 0)
                {
                    inscricao = "";
                }

                // The name check runs before the network check, so a blank name is reported even
                // when offline, and no request is made.
                if (rz.isEmpty())
                {
                    return 1000;
                }

                networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo == null)
                {
                    return -1;
                }

                if (!networkInfo.isConnected())
                {
                    return -1;
                }

                // Values that came from JSON nulls hold the text "null", because org.json
                // getString turns a null into that string. Each one is cleared here so the text is
                // not sent back to the service.
                if (inscricao.compareTo("null") == 0)
                {
                    inscricao = "";
                }
                if (cnpj.compareTo("null") == 0)
                {
                    cnpj = "";
                }
                if (contato.compareTo("null") == 0)
                {
                    contato = "";
                }
                if (telefone1.compareTo("null") == 0)
                {
                    telefone1 = "";
                }
                if (telefone2.compareTo("null") == 0)
                {
                    telefone2 = "";
                }
                if (telefone3.compareTo("null") == 0)
                {
                    telefone3 = "";
                }
                if (email1.compareTo("null") == 0)
                {
                    email1 = "";
                }
                if (email2.compareTo("null") == 0)
                {
                    email2 = "";
                }
                if (email3.compareTo("null") == 0)
                {
                    email3 = "";
                }
                if (logradouro.compareTo("null") == 0)
                {
                    logradouro = "";
                }
                if (bairro.compareTo("null") == 0)
                {
                    bairro = "";
                }
                if (cep.compareTo("null") == 0)
                {
                    cep = "";
                }
                if (email1.compareTo("null") == 0)
                {
                    email1 = " ";
                }
                if (email2.compareTo("null") == 0)
                {
                    email2 = " ";
                }
                if (email3.compareTo("null") == 0)
                {
                    email3 = " ";
                }
                if (telefone1.compareTo("null") == 0)
                {
                    telefone1 = " ";
                }
                if (telefone2.compareTo("null") == 0)
                {
                    telefone2 = " ";
                }
                if (telefone3.compareTo("null") == 0)
                {
                    telefone3 = " ";
                }

                // String.replace removes every occurrence of its target, so the chain drops all
                // '-', '(', ')' and '.' but keeps spaces. For example, "(11) 9999-8888" becomes
                // "11 99998888".
                if (telefone1.isEmpty() == false)
                {
                    telefone1 = telefone1.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("(", "").replace("(", "").replace("(", "").replace(")", "").replace(")", "").replace(")", "").replace(")", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                }
                if (telefone2.isEmpty() == false)
                {
                    telefone2 = telefone2.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("(", "").replace("(", "").replace("(", "").replace(")", "").replace(")", "").replace(")", "").replace(")", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                }
                if (telefone3.isEmpty() == false)
                {
                    telefone3 = telefone3.replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("-", "").replace("(", "").replace("(", "").replace("(", "").replace(")", "").replace(")", "").replace(")", "").replace(")", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "");
                }

                // The call receives an empty string in the slot after cep, the two spinner codes
                // ("-1" when nothing is chosen), the city, flagAdicionar ("false" in this class),
                // and the phone, email and representation ids the loader stored.
                JSONObject res = servicehttp.addRepresentante(mToken, ambiente, rz, cnpj, inscricao, contato, telefone1, telefone2, telefone3, email1, email2, email3, logradouro, bairro, cep, "", codigotipologradouro, codigoestado,
                        cidade, flagAdicionar, idtelefone1, idtelefone2, idtelefone3, idemail1, idemail2, idemail3, idrepresentante);

                // This local res shadows the field res filled by the loader. getInt throws
                // JSONException when errocode is missing or not numeric.
                int errocode = res.getInt("errocode");

                // Only a positive errocode counts as an error. Zero or negative values from the
                // service fall through to the local update, and the task returns 0.
                if (errocode > 0)
                {
                    return errocode;
                }
                else
                {
                    // Runs on the worker thread, only after the service accepts the update, and
                    // passes the saved name to the local database.
                    db.updateRepresentanteUsuario(rz);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return -2;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode)
        {
            // Clearing the field lets the next click create a fresh task. showProgress(false)
            // brings the form back for every code before the matching dialog is chosen.
            mSalvarRepresentante.cancel(true);
            mSalvarRepresentante = null;
            showProgress(false);

            // On success, the ok button opens VisaoGeral and finishes this screen.
            if (errocode == 0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Representação comercial atualizada com sucesso!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent l = new Intent(editarRepresentante.this, VisaoGeral.class);
                                startActivity(l);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
            }

            // The token is removed and the Login screen started only when the user taps ok; this
            // activity then finishes.
            if (errocode == 401)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Necessário fazer o Login novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                edit.remove("token").commit();
                                Intent login = new Intent(editarRepresentante.this, Login.class);
                                startActivity(login);
                                finish();

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            if (errocode == 999 || errocode == -2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao atualizar o representante. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            if (errocode == -1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            // Code 1000 comes from the blank-name check, so the name field is marked with an error
            // and given focus.
            if (errocode == 1000)
            {
                if (rz.isEmpty() == true)
                {
                    mRazaoSocial.setError("Informe o nome!");
                    mRazaoSocial.setFocusable(true);
                    mRazaoSocial.requestFocus();
                }
                else
                {
                    if (cidade.isEmpty() == false && Integer.parseInt(idestado) < 0)
                    {
                        Toast.makeText(editarRepresentante.this, "Informe o estado!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            mSalvarRepresentante = null;
        }
    }

    /**
     * Fetches the representation for mToken on a worker thread, unwraps its nested JSON, and on
     * the UI thread fills the form and positions both spinners. It returns 0 on success, -1
     * offline, -2 on a JSON error, or a positive errocode from the service.
     */
    public class CarregarRepresentanteTask extends AsyncTask<Void, Void, Integer>
    {
        /**
         * The dialog is built with the task, on the UI thread, and shown in onPreExecute. It is
         * dismissed first thing in onPostExecute whatever the result.
         */
        ProgressDialog progress = new ProgressDialog(editarRepresentante.this);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            try
            {
                networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo == null)
                {
                    return -1;
                }

                if (!networkInfo.isConnected())
                {
                    return -1;
                }

                // The request identifies the record only by the stored token and ambiente.
                res = servicehttp.getRepresentante(mToken, ambiente);
                int errorcode = res.getInt("errocode");

                if (errorcode > 0)
                {
                    return errorcode;
                }
                else
                {
                    // The payload is nested JSON stored as strings. The response's "dados" string
                    // holds an object whose own "dados" string holds an object whose "aux" string
                    // holds the record, so each level is parsed again. A missing key or non-JSON
                    // text at any level throws JSONException and returns -2.
                    JSONObject dados = new JSONObject(res.getString("dados"));
                    JSONObject dados2 = new JSONObject(dados.getString("dados"));

                    representante = new JSONObject(dados2.getString("aux"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return -2;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode)
        {
            // Every result reveals the form, so after an error the user sees the empty fields
            // behind the dialog.
            progress.dismiss();
            mEditarRepresentante.cancel(true);
            mEditarRepresentante = null;
            showProgress(false);

            if (errocode == 0)
            {
                try
                {
                    // getString throws for a missing key. The catch below only prints the trace,
                    // so fields after the missing key keep their previous contents. Keys present
                    // with JSON null show the text "null", which the save task clears before
                    // sending.
                    idrepresentante = representante.getString("id");
                    mRazaoSocial.setText(representante.getString("nome"));
                    mContato.setText(representante.getString("contato"));
                    idtelefone1 = representante.getString("idTelefone1");
                    idtelefone2 = representante.getString("idTelefone2");
                    idtelefone3 = representante.getString("idTelefone3");
                    idemail1 = representante.getString("idEmail1");
                    idemail2 = representante.getString("idEmail2");
                    idemail3 = representante.getString("idEmail3");
                    mEmail1.setText(representante.getString("email1"));
                    mEmail2.setText(representante.getString("email2"));
                    mEmail3.setText(representante.getString("email3"));
                    mLogradouro.setText(representante.getString("logradouro"));
                    mBairro.setText(representante.getString("bairro"));
                    // A null idtipoLogradouro arrives as "null" and becomes "-1", as does an empty
                    // one. The search below never matches "-1", since it skips index 0, so pos
                    // stays -1.
                    codigotipologradouro = representante.getString("idtipoLogradouro");
                    if (codigotipologradouro.compareTo("null") == 0)
                    {
                        codigotipologradouro = "-1";
                    }
                    if (codigotipologradouro.length() == 0)
                    {
                        codigotipologradouro = "-1";
                    }
                    // Same normalization for the state code: "null" or empty becomes "-1".
                    codigoestado = representante.getString("idestado");
                    if (codigoestado.compareTo("null") == 0)
                    {
                        codigoestado = "-1";
                    }
                    if (codigoestado.length() == 0)
                    {
                        codigoestado = "-1";
                    }
                    mCidade.setText(representante.getString("cidade"));
                    // Strips '.', '-' and '/' so the field holds digits only. For example,
                    // "12.345.678/0001-90" becomes "12345678000190". A JSON null arrives as "null"
                    // and is cleared just below.
                    mCNPJ.setText(representante.getString("cnpj").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace("-", "").replace("-", "").replace("-", "").replace("/", "").replace("/", ""));
                    if (mCNPJ.getText().toString().compareTo("null") == 0)
                    {
                        mCNPJ.setText("");
                    }
                    // The inscription keeps only what remains after removing '.' and '-'. A "null"
                    // value is cleared after the phone and CEP fields are set.
                    mInscricao.setText(representante.getString("inscricao").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace("-", "").replace("-", "").replace("-", ""));
                    // Phones lose '(', ')', '-' and spaces on load. For example, "(11) 9999-8888"
                    // becomes "1199998888".
                    mTelefone1.setText(representante.getString("telefone1").replace("(", "").replace(")", "").replace("-", "").replace("-", "").replace(" ", "").replace(" ", "").replace(" ", "").replace(" ", ""));
                    mTelefone2.setText(representante.getString("telefone2").replace("(", "").replace(")", "").replace("-", "").replace("-", "").replace(" ", "").replace(" ", "").replace(" ", "").replace(" ", ""));
                    mTelefone3.setText(representante.getString("telefone3").replace("(", "").replace(")", "").replace("-", "").replace("-", "").replace(" ", "").replace(" ", "").replace(" ", "").replace(" ", ""));
                    // The CEP field is written only when the value is not the "null" text, so a
                    // missing CEP leaves the field as it was.
                    if (representante.getString("cep").compareTo("null") != 0)
                    {
                        mCEP.setText(representante.getString("cep").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace("-", "").replace("-", "").replace("-", ""));
                    }
                    if (mInscricao.getText().toString().compareTo("null") == 0)
                    {
                        mInscricao.setText("");
                    }

                    //list tipos de logradouro
                    tipologradouros = db.listTipoLogradouro();
                    int pos = -1;
                    int idx = 0;

                    // Index 0 is skipped, matching the listeners' handling of position 0. Ids and
                    // the code must parse as integers; otherwise NumberFormatException escapes the
                    // JSONException catch. For example, ids [first, "3", "7"] with code "7" give
                    // pos 2.
                    for (idx = 0; idx < tipologradouros.size(); idx++)
                    {
                        if (idx > 0)
                        {
                            database.TipoLogradouro tipo = tipologradouros.get(idx);
                            int idtipo = Integer.parseInt(tipo.id);

                            if (idtipo == Integer.parseInt(codigotipologradouro))
                            {
                                pos = idx;
                            }
                        }
                    }
                    selectTipoLogradouro.setSelection(pos);

                    //list estados
                    estados = db.listEstados();
                    pos = -1;

                    // Same search for the state spinner, matched against codigoestado; no match or
                    // "-1" leaves pos at -1.
                    for (idx = 0; idx < estados.size(); idx++)
                    {
                        if (idx > 0)
                        {
                            database.Estado estado = estados.get(idx);
                            int idtipo = Integer.parseInt(estado.id);

                            if (idtipo == Integer.parseInt(codigoestado))
                            {
                                pos = idx;
                            }
                        }
                    }
                    selectEstado.setSelection(pos);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // The token is removed and the Login screen started only when the user taps ok.
            if (errocode == 401)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Necessário fazer o Login novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                edit.remove("token").commit();
                                Intent login = new Intent(editarRepresentante.this, Login.class);
                                startActivity(login);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            // Code -2 here also covers nested "dados" or "aux" strings that fail to parse.
            if (errocode == 999 || errocode == -2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado ao adicionar o representante. Por favor, tente novamente!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            if (errocode == -1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(editarRepresentante.this);
                builder.setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Não há conexão com a Internet no momento!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }

        /**
         * Runs only if the task is cancelled before it finishes, and drops the reference so
         * carregarRepresentante cannot start it again.
         */
        @Override
        protected void onCancelled()
        {
            mEditarRepresentante = null;
        }
    }
}
