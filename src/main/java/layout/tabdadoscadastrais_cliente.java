/*
 * Shows one client's registration data in a tab. onCreateView inflates the layout and binds its
 * fields, and each onResume starts the atualizardados task. That task opens the database off the
 * main thread, then on the main thread reads the client, fills the fields, populates the state and
 * street-type spinners and wires the checkboxes. Most fields start hidden: the "demais
 * informações" box reveals identification, contact and notes, the address box reveals the address
 * group, and the pessoa física box swaps CPF/identidade for CNPJ/inscrição. Widgets and chosen
 * codes sit in public static fields, so every instance shares them and each new view or load
 * overwrites them.
 */
package layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

/**
 * Fragment for the client data tab; it must be created with an arguments Bundle that holds the
 * client id as a string under "idcliente".
 */
public class tabdadoscadastrais_cliente  extends Fragment {

    /**
     * Each onCreateView reassigns these, so being static they always point at the widgets of the
     * most recently inflated layout, and their contents can be read through the class without a
     * reference to the fragment.
     */
    public static EditText mTelefone1;
    public static EditText mTelefone2;
    public static EditText mTelefone3;
    public static EditText mEmail1;
    public static EditText mEmail2;
    public static EditText mEmail3;
    public static EditText mCidade;
    public static EditText mBairro;
    public static EditText mLogradouro;
    public static EditText mCEP;
    public static EditText mObservacao;
    public static EditText mObservacaoPedido;
    /**
     * Client id read from the arguments; within this class it is only passed to
     * updateTipoLogradouroCliente when a street type is picked.
     */
    String idcliente;
    public static EditText mRazaoSocial;
    public static EditText mNomeFantasia;
    public static EditText mCNPJ;
    public static EditText mCPF;
    public static EditText mIdentidade;
    public static EditText mInscricao;
    public static CheckBox mIsento;
    public static CheckBox mPessoaFisica;
    public static CheckBox mDemaisInformacoes;
    public static CheckBox mAddEndereco;
    /**
     * Captions kept beside their inputs so the pessoa física and section toggles can show and hide
     * each caption together with its field.
     */
    TextView labelcidade;
    TextView labeltelefone1;
    TextView labeltelefone2;
    TextView labeltelefone3;
    TextView labelemail1;
    TextView labelemail2;
    TextView labelemail3;
    TextView labelbairro;
    TextView labellogradouro;
    TextView labelcep;
    TextView labelobservacao;
    TextView labelobservacaopedido;
    TextView labelcpf;
    TextView labelidentidade;
    TextView labelcnpj;
    TextView labelinscricao;
    TextView labelnomefantasia;
    /**
     * Ids of the client's phone and e-mail records, copied from the loaded Cliente next to the
     * texts; null before the first load, and each load with a client overwrites them.
     */
    public static String mIdTelefone1 = null;
    public static String mIdTelefone2 = null;
    public static String mIdTelefone3 = null;
    public static String mIdEmail1 = null;
    public static String mIdEmail2 = null;
    public static String mIdEmail3 = null;
    TextView labelestado;
    public static Spinner selectEstado;
    /**
     * Id of the chosen state as text; "-1" stands for none, both before a load and when the first
     * spinner row is picked.
     */
    public static String codigoestado = "-1";
    TextView labeltipologradouro;
    public static Spinner selectTipoLogradouro;
    /**
     * Same scheme for the street type: "-1" for none, otherwise the id of the chosen
     * TipoLogradouro as text.
     */
    public static String codigotipologradouro = "-1";

    /**
     * Lists backing the two spinners, read again from the database on every load.
     */
    List<database.Estado> estados;
    List<database.TipoLogradouro> tipologradouros;
    /**
     * Client shown by the last completed load; null until a load has finished.
     */
    database.Cliente c;

    ScrollView sv;
    View view;

    /**
     * Assigned in the background step of the task; onPostExecute and the street-type listener use
     * it afterwards.
     */
    database db = null;
    /**
     * Task started by the current resume, kept so onPause can cancel it.
     */
    atualizardados mAtualizarDados;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {

        Bundle arguments = getArguments();

        // Inflated without attaching, as a Fragment must; the root is kept in a field because
        // onPostExecute later looks up the observation field in it.
        view = inflater.inflate(R.layout.fragment_tabdadoscadastrais_cliente, container, false);

        // If the arguments are null or lack the key, this line throws NullPointerException, so the
        // id must be supplied when the fragment is created.
        idcliente = arguments.getString("idcliente").toString();

        sv = (ScrollView) view.findViewById(R.id.scroll);

        // After a recreation these assignments make the static fields refer to the new layout
        // instead of the destroyed one.
        mRazaoSocial = (EditText) view.findViewById(R.id.editTextRazaoSocial);
        mNomeFantasia = (EditText) view.findViewById(R.id.editTextNomeFantasia);
        mCNPJ = (EditText) view.findViewById(R.id.editTextCNPJ);
        mInscricao = (EditText) view.findViewById(R.id.editTextInscricao);
        mIsento = (CheckBox) view.findViewById(R.id.chkIsento);
        mCPF = (EditText) view.findViewById(R.id.editTextCPF);
        mIdentidade = (EditText) view.findViewById(R.id.editTextIdentidade);
        mPessoaFisica = (CheckBox) view.findViewById(R.id.checkBoxPessoaFisica);
        mDemaisInformacoes = (CheckBox) view.findViewById(R.id.checkBoxDemaisInformacoes);
        mAddEndereco = (CheckBox) view.findViewById(R.id.checkBoxAddEndereco);

        mCidade = (EditText) view.findViewById(R.id.editTextCidade);

        mTelefone1 = (EditText) view.findViewById(R.id.editTextTelefone1);
        mTelefone2 = (EditText) view.findViewById(R.id.editTextTelefone2);
        mTelefone3 = (EditText) view.findViewById(R.id.editTextTelefone3);

        mEmail1 = (EditText) view.findViewById(R.id.editTextEmail1);
        mEmail2 = (EditText) view.findViewById(R.id.editTextEmail2);
        mEmail3 = (EditText) view.findViewById(R.id.editTextEmail3);

        mBairro = (EditText) view.findViewById(R.id.editTextBairro);

        mLogradouro = (EditText) view.findViewById(R.id.editTextLogradouro);
        mCEP = (EditText) view.findViewById(R.id.editTextCEP);
        mObservacaoPedido = (EditText) view.findViewById(R.id.editTextObservacaoPedido);

        labelcpf = (TextView) view.findViewById(R.id.textViewCpf);
        labelidentidade = (TextView) view.findViewById(R.id.textViewIdentidade);
        labelcnpj = (TextView) view.findViewById(R.id.textViewCnpj);
        labelinscricao = (TextView) view.findViewById(R.id.textViewInsc);

        selectEstado = (Spinner) view.findViewById(R.id.selectEstado);

        selectTipoLogradouro = (Spinner) view.findViewById(R.id.selectTipoLogradouro);

        labelnomefantasia = (TextView) view.findViewById(R.id.textView4);

        labeltelefone1 = (TextView) view.findViewById(R.id.textView8);
        labeltelefone2 = (TextView) view.findViewById(R.id.textView9);
        labeltelefone3 = (TextView) view.findViewById(R.id.textView10);

        labelemail1 = (TextView) view.findViewById(R.id.textView11);
        labelemail2 = (TextView) view.findViewById(R.id.textView12);
        labelemail3 = (TextView) view.findViewById(R.id.textView13);

        labelestado = (TextView) view.findViewById(R.id.Estado);
        labelcidade = (TextView) view.findViewById(R.id.textView2);
        labelbairro = (TextView) view.findViewById(R.id.textView14);
        labeltipologradouro = (TextView) view.findViewById(R.id.textView15);
        labellogradouro = (TextView) view.findViewById(R.id.textView16);
        labelcep = (TextView) view.findViewById(R.id.textView17);
        labelobservacao = (TextView) view.findViewById(R.id.textView18);
        labelobservacaopedido = (TextView) view.findViewById(R.id.textView19);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh task every time, because an AsyncTask instance can be executed only once; the
        // form is therefore reloaded from the database on each return to the screen.
        mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

    }

    /**
     * A load still running when the fragment leaves the screen is cancelled, so it never fills
     * views or adapters without a context; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mAtualizarDados.cancel(true);
    }

    /**
     * Loads the client into the form: a modal progress dialog is shown, the database is opened in
     * the background, and then all views are filled and wired on the main thread.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Built when the task is constructed in onResume, so getContext() is the host the fragment
         * is attached to at that moment.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        int errocode = 0;

        /**
         * The user cannot dismiss the dialog by back or by touch; only onPostExecute or
         * onCancelled closes it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        /**
         * Only creating and opening the database run off the main thread; every query that follows
         * runs in onPostExecute on the main thread.
         */
        protected Integer doInBackground(Void... params) {

            db = new database(getContext());
            db.openDataBase();

            return errocode;
        }

        /**
         * Runs on the main thread after doInBackground, and is skipped entirely if the task was
         * cancelled. If db or the client is null, no field is filled and no listener is
         * registered.
         */
        protected void onPostExecute(Integer errocode) {

            progress.dismiss();

            if (db != null){

            // getCliente takes no id; whichever record it returns is the one the form shows.
            c = db.getCliente();

                if (c!= null) {

                    mRazaoSocial.setText(c.nome);

                    // Both a Java null and the text "null" in any case end as an empty field: the
                    // text is blanked here, and a null reference goes to setText, which TextView
                    // shows as empty text.
                    if (c.nomefantasia != null) {
                        if (c.nomefantasia.compareToIgnoreCase("null") == 0) {
                            mNomeFantasia.setText("");
                        } else {
                            mNomeFantasia.setText(c.nomefantasia);
                        }
                    } else {
                        mNomeFantasia.setText(c.nomefantasia);
                    }

                    // Boolean.parseBoolean is true only for "true" in any case, so null or any
                    // other stored text leaves the box unchecked.
                    if (Boolean.parseBoolean(c.pessoafisica) == true){
                        mPessoaFisica.setChecked(true);
                    } else {
                        mPessoaFisica.setChecked(false);
                    }

                    // Inside the callback the box already has the state being set, so setChecked
                    // does not notify again and nothing loops; this listener is replaced by the
                    // one registered further down within the same call, before the user can touch
                    // the box.
                    mPessoaFisica.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                mPessoaFisica.setChecked(true);

                            } else {
                                mPessoaFisica.setChecked(false);
                            }
                        }
                    });

                    // The exact lowercase text "null" becomes empty. These three fields must be
                    // non-null here, since compareTo on a null reference throws
                    // NullPointerException.
                    if (c.identidade.compareTo("null") == 0){
                        c.identidade = "";
                    }

                    if (c.cpf.compareTo("null") == 0){
                        c.cpf = "";

                    }

                    if (c.inscricao.compareTo("null") == 0){
                        c.inscricao = "";
                    }

                    mCidade.setText(c.cidade);

                    // String.replace removes every occurrence, so the first call for each
                    // character already strips it everywhere; e.g. "(12) 3456-7890" becomes
                    // "1234567890". telefone1 to telefone3 must be non-null.
                    mIdTelefone1 = c.idTelefone1;
                    mTelefone1.setText(c.telefone1.replace("(","").replace(")","").replace("-","").replace("-","").replace(" ","").replace(" ","").replace(" ","").replace(" ",""));

                    mIdTelefone2 = c.idTelefone2;
                    mTelefone2.setText(c.telefone2.replace("(","").replace(")","").replace("-","").replace("-","").replace(" ","").replace(" ","").replace(" ","").replace(" ",""));

                    mIdTelefone3 = c.idTelefone3;
                    mTelefone3.setText(c.telefone3.replace("(","").replace(")","").replace("-","").replace("-","").replace(" ","").replace(" ","").replace(" ","").replace(" ",""));

                    mIdEmail1 = c.idEmail1;
                    mEmail1.setText(c.email1);

                    mIdEmail2 = c.idEmail2;
                    mEmail2.setText(c.email2);

                    mIdEmail3 = c.idEmail3;
                    mEmail3.setText(c.email3);

                    mBairro.setText(c.bairro);
                    // For logradouro and CEP a stored "null" leaves the field as it was instead of
                    // blanking it. The CEP keeps only what remains after dots and dashes are
                    // removed, e.g. "12.345-678" becomes "12345678".
                    if (c.logradouro.compareTo("null") != 0) {
                        mLogradouro.setText(c.logradouro);
                    }
                    if (c.cep.compareTo("null") != 0) {
                        mCEP.setText(c.cep.replace(".", "").replace(".", "").replace(".", "").replace(".","").replace(".", "").replace(".", "").replace(".", "").replace("-","").replace("-", "").replace("-", ""));
                    }

                    // Bound here from the root view kept in the field, not in onCreateView.
                    // equalsIgnoreCase returns false for a null argument, so a null observation
                    // goes to setText in the else branch.
                    mObservacao = (EditText) view.findViewById(R.id.editTextObservacao);
                    if ("NULL".equalsIgnoreCase(c.observacao)) {
                        mObservacao.setText("");
                    } else {
                        mObservacao.setText(c.observacao);
                    }

                    if ("NULL".equalsIgnoreCase(c.observacaoclientepedido)) {
                        mObservacaoPedido.setText("");
                    } else {
                        mObservacaoPedido.setText(c.observacaoclientepedido);
                    }

                    // When the stored id is the text "null" or empty, codigoestado is "-1": it is
                    // static, and must not keep the state of a client loaded earlier.
                    codigoestado = "-1";
                    // An id that is neither "null" nor empty is used as it stands, and it must
                    // parse as an integer for the search below.
                    if (c.idestado.compareTo("null") != 0) {
                        if (c.idestado.length() > 0) {
                            codigoestado = c.idestado;
                        }
                    }

                    estados = db.listEstados();

                    EstadoCustomSpinnerAdapter estadoCustomSpinnerAdapter = new EstadoCustomSpinnerAdapter(getContext(), estados);
                    selectEstado.setAdapter(estadoCustomSpinnerAdapter);

                    // Index 0 is skipped, so the first row can never be matched, and every later
                    // id must parse as an integer. When several rows match the last one wins; with
                    // no match, or with codigoestado still "-1", pos stays -1. E.g. codigoestado
                    // "25" and a row at index 3 with id "25" give pos 3.
                    int pos = -1;
                    for (int j=0;j < estados.size();j++){
                        if (j>0){
                            database.Estado estado = estados.get(j);
                            int k = Integer.parseInt(estado.id);
                            if (k == Integer.parseInt(codigoestado)){
                                pos = j;
                            }
                        }
                    }
                    selectEstado.setSelection(pos);

                    // getItemId returns the position, so id > 0 means any row except the first,
                    // and picking the first row resets codigoestado to "-1". A state choice is
                    // kept only in the static field; nothing is written to the database here.
                    selectEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> selectEstado, View view, int position, long id) {
                            if (id > 0) {
                                database.Estado selected = (database.Estado) selectEstado.getSelectedItem();
                                codigoestado = selected.id;
                            } else {
                                codigoestado = "-1";
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Same rule as for the state: "null" or empty gives "-1".
                    codigotipologradouro = "-1";
                    if (c.idtipoLogradouro.compareTo("null") != 0) {
                        if (c.idtipoLogradouro.length() > 0) {
                            codigotipologradouro = c.idtipoLogradouro;
                        }
                    }

                    tipologradouros = db.listTipoLogradouro();

                    TipoLogradouroCustomSpinnerAdapter tipoLogradouroCustomSpinnerAdapter = new TipoLogradouroCustomSpinnerAdapter(getContext(), tipologradouros);
                    selectTipoLogradouro.setAdapter(tipoLogradouroCustomSpinnerAdapter);

                    // Same search as for the states, reusing pos, with the same rules for index 0,
                    // parsing and last match.
                    pos = -1;
                    for (int j=0;j < tipologradouros.size();j++){
                        if (j>0){
                            database.TipoLogradouro tipo = tipologradouros.get(j);
                            int k = Integer.parseInt(tipo.id);
                            if (k == Integer.parseInt(codigotipologradouro)){
                                pos = j;
                            }
                        }
                    }

                    selectTipoLogradouro.setSelection(pos);

                    // Unlike the state, a street-type choice is written to the database at once
                    // for idcliente, with its id and name; picking the first row only resets the
                    // static code.
                    selectTipoLogradouro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> selectTipoLogradouro, View view, int position, long id) {
                            if (id > 0) {
                                database.TipoLogradouro selected = (database.TipoLogradouro)selectTipoLogradouro.getSelectedItem();
                                codigotipologradouro = selected.id;
                                db.updateTipoLogradouroCliente(idcliente,selected.id,selected.nome);
                            }
                            else {
                                codigotipologradouro = "-1";
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Initial visibility follows the stored flag: CPF and identidade for pessoa
                    // física, otherwise isento, CNPJ and inscrição, each with punctuation removed,
                    // e.g. a CNPJ "12.345.678/0001-90" becomes "12345678000190". Only the pair for
                    // the stored type gets its text; the other pair keeps what its views already
                    // held.
                    if (Boolean.parseBoolean(c.pessoafisica) == true){
                        mIsento.setVisibility(View.GONE);
                        mCNPJ.setVisibility(View.GONE);
                        mInscricao.setVisibility(View.GONE);
                        mIsento.setVisibility(View.GONE);
                        mCPF.setVisibility(View.VISIBLE);
                        mCPF.setText(c.cpf.replace(".", "").replace(".", "").replace(".", "").replace(".","").replace(".", ""));
                        mIdentidade.setVisibility(View.VISIBLE);
                        mIdentidade.setText(c.identidade.replace(".", "").replace(".", "").replace(".", "").replace(".","").replace(".", "").replace("-", "").replace("-", "").replace("-", ""));
                    } else {
                        mIsento.setVisibility(View.VISIBLE);
                        mCNPJ.setVisibility(View.VISIBLE);
                        if (c.cnpj.compareTo("null") != 0) {
                            mCNPJ.setText(c.cnpj.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".","").replace("-", "").replace("-", "").replace("-", "").replace("/","").replace("/",""));
                        }
                        mInscricao.setVisibility(View.VISIBLE);
                        mInscricao.setText(c.inscricao.replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(".","").replace(".", "").replace("-", "").replace("-", "").replace("-", ""));
                        mCPF.setVisibility(View.GONE);
                        mIdentidade.setVisibility(View.GONE);
                    }

                    // Registered after the initial setChecked, so the stored flag does not trigger
                    // it. Afterwards each toggle swaps the CPF/identidade pair and the
                    // CNPJ/inscrição pair, captions included, and blanks a newly shown field whose
                    // text is exactly "null".
                    mPessoaFisica.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                if (mCPF.getText().toString().compareTo("null") == 0){
                                    mCPF.setText("");
                                }
                                if (mIdentidade.getText().toString().compareTo("null") == 0){
                                    mIdentidade.setText("");
                                }
                                labelcpf.setVisibility(View.VISIBLE);
                                mCPF.setVisibility(View.VISIBLE);
                                labelidentidade.setVisibility(View.VISIBLE);
                                mIdentidade.setVisibility(View.VISIBLE);
                                labelcnpj.setVisibility(View.GONE);
                                mCNPJ.setVisibility(View.GONE);
                                labelinscricao.setVisibility(View.GONE);
                                mInscricao.setVisibility(View.GONE);
                            } else {
                                if (mCNPJ.getText().toString().compareTo("null") == 0){
                                    mCNPJ.setText("");
                                }
                                if (mInscricao.getText().toString().compareTo("null") == 0){
                                    mInscricao.setText("");
                                }
                                labelcpf.setVisibility(View.GONE);
                                mCPF.setVisibility(View.GONE);
                                labelidentidade.setVisibility(View.GONE);
                                mIdentidade.setVisibility(View.GONE);
                                labelcnpj.setVisibility(View.VISIBLE);
                                mCNPJ.setVisibility(View.VISIBLE);
                                labelinscricao.setVisibility(View.VISIBLE);
                                mInscricao.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    if (mNomeFantasia.getText().toString().compareTo("null") == 0){
                        mNomeFantasia.setText("");
                    }

                    // Everything except razão social and the two section boxes is hidden here,
                    // including what the visibility step above had just shown; the section boxes
                    // below bring the groups back.
                    mIsento.setVisibility(View.GONE);
                    mPessoaFisica.setVisibility(View.GONE);
                    labelnomefantasia.setVisibility(View.GONE);
                    mNomeFantasia.setVisibility(View.GONE);
                    labelcnpj.setVisibility(View.GONE);
                    mCNPJ.setVisibility(View.GONE);
                    labelinscricao.setVisibility(View.GONE);
                    mInscricao.setVisibility(View.GONE);
                    labelcpf.setVisibility(View.GONE);
                    mCPF.setVisibility(View.GONE);
                    labelidentidade.setVisibility(View.GONE);
                    mIdentidade.setVisibility(View.GONE);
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
                    labelobservacao.setVisibility(View.GONE);
                    mObservacao.setVisibility(View.GONE);
                    labelobservacaopedido.setVisibility(View.GONE);
                    mObservacaoPedido.setVisibility(View.GONE);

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

                    // Checking shows identification, contact and observation fields at once, both
                    // the CPF/identidade and the CNPJ/inscrição pairs with their captions,
                    // whatever the pessoa física state; unchecking hides them all. The address
                    // group is not touched.
                    mDemaisInformacoes.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                mIsento.setVisibility(View.VISIBLE);
                                mPessoaFisica.setVisibility(View.VISIBLE);
                                labelnomefantasia.setVisibility(View.VISIBLE);
                                mNomeFantasia.setVisibility(View.VISIBLE);
                                labelcnpj.setVisibility(View.VISIBLE);
                                mCNPJ.setVisibility(View.VISIBLE);
                                labelinscricao.setVisibility(View.VISIBLE);
                                mInscricao.setVisibility(View.VISIBLE);
                                labelcpf.setVisibility(View.VISIBLE);
                                mCPF.setVisibility(View.VISIBLE);
                                labelidentidade.setVisibility(View.VISIBLE);
                                mIdentidade.setVisibility(View.VISIBLE);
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
                                labelobservacao.setVisibility(View.VISIBLE);
                                mObservacao.setVisibility(View.VISIBLE);
                                labelobservacaopedido.setVisibility(View.VISIBLE);
                                mObservacaoPedido.setVisibility(View.VISIBLE);
                            } else {
                                mIsento.setVisibility(View.GONE);
                                mPessoaFisica.setVisibility(View.GONE);
                                labelnomefantasia.setVisibility(View.GONE);
                                mNomeFantasia.setVisibility(View.GONE);
                                labelcnpj.setVisibility(View.GONE);
                                mCNPJ.setVisibility(View.GONE);
                                labelinscricao.setVisibility(View.GONE);
                                mInscricao.setVisibility(View.GONE);
                                labelcpf.setVisibility(View.GONE);
                                mCPF.setVisibility(View.GONE);
                                labelidentidade.setVisibility(View.GONE);
                                mIdentidade.setVisibility(View.GONE);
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
                                labelobservacao.setVisibility(View.GONE);
                                mObservacao.setVisibility(View.GONE);
                                labelobservacaopedido.setVisibility(View.GONE);
                                mObservacaoPedido.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Checking writes the text "ISENTO" into inscrição; unchecking clears that
                    // field, discarding anything typed there.
                    mIsento.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                mInscricao.setText("ISENTO");
                            } else {
                                mInscricao.setText("");
                            }
                        }
                    });

                    // Runs after the listener above is registered, and CompoundButton notifies
                    // only on a real change: if the stored flag flips the box, true replaces the
                    // loaded inscrição with "ISENTO" and false empties it, while an unchanged box
                    // leaves the inscrição as loaded.
                    if (Boolean.parseBoolean(c.isento) == true){
                        mIsento.setChecked(true);
                    } else {
                        mIsento.setChecked(false);
                    }

                    // Shows or hides the address group as one unit: state spinner, cidade, bairro,
                    // street-type spinner, logradouro and CEP, each with its caption.
                    mAddEndereco.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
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

                            } else {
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

                }
            }
        }

        /**
         * Called instead of onPostExecute after cancel, as from onPause; the dialog has to be
         * closed here because the user cannot dismiss it.
         */
        protected void onCancelled() {

            progress.dismiss();

        }
    }

    /**
     * Spinner adapter over the state list; the item id equals the position, which the selection
     * listener relies on to treat the first row apart.
     */
    public class EstadoCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter{

        private final Context activity;
        private List<database.Estado> items;

        public EstadoCustomSpinnerAdapter(Context context, List<database.Estado> items) {
            this.items = items;
            activity = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Este método provê cada linha isoladamente
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){

            // A new TextView is built for every row rather than reusing convertView, using the
            // fragment's context, with the state's nome in black.
            TextView txt = new TextView(getContext());
            txt.setPadding(16,16,16,16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return  txt;
        }


        // Este método provê o item selecionado
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // The closed spinner shows the selected state's nome in the same style, with text size
            // 16 instead of the list's 18.
            TextView txt = new TextView(getContext());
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
     * Same shape as the state adapter, over the street types; item ids equal positions here too,
     * which the street-type listener relies on.
     */
    public class TipoLogradouroCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter{

        private final Context activity;
        private List<database.TipoLogradouro> items;

        public TipoLogradouroCustomSpinnerAdapter(Context context, List<database.TipoLogradouro> items) {
            this.items = items;
            activity = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Este método provê cada linha isoladamente
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){

            // Rows are built as in the state adapter: a fresh black TextView holding the street
            // type's nome.
            TextView txt = new TextView(getContext());
            txt.setPadding(16,16,16,16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return  txt;
        }


        // Este método provê o item selecionado
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // Closed-spinner view for the selected street type, text size 16 against 18 in the
            // open list.
            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);

            String campanha = items.get(i).nome;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }
}
