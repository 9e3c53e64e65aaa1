/*
 * Builds a client-registration form tab whose optional sections start hidden and appear when
 * checkboxes are ticked. It then loads state and street-type choices from the local database into
 * two spinners. onCreateView binds every view to a field, hides the optional rows, attaches four
 * checkbox listeners that switch visibility, and starts an atualizardados task. That task opens
 * the database off the UI thread behind a blocking progress dialog. Back on the UI thread it fills
 * the spinners through the two adapter classes and stores each selection's id in codigoestado or
 * codigotipologradouro. Widgets, lists and selected codes are static, so they live at class level
 * and are replaced each time a view is created.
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
 * Every widget field is bound in onCreateView, so any method or listener that touches them must
 * run after that call. The listeners and adapters are inner classes that read these fields
 * directly.
 */
public class tabdadoscadastrais_add_cliente extends Fragment {
    ScrollView scrollView;
    /**
     * Filled in onPostExecute from db.listEstados(). The adapter indexes this same list, so
     * spinner position i is element i here.
     */
    public static List<database.Estado> estados;
    public static List<database.TipoLogradouro> tipoLogradouros;
    /**
     * These references are static, so after onDestroyView they still point at the last inflated
     * view until the next onCreateView replaces them.
     */
    public static Spinner selectEstado;
    public static Spinner selectTipoLogradouro;
    /**
     * Holds the id of the chosen state, or "-1" for no choice. It takes estado.id only when the
     * selected position is above 0, so the first list entry also yields "-1". Being static, it
     * keeps its value across fragment instances until a selection listener writes it again.
     */
    public static String codigoestado = "-1";
    /**
     * Follows the same rule as codigoestado, for the street-type spinner: "-1" for position 0 or
     * no choice, otherwise the entry's id.
     */
    public static String codigotipologradouro = "-1";
    public static EditText mRazaoSocial;
    public static EditText mNomeFantasia;
    public static EditText mCNPJ;
    TextView labelcnpj;
    public static EditText mInscricao;
    TextView labelinscricao;
    public static EditText mTelefone1;
    public static EditText mTelefone2;
    public static EditText mTelefone3;
    public static EditText mEmail1;
    public static EditText mEmail2;
    public static EditText mEmail3;
    public static EditText mBairro;
    public static EditText mCidade;
    public static EditText mLogradouro;
    public static EditText mCEP;
    public static EditText mObservacao;
    public static EditText mObservacaoPedido;
    TextView labelcpf;
    public static EditText mCPF;
    public static EditText mIdentidade;
    TextView labelidentidade;
    /**
     * These four checkboxes drive which rows are visible. Only mIsento also changes field text.
     */
    public static CheckBox mPessoaFisica;
    public static CheckBox mDemaisInformacoes;
    public static CheckBox mAddEndereco;
    public static CheckBox mIsento;
    TextView labelnomefantasia;
    TextView labeltelefone1;
    TextView labeltelefone2;
    TextView labeltelefone3;
    TextView labelemail1;
    TextView labelemail2;
    TextView labelemail3;
    TextView labelestado;
    TextView labelcidade;
    TextView labelbairro;
    TextView labeltipologradouro;
    TextView labellogradouro;
    TextView labelcep;
    TextView labelobservacao;
    TextView labelobservacaopedido;
    /**
     * Assigned on the background thread in doInBackground and read in onPostExecute. AsyncTask
     * runs onPostExecute on the UI thread only after doInBackground has returned.
     */
    database db;
    /**
     * Kept so that onDestroyView can cancel the load started for this view.
     */
    atualizardados mAtualizarDados;
    String mToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds all fields, sets the start state, attaches listeners and only
     * then starts the load. The spinners must be bound before onPostExecute sets their adapters,
     * and the task's dialog needs the context available at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_tabdadoscadastrais_add_cliente, container, false);

        scrollView = (ScrollView)rootView.findViewById(R.id.scroll);

        // The spinners are bound here, but they get their adapters only after the database load
        // finishes.
        selectEstado = (Spinner) rootView.findViewById(R.id.selectEstado);
        selectTipoLogradouro = (Spinner) rootView.findViewById(R.id.selectTipoLogradouro);


        mRazaoSocial = (EditText) rootView.findViewById(R.id.editTextRazaoSocial);
        mNomeFantasia = (EditText) rootView.findViewById(R.id.editTextNomeFantasia);
        mCNPJ = (EditText) rootView.findViewById(R.id.editTextCNPJ);
        labelcnpj = (TextView) rootView.findViewById(R.id.textViewCnpj);
        mInscricao = (EditText) rootView.findViewById(R.id.editTextInscricao);
        labelinscricao = (TextView) rootView.findViewById(R.id.textViewInsc);
        mTelefone1 = (EditText) rootView.findViewById(R.id.editTextTelefone1);
        mTelefone2 = (EditText) rootView.findViewById(R.id.editTextTelefone2);
        mTelefone3 = (EditText) rootView.findViewById(R.id.editTextTelefone3);
        mEmail1 = (EditText) rootView.findViewById(R.id.editTextEmail1);
        mEmail2 = (EditText) rootView.findViewById(R.id.editTextEmail2);
        mEmail3 = (EditText) rootView.findViewById(R.id.editTextEmail3);
        mBairro = (EditText) rootView.findViewById(R.id.editTextBairro);
        mCidade = (EditText) rootView.findViewById(R.id.editTextCidade);
        mLogradouro = (EditText) rootView.findViewById(R.id.editTextLogradouro);
        mCEP = (EditText) rootView.findViewById(R.id.editTextCEP);
        mObservacao = (EditText) rootView.findViewById(R.id.editTextObservacao);
        mObservacaoPedido = (EditText) rootView.findViewById(R.id.editTextObservacaoPedido);

        labelcpf = (TextView) rootView.findViewById(R.id.textViewCpf);
        mCPF = (EditText) rootView.findViewById(R.id.editTextCPF);
        mIdentidade = (EditText) rootView.findViewById(R.id.editTextIdentidade);
        labelidentidade = (TextView) rootView.findViewById(R.id.textViewIdentidade);

        mPessoaFisica = (CheckBox) rootView.findViewById(R.id.checkBoxPessoaFisica);
        mDemaisInformacoes = (CheckBox) rootView.findViewById(R.id.checkBoxDemaisInformacoes);
        mAddEndereco = (CheckBox) rootView.findViewById(R.id.checkBoxAddEndereco);
        mIsento = (CheckBox) rootView.findViewById(R.id.chkClienteIsento);

        // These layout ids are generic, so the pairing of each label with its field exists only in
        // these assignments. A layout change must keep them in step.
        labelnomefantasia = (TextView) rootView.findViewById(R.id.textView4);
        labeltelefone1 = (TextView) rootView.findViewById(R.id.textView8);
        labeltelefone2 = (TextView) rootView.findViewById(R.id.textView9);
        labeltelefone3 = (TextView) rootView.findViewById(R.id.textView10);
        labelemail1 = (TextView) rootView.findViewById(R.id.textView11);
        labelemail2 = (TextView) rootView.findViewById(R.id.textView12);
        labelemail3 = (TextView) rootView.findViewById(R.id.textView13);
        labelestado = (TextView) rootView.findViewById(R.id.Estado);
        labelcidade = (TextView) rootView.findViewById(R.id.textView2);
        labelbairro = (TextView) rootView.findViewById(R.id.textView14);
        labeltipologradouro = (TextView) rootView.findViewById(R.id.textView15);
        labellogradouro = (TextView) rootView.findViewById(R.id.textView16);
        labelcep = (TextView) rootView.findViewById(R.id.textView17);
        labelobservacao = (TextView) rootView.findViewById(R.id.textView18);
        labelobservacaopedido = (TextView) rootView.findViewById(R.id.textView19);


        //ESCONDER LINHAS E CAMPOS
        mPessoaFisica.setVisibility(CheckBox.GONE);
        mIsento.setVisibility(CheckBox.GONE);
        labelnomefantasia.setVisibility(TextView.GONE);
        mNomeFantasia.setVisibility(EditText.GONE);
        labelcnpj.setVisibility(TextView.GONE);
        mCNPJ.setVisibility(EditText.GONE);
        labelinscricao.setVisibility(TextView.GONE);
        mInscricao.setVisibility(EditText.GONE);
        labelidentidade.setVisibility(TextView.GONE);
        mIdentidade.setVisibility(EditText.GONE);
        labeltelefone1.setVisibility(TextView.GONE);
        mTelefone1.setVisibility(EditText.GONE);
        labeltelefone2.setVisibility(TextView.GONE);
        mTelefone2.setVisibility(EditText.GONE);
        labeltelefone3.setVisibility(TextView.GONE);
        mTelefone3.setVisibility(EditText.GONE);
        labelemail1.setVisibility(TextView.GONE);
        mEmail1.setVisibility(EditText.GONE);
        labelemail2.setVisibility(TextView.GONE);
        mEmail2.setVisibility(EditText.GONE);
        labelemail3.setVisibility(TextView.GONE);
        mEmail3.setVisibility(EditText.GONE);
        labelobservacao.setVisibility(TextView.GONE);
        mObservacao.setVisibility(EditText.GONE);
        labelobservacaopedido.setVisibility(TextView.GONE);
        mObservacaoPedido.setVisibility(EditText.GONE);

        // The address group is shown and hidden as one block by the mAddEndereco listener.
        labelestado.setVisibility(TextView.GONE);
        selectEstado.setVisibility(Spinner.GONE);
        labelcidade.setVisibility(TextView.GONE);
        mCidade.setVisibility(EditText.GONE);
        labelbairro.setVisibility(TextView.GONE);
        mBairro.setVisibility(EditText.GONE);
        labeltipologradouro.setVisibility(TextView.GONE);
        selectTipoLogradouro.setVisibility(Spinner.GONE);
        labellogradouro.setVisibility(TextView.GONE);
        mLogradouro.setVisibility(EditText.GONE);
        labelcep.setVisibility(TextView.GONE);
        mCEP.setVisibility(EditText.GONE);

        // CPF starts hidden together with identity. Both appear only through the mPessoaFisica
        // listener.
        labelcpf.setVisibility(TextView.GONE);
        mCPF.setVisibility(EditText.GONE);


        // Checking writes the literal "ISENTO" into the inscription field. Unchecking sets it to
        // an empty string, which also drops any number typed before the box was checked.
        mIsento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true){
                    mInscricao.setText("ISENTO");
                } else {
                    mInscricao.setText("");
                }
            }
        });
        // Swaps the two document groups. Checked shows CPF and identity and hides CNPJ,
        // inscription and mIsento; unchecked does the reverse. Only visibility changes, so text
        // typed into a hidden field is kept.
        mPessoaFisica.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    labelcpf.setVisibility(TextView.VISIBLE);
                    mCPF.setVisibility(EditText.VISIBLE);
                    labelidentidade.setVisibility(TextView.VISIBLE);
                    mIdentidade.setVisibility(EditText.VISIBLE);
                    mIsento.setVisibility(View.GONE);
                    labelcnpj.setVisibility(TextView.GONE);
                    mCNPJ.setVisibility(EditText.GONE);
                    labelinscricao.setVisibility(TextView.GONE);
                    mInscricao.setVisibility(EditText.GONE);
                } else {
                    labelcpf.setVisibility(TextView.GONE);
                    mCPF.setVisibility(EditText.GONE);
                    labelidentidade.setVisibility(TextView.GONE);
                    mIdentidade.setVisibility(EditText.GONE);
                    mIsento.setVisibility(View.VISIBLE);
                    labelcnpj.setVisibility(TextView.VISIBLE);
                    mCNPJ.setVisibility(EditText.VISIBLE);
                    labelinscricao.setVisibility(TextView.VISIBLE);
                    mInscricao.setVisibility(EditText.VISIBLE);
                }
            }
        });
        // Checked reveals the extra contact and notes rows plus the person-type controls. It does
        // not read mPessoaFisica's checked state: in every case the CNPJ group is shown and the
        // CPF group hidden.
        mDemaisInformacoes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mPessoaFisica.setVisibility(CheckBox.VISIBLE);
                    labelnomefantasia.setVisibility(TextView.VISIBLE);
                    mNomeFantasia.setVisibility(EditText.VISIBLE);
                    labelcnpj.setVisibility(TextView.VISIBLE);
                    mCNPJ.setVisibility(EditText.VISIBLE);
                    labelinscricao.setVisibility(TextView.VISIBLE);
                    mInscricao.setVisibility(EditText.VISIBLE);
                    mIsento.setVisibility(CheckBox.VISIBLE);
                    labelcpf.setVisibility(TextView.GONE);
                    mCPF.setVisibility(EditText.GONE);
                    labelidentidade.setVisibility(TextView.GONE);
                    mIdentidade.setVisibility(EditText.GONE);
                    labeltelefone1.setVisibility(TextView.VISIBLE);
                    mTelefone1.setVisibility(EditText.VISIBLE);
                    labeltelefone2.setVisibility(TextView.VISIBLE);
                    mTelefone2.setVisibility(EditText.VISIBLE);
                    labeltelefone3.setVisibility(TextView.VISIBLE);
                    mTelefone3.setVisibility(EditText.VISIBLE);
                    labelemail1.setVisibility(TextView.VISIBLE);
                    mEmail1.setVisibility(EditText.VISIBLE);
                    labelemail2.setVisibility(TextView.VISIBLE);
                    mEmail2.setVisibility(EditText.VISIBLE);
                    labelemail3.setVisibility(TextView.VISIBLE);
                    mEmail3.setVisibility(EditText.VISIBLE);
                    labelobservacao.setVisibility(TextView.VISIBLE);
                    mObservacao.setVisibility(EditText.VISIBLE);
                    labelobservacaopedido.setVisibility(TextView.VISIBLE);
                    mObservacaoPedido.setVisibility(EditText.VISIBLE);
                } else {
                    mPessoaFisica.setVisibility(CheckBox.GONE);
                    labelnomefantasia.setVisibility(TextView.GONE);
                    mNomeFantasia.setVisibility(EditText.GONE);
                    labelcnpj.setVisibility(TextView.GONE);
                    mCNPJ.setVisibility(EditText.GONE);
                    labelinscricao.setVisibility(TextView.GONE);
                    mInscricao.setVisibility(EditText.GONE);

                    labelcpf.setVisibility(TextView.GONE);
                    mCPF.setVisibility(EditText.GONE);
                    labelidentidade.setVisibility(TextView.GONE);
                    mIdentidade.setVisibility(EditText.GONE);
                    labeltelefone1.setVisibility(TextView.GONE);
                    mTelefone1.setVisibility(EditText.GONE);
                    labeltelefone2.setVisibility(TextView.GONE);
                    mTelefone2.setVisibility(EditText.GONE);
                    labeltelefone3.setVisibility(TextView.GONE);
                    mTelefone3.setVisibility(EditText.GONE);
                    labelemail1.setVisibility(TextView.GONE);
                    mEmail1.setVisibility(EditText.GONE);
                    labelemail2.setVisibility(TextView.GONE);
                    mEmail2.setVisibility(EditText.GONE);
                    labelemail3.setVisibility(TextView.GONE);
                    mEmail3.setVisibility(EditText.GONE);
                    labelobservacao.setVisibility(TextView.GONE);
                    mObservacao.setVisibility(EditText.GONE);
                    labelobservacaopedido.setVisibility(TextView.GONE);
                    mObservacaoPedido.setVisibility(EditText.GONE);
                }
            }
        });
        // Shows or hides the six address rows together. Spinner selections and the stored
        // codigoestado and codigotipologradouro stay set while the rows are hidden.
        mAddEndereco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    labelestado.setVisibility(TextView.VISIBLE);
                    selectEstado.setVisibility(Spinner.VISIBLE);
                    labelcidade.setVisibility(TextView.VISIBLE);
                    mCidade.setVisibility(EditText.VISIBLE);
                    labelbairro.setVisibility(TextView.VISIBLE);
                    mBairro.setVisibility(EditText.VISIBLE);
                    labeltipologradouro.setVisibility(TextView.VISIBLE);
                    selectTipoLogradouro.setVisibility(Spinner.VISIBLE);
                    labellogradouro.setVisibility(TextView.VISIBLE);
                    mLogradouro.setVisibility(EditText.VISIBLE);
                    labelcep.setVisibility(TextView.VISIBLE);
                    mCEP.setVisibility(EditText.VISIBLE);
                } else {
                    labelestado.setVisibility(TextView.GONE);
                    selectEstado.setVisibility(Spinner.GONE);
                    labelcidade.setVisibility(TextView.GONE);
                    mCidade.setVisibility(EditText.GONE);
                    labelbairro.setVisibility(TextView.GONE);
                    mBairro.setVisibility(EditText.GONE);
                    labeltipologradouro.setVisibility(TextView.GONE);
                    selectTipoLogradouro.setVisibility(Spinner.GONE);
                    labellogradouro.setVisibility(TextView.GONE);
                    mLogradouro.setVisibility(EditText.GONE);
                    labelcep.setVisibility(TextView.GONE);
                    mCEP.setVisibility(EditText.GONE);
                }
            }
        });

        // A new task is created for each view because an AsyncTask instance can be executed only
        // once. The field lets onDestroyView cancel it.
        mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
        return rootView;
    }

    /**
     * A load still running when the view goes is cancelled, so it never fills views or adapters
     * without a context; the next view starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true allows the background thread to be interrupted. AsyncTask then calls
        // onCancelled instead of onPostExecute, and onCancelled closes the dialog.
        mAtualizarDados.cancel(true);
    }
    /**
     * Loads the database in three steps: onPreExecute shows the dialog, doInBackground opens the
     * database, and then onPostExecute or onCancelled dismisses the dialog. The Integer result is
     * always 0 and onPostExecute does not read it.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {
        /**
         * Built when the task is constructed inside onCreateView, so getContext() returns the
         * attached fragment's context at that moment.
         */
        ProgressDialog progress = new ProgressDialog(getContext());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Neither back nor a tap outside can close the dialog, so it stays until onPostExecute
            // or onCancelled dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
        @Override
        protected Integer doInBackground(Void... voids) {
            // Only the open runs on the background thread. The list queries run later in
            // onPostExecute on the UI thread.
            db = new database(getContext());
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            progress.dismiss();
            // db is set whenever doInBackground returned normally. The check keeps the list calls
            // from running on a null reference.
            if (db != null) {
                estados = db.listEstados();
                // The adapter keeps this list by reference and reads items from it by position.
                EstadoCustomSpinnerAdapter estadoCustomSpinnerAdapter = new EstadoCustomSpinnerAdapter(getContext(), estados);
                selectEstado.setAdapter(estadoCustomSpinnerAdapter);
                selectEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // l comes from the adapter's getItemId, which returns the position. So the
                        // first entry (position 0) stores "-1", while position 3, for example,
                        // stores the id of estados.get(3).
                        if (l > 0) {
                            database.Estado estado = (database.Estado) (adapterView.getSelectedItem());
                            codigoestado = estado.id;
                        } else {
                            codigoestado = "-1";
                        }
                    }
                    // When nothing is selected, codigoestado keeps whatever value it last had.
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Same flow as the state spinner, using tipoLogradouros and codigotipologradouro.
                tipoLogradouros = db.listTipoLogradouro();
                TipoLogradouroCustomSpinnerAdapter tipoLogradouroCustomSpinnerAdapter = new TipoLogradouroCustomSpinnerAdapter(getContext(), tipoLogradouros);
                selectTipoLogradouro.setAdapter(tipoLogradouroCustomSpinnerAdapter);
                selectTipoLogradouro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 gives "-1"; any later position stores that entry's id.
                        if (l > 0) {
                            database.TipoLogradouro tipoLogradouro = (database.TipoLogradouro) (adapterView.getSelectedItem());
                            codigotipologradouro = tipoLogradouro.id;
                        } else {
                            codigotipologradouro = "-1";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after cancel, so the dialog still closes and this task
            // sets no adapters.
            progress.dismiss();
        }
    }
    /**
     * Shows each Estado by its nome field. getItemId returns the position, which the selection
     * listener compares with 0.
     */
    public class EstadoCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private List<database.Estado> items;
        public EstadoCustomSpinnerAdapter(Context context, List<database.Estado> items) {
            this.items = items;
            this.activity = context;
        }
        /**
         * An empty list gives a count of 0, and the spinner shows no entries.
         */
        public int getCount() {
            return items.size();
        }
        public Object getItem(int i) {
            return items.get(i);
        }
        /**
         * Returns the position, not a database id. The listeners rely on position 0 mapping to 0.
         */
        public long getItemId(int i) {
            return (long) i;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A new view on every call; convertView is not reused. Padding is in pixels and text size
            // in sp, the TextView default unit. Dropdown rows use 18 against 16 for the closed
            // spinner.
            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
        /**
         * Builds the closed-spinner view the same way as a dropdown row but at 16 sp. getContext()
         * here resolves to the enclosing fragment, because BaseAdapter has no such method; the
         * stored context is not used.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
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
     * Same structure as EstadoCustomSpinnerAdapter, over TipoLogradouro entries shown by nome,
     * with the same position-as-id rule.
     */
    public class TipoLogradouroCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private List<database.TipoLogradouro> items;
        public TipoLogradouroCustomSpinnerAdapter(Context context, List<database.TipoLogradouro> items) {
            this.items = items;
            this.activity = context;
        }
        public int getCount() {
            return items.size();
        }
        public Object getItem(int i) {
            return items.get(i);
        }
        /**
         * Returns the position; the street-type listener turns position 0 into "-1".
         */
        public long getItemId(int i) {
            return (long) i;
        }
        /**
         * Creates a new TextView on every call and ignores convertView. Dropdown rows use 16 px
         * padding and 18 sp text.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
        /**
         * Builds the closed view at 16 sp with a fresh TextView each call. getContext() again
         * comes from the fragment.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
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
