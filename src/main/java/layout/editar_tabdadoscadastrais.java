/*
 * Shows and edits the header data of one order kept in a local database. onCreate reads the order
 * id and a token from the arguments, onCreateView binds the views, and each onResume launches
 * atualizardados, which opens the database off the main thread and then fills the screen in
 * onPostExecute. The filled screen shows the supplier, number, client, address, observation and
 * carrier, plus three spinners for payment condition, order situation and campaign. Every text
 * edit or spinner choice is written straight back through the database update methods, keyed by
 * the static idpedido, so no separate save step exists.
 */
package layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

public class editar_tabdadoscadastrais extends Fragment {
    View view;
    View appbar;
    /**
     * Static, so every instance of this fragment shares it and the last onCreate wins; all update
     * calls made by the listeners use this value as the order key.
     */
    static String idpedido = "";
    static String mToken = "";
    public EditText mTransportadora;
    public EditText mObservacao;
    public TextView mNumero;
    /**
     * These views are static and are reassigned in each onCreateView, so they always point at the
     * views of the most recently created layout.
     */
    public static TextView mCliente;
    public static TextView mEndereco;
    public static TextView mFornecedor;
    public static Spinner selectSituacaoPedido;
    public Spinner selectCondicao;
    public Spinner selectCampanha;
    static List<database.ItemPedido> itens;
    static Context context;
    static NetworkInfo networkInfo;
    /**
     * Created in doInBackground and then used by onPostExecute and by every listener it registers,
     * so those listeners always write through the latest opened instance.
     */
    static database db = null;
    static SharedPreferences.Editor edit;
    SharedPreferences settings;
    /**
     * Current codes of the order, first copied from the loaded order and then replaced by the
     * spinner listeners before each write; the selection logic parses them as integers, so they
     * must hold numeric text.
     */
    String codigosituacao;
    String codigocondicaopagamento;
    String codigocampanha;
    /**
     * Lists that back the three spinner adapters; an adapter reads its list on every getView call,
     * so the list must not change while it is attached.
     */
    List<database.SituacaoPedido> situacoes;
    List<database.CondicaoPagamento> condicoes;
    List<database.Campanha> campanhas;
    String cliente;

    public editar_tabdadoscadastrais() {
        // Required empty public constructor
    }

    /**
     * Requires an arguments Bundle holding both "idpedido" and "token"; a missing bundle or key
     * ends in a NullPointerException before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        idpedido = bundle.getString("idpedido").toString();
        mToken = bundle.getString("token").toString();
    }

    /**
     * Only binds views; no data is loaded here, because loading happens in onResume so that the
     * screen refreshes every time the fragment comes back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_editar_tabdadoscadastrais, container, false);
        // The app bar layout is inflated with attachToRoot false and is not added to any parent in
        // this method.
        appbar = inflater.inflate(R.layout.app_bar_editar_pedido, container, false);

        mTransportadora = (EditText) view.findViewById(R.id.editTextTransportadora);
        mObservacao = (EditText) view.findViewById(R.id.editTextObservacao);
        mNumero = (TextView) view.findViewById(R.id.textViewNumero);
        mCliente = (TextView) view.findViewById(R.id.textViewCliente);
        mEndereco = (TextView) view.findViewById(R.id.textViewEndereco);
        mFornecedor = (TextView) view.findViewById(R.id.textViewFornecedor);
        mObservacao = (EditText) view.findViewById(R.id.editTextObservacao);

        selectSituacaoPedido = (Spinner) view.findViewById(R.id.selectSituacaoPedido);
        selectCondicao = (Spinner) view.findViewById(R.id.selectCondicaoPagamento);
        selectCampanha = (Spinner) view.findViewById(R.id.selectCampanha);

        context = getActivity().getApplicationContext();

        return view;
    }

    /**
     * Runs on every return to the foreground: refreshes the network state, opens the "datauser"
     * preferences with a shared editor, and starts a new load task, so the views are refilled from
     * the database each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        networkInfo = getActiveNetworkInfo();
        settings = getContext().getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
    }

    /**
     * Android returns null from getActiveNetworkInfo when no network is active, so callers of this
     * method can receive null.
     */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    /**
     * Splits the load so the database is opened on a background thread while all view updates stay
     * on the main thread in onPostExecute. The progress dialog is built when the task object is
     * created, using the fragment's context, and it cannot be dismissed by the user, so the screen
     * stays blocked until the task ends.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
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
         * Always returns 0, and onPostExecute does not read that value.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            db = new database(getContext());
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            progress.dismiss();

            if (db != null) {

                database.Pedido p = db.getPedido();
                if (p != null) {
                        database.Fornecedor f = db.getFornecedor(p.fornecedor);
                        if(f != null) {

                            mFornecedor.setText(f.nome);

                            // The watchers are registered before the stored values are set further
                            // down, so calling setText on these fields also fires afterTextChanged
                            // and writes the loaded value back once.
                            mTransportadora.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // A cleared field stores an empty string; otherwise the full
                                    // current text is stored on every keystroke, not only the
                                    // changed part.
                                    if (s.length() == 0) {
                                        db.updateTransportadoraPedido(idpedido, "");
                                    } else {
                                        String t = mTransportadora.getText().toString();
                                        if (!t.isEmpty()) {
                                            db.updateTransportadoraPedido(idpedido, t);
                                        }
                                    }
                                }
                            });

                            mObservacao.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Works the same way as the carrier watcher: the whole
                                    // observation text is written after each change, and an
                                    // emptied field stores "".
                                    if (s.length() == 0) {
                                        db.updateObservacaoPedido(idpedido, "");
                                    } else {
                                        String t = mObservacao.getText().toString();
                                        if (!t.isEmpty()) {
                                            db.updateObservacaoPedido(idpedido, t);
                                        }
                                    }
                                }
                            });

                            mNumero.setText(p.idpedido);

                            database.Cliente cl = db.getCliente(p.cliente);
                            if (cl != null) {

                                // Each part is appended only when it is non-null and non-empty.
                                // For example, tipoLogradouro "Rua", logradouro "A", cep "123" and
                                // cidade "X" give "Rua  A - CEP : 123 - X"; when tipoLogradouro is
                                // missing, the text starts with two spaces.
                                String endereco = "";
                                if (cl.tipoLogradouro != null && cl.tipoLogradouro.length() > 0) {
                                    endereco += cl.tipoLogradouro;
                                }
                                if (cl.logradouro != null && cl.logradouro.length() > 0) {
                                    endereco += "  " + cl.logradouro;
                                }
                                if (cl.cep != null && cl.cep.length() > 0) {
                                    endereco += " - CEP : " + cl.cep;
                                }
                                if (cl.bairro != null && cl.bairro.length() > 0) {
                                    endereco += " - " + cl.bairro;
                                }
                                if (cl.cidade != null && cl.cidade.length() > 0) {
                                    endereco += " - " + cl.cidade;
                                }
                                if (cl.estado != null && cl.estado.length() > 0) {
                                    endereco += " - " + cl.estado;
                                }

                                mCliente.setText(cl.nome);
                                mEndereco.setText(endereco);
                                mObservacao.setText(p.observacao);
                                mTransportadora.setText(p.transportadora);
                                codigosituacao = p.situacaopedido;
                                codigocampanha = p.campanha;
                                codigocondicaopagamento = p.condicaopagamentopedido;

                                // Payment conditions are fetched for the order's supplier, so the
                                // options depend on p.fornecedor.
                                condicoes = db.listCondicoesPagamento(p.fornecedor);
                                if (condicoes != null) {

                                    CondicaoPagamentoCustomSpinnerAdapter condicaoPagamentoCustomSpinnerAdapter = new CondicaoPagamentoCustomSpinnerAdapter(getContext(), condicoes);
                                    selectCondicao.setAdapter(condicaoPagamentoCustomSpinnerAdapter);

                                    // The search skips index 0, which the listener below treats as
                                    // "no condition", and compares integer values, so "05" matches
                                    // "5". When several entries match, the last one wins; when
                                    // none match, posSelect stays -1.
                                    if (!codigocondicaopagamento.isEmpty()) {
                                        int posSelect = -1;
                                        for (int i = 0; i < condicoes.size(); i++) {
                                            if (i > 0) {
                                                database.CondicaoPagamento s = condicoes.get(i);
                                                int idx = Integer.parseInt(s.getId());
                                                if (idx == Integer.parseInt(codigocondicaopagamento)) {
                                                    posSelect = i;
                                                }
                                            }
                                        }
                                        selectCondicao.setSelection(posSelect);
                                    } else {
                                        selectCondicao.setSelection(0);
                                    }

                                    // Position 0 is stored as "-1"; any other position stores the
                                    // chosen condition's id. In the three updatePedido calls, the
                                    // condition goes in the third argument, the campaign in the
                                    // fourth and the situation in the fifth, with "" passed for
                                    // the others.
                                    selectCondicao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapter, View selectedItemView, int position, long id) {
                                            if (position > 0) {
                                                database.CondicaoPagamento c = (database.CondicaoPagamento) adapter.getSelectedItem();
                                                codigocondicaopagamento = c.getId();
                                            } else {
                                                codigocondicaopagamento = "-1";
                                            }
                                            db.updatePedido(idpedido, "", codigocondicaopagamento, "", "");
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }

                                // Unlike the other two spinners, this one has no empty-code
                                // branch: codigosituacao is parsed directly, so it must hold
                                // numeric text here.
                                situacoes = db.listSituacaoPedido();
                                if (situacoes != null) {
                                    int posSelect = -1;

                                    SituacaoPedidoCustomSpinnerAdapter situacaoPedidoCustomSpinnerAdapter = new SituacaoPedidoCustomSpinnerAdapter(getContext(), situacoes);
                                    selectSituacaoPedido.setAdapter(situacaoPedidoCustomSpinnerAdapter);
                                    // Index 0 is skipped in the search as well; when no entry
                                    // matches, -1 is passed to setSelection.
                                    for (int i = 0; i < situacoes.size(); i++) {
                                        if (i > 0) {
                                            database.SituacaoPedido s = situacoes.get(i);
                                            int idx = Integer.parseInt(s.getCodigo());
                                            if (idx == Integer.parseInt(codigosituacao)) {
                                                posSelect = i;
                                            }
                                        }
                                    }
                                    selectSituacaoPedido.setSelection(posSelect);

                                    // Writes only when the chosen code differs numerically from
                                    // the current one, so reselecting the current situation does
                                    // not touch the database. Position 0 gets no special case here
                                    // and is handled like any other entry.
                                    selectSituacaoPedido.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapter, View selectedItemView, int position, long id) {
                                            database.SituacaoPedido c = (database.SituacaoPedido) adapter.getSelectedItem();
                                            if (Integer.parseInt(c.getCodigo()) != Integer.parseInt(codigosituacao)) {
                                                codigosituacao = c.getCodigo();
                                                db.updatePedido(idpedido, "", "", "", codigosituacao);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }

                                campanhas = db.listCampanhas();
                                if (campanhas != null) {

                                    CampanhaCustomSpinnerAdapter customSpinnerAdapter = new CampanhaCustomSpinnerAdapter(getContext(), campanhas);
                                    selectCampanha.setAdapter(customSpinnerAdapter);

                                    // The search runs only for a positive code. A code of 0 or
                                    // "-1" (the value the listener below stores for position 0)
                                    // selects the first entry directly; for example, "-1" leads to
                                    // setSelection(0).
                                    if (Integer.parseInt(codigocampanha) > 0) {
                                        int posSelectcampanha = -1;

                                        for (int j = 0; j < campanhas.size(); j++) {
                                            if (j > 0) {
                                                database.Campanha c = campanhas.get(j);
                                                int idx = Integer.parseInt(c.getId());
                                                if (idx == Integer.parseInt(codigocampanha)) {
                                                    posSelectcampanha = j;
                                                }
                                            }
                                        }
                                        selectCampanha.setSelection(posSelectcampanha);
                                    } else {
                                        selectCampanha.setSelection(0);
                                    }

                                    // Same rule as for the payment condition: position 0 writes
                                    // "-1", and any other position writes the campaign id in the
                                    // fourth argument of updatePedido.
                                    selectCampanha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapter, View selectedItemView, int position, long id) {

                                            if (position > 0) {
                                                database.Campanha c = (database.Campanha) adapter.getSelectedItem();
                                                codigocampanha = c.getId();
                                            } else {
                                                codigocampanha = "-1";
                                            }
                                            db.updatePedido(idpedido, "", "", codigocampanha, "");
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

        /**
         * The dialog is also dismissed on cancel, because onPostExecute does not run for a
         * cancelled task.
         */
        @Override
        protected void onCancelled() {
            progress.dismiss();
        }
    }


    /**
     * Shows each payment condition's condicao text. A new TextView is built on every call and
     * convertView is never reused; the open dropdown uses text size 18 while the closed spinner
     * uses 16. Views are created with the fragment's getContext(), and the stored context field is
     * not read.
     */
    public class CondicaoPagamentoCustomSpinnerAdapter extends BaseAdapter
            implements SpinnerAdapter {

        private List<database.CondicaoPagamento> asr;
        private final Context activity;

        public CondicaoPagamentoCustomSpinnerAdapter(Context context, List<database.CondicaoPagamento> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount() {
            return asr.size();
        }

        public Object getItem(int i) {
            return asr.get(i);
        }

        /**
         * The id is simply the position, so the long id given to onItemSelected equals the
         * position, not a database id.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String campanha = asr.get(position).condicao;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);

            String campanha = asr.get(i).condicao;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

    /**
     * Same layout as the payment adapter but shows each situation's nome. Entry 0 is a real list
     * entry here, and the situation listener can select and write it.
     */
    public class SituacaoPedidoCustomSpinnerAdapter extends BaseAdapter
            implements SpinnerAdapter {

        private List<database.SituacaoPedido> asr;
        private final Context activity;

        public SituacaoPedidoCustomSpinnerAdapter(Context context, List<database.SituacaoPedido> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount() {
            return asr.size();
        }

        public Object getItem(int i) {
            return asr.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String campanha = asr.get(position).nome;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);

            String campanha = asr.get(i).nome;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

    /**
     * Same layout as the other two adapters but shows each campaign's nome. Position 0 is whatever
     * the list holds first, yet the campaign listener always maps it to "-1".
     */
    public class CampanhaCustomSpinnerAdapter extends BaseAdapter
            implements SpinnerAdapter {

        private List<database.Campanha> asr;
        private final Context activity;

        public CampanhaCustomSpinnerAdapter(Context context, List<database.Campanha> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount() {
            return asr.size();
        }

        public Object getItem(int i) {
            return asr.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Dropdown rows use size 18 and the closed spinner in getView uses size 16; both use black
         * text and 16-pixel padding.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String campanha = asr.get(position).nome;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);

            String campanha = asr.get(i).nome;

            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

}
