/*
 * Shows and edits the registration data of the order being drafted, reading it from the local
 * database and writing each change straight back to it. onCreateView binds the widgets and starts
 * carregar_dados. That task opens the database off the main thread, then on the main thread fills
 * client name, address and supplier, attaches text watchers to the carrier and notes fields, and
 * fills spinners for campaign, payment condition and order status through three nearly identical
 * adapters. Each spinner selection and each text edit calls a database update at once, so there is
 * no separate save step. The db handle and the loaded pedido are fields shared by the task and
 * every listener, and they are set only once the task has run.
 */
package layout;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.app.minharepresentacao.minharepresentacaoapp.servicehttp;
import com.appminharepresentacao.R;

import java.util.List;

/**
 * Besides the widgets, the fields hold the lists behind the spinners and the codes (codigo*) that
 * the spinner listeners set just before each database update.
 */
public class tabdadoscadastrais extends Fragment {


    List<database.Campanha> campanhas;
    List<database.CondicaoPagamento> condicoes;
    List<database.SituacaoPedido> situacoes;
    /**
     * Static, so it refers to the status spinner of the most recently created view and can be
     * reached through the class without an instance.
     */
    public static Spinner selectSituacaoPedido;
    Spinner selectCampanha;
    Spinner selectCondicao;
    TextView mCliente;
    TextView mEndereco;
    TextView mFornecedor;
    EditText mObservacao;
    EditText mTransportadora;
    String mToken;
    database.Pedido pedido;
    servicehttp http = new servicehttp();
    /**
     * Stays null until carregar_dados runs doInBackground, and every listener attached in
     * onPostExecute dereferences it.
     */
    database db = null;
    /**
     * Both start as empty strings, so the name texts are never null even before an order is
     * loaded.
     */
    String cliente = "";
    String fornecedor = "";
    String codigosituacao;
    String codigocampanha;
    String codigocondicaopagamento;
    String idcliente;
    String idfornecedor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needs an arguments bundle holding a "token" string; a missing bundle or key makes the
        // toString call below throw.
        final Bundle b = getArguments();
        View view = inflater.inflate(R.layout.fragment_tabdadoscadastrais, container, false);
        mToken=b.getString("token").toString();
        mCliente = (TextView) view.findViewById(R.id.textViewCliente);
        mEndereco = (TextView) view.findViewById(R.id.textViewEndereco);
        mFornecedor = (TextView) view.findViewById(R.id.textViewFornecedor);
        mObservacao = (EditText) view.findViewById(R.id.editTextObservacao);
        mTransportadora = (EditText) view.findViewById(R.id.editTextTransportadora);
        mObservacao = (EditText) view.findViewById(R.id.editTextObservacao);
        selectCampanha = (Spinner) view.findViewById(R.id.selectCampanha);
        selectSituacaoPedido = (Spinner) view.findViewById(R.id.selectSituacaoPedido);
        selectCondicao = (Spinner) view.findViewById(R.id.selectCondicaoPagamento);
        // A new task starts each time the view is created, so a recreated view opens the database
        // again and attaches fresh listeners to the new widgets.
        carregar_dados mCarregarDados = new carregar_dados();
        mCarregarDados.execute((Void) null);
        return view;
    }

    /**
     * Asks the platform ConnectivityManager for the active network, which Android reports as null
     * when none is active; it uses getContext, so the fragment must be attached.
     */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo;
    }

    /**
     * Opens the local database and fills the form with the current order's data
     */
    public class carregar_dados extends AsyncTask<Void, Void, Integer> {

        /**
         * Built when the task object is constructed, so the task must be created while the
         * fragment still has a context.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute(){

            super.onPreExecute();

            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // With cancelling switched off, the user cannot close the dialog; only onPostExecute
            // or onCancelled dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a background thread and assigns the shared db field that onPostExecute reads
            // on the main thread; the returned 0 is never inspected.
            db = new database(getContext());
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer code) {

            // The dialog closes before the queries below, which run on the main thread.
            progress.dismiss();
            pedido = db.getPedido();
            // When there is no order, or its client is not found, the form stays empty and no
            // listener is attached, so edits made on it are not stored.
            if(pedido!=null){
                database.Cliente c = db.getCliente(pedido.cliente);
                if(c!=null){
                    cliente = c.nome;
                    idcliente = pedido.cliente;
                    database.Fornecedor f = db.getFornecedor(pedido.fornecedor);
                    fornecedor = f.nome;
                    idfornecedor = pedido.fornecedor;

                    // Each part is appended only when non-null and non-empty, with its own
                    // separator; for example tipoLogradouro "T", logradouro "L", cep "C" and only
                    // cidade "X" among the rest give "T  L - CEP : C - X".
                    String endereco = "";

                    if(c.tipoLogradouro!=null && c.tipoLogradouro.length()>0){
                        endereco += c.tipoLogradouro;
                    }

                    if(c.logradouro!=null && c.logradouro.length()>0){
                        endereco += "  " + c.logradouro ;
                    }

                    if(c.cep!=null && c.cep.length()>0){
                        endereco += " - CEP : " + c.cep ;
                    }

                    if(c.bairro!=null && c.bairro.length()>0){
                        endereco += " - " + c.bairro ;
                    }

                    if(c.cidade!=null && c.cidade.length()>0){
                        endereco += " - " + c.cidade ;
                    }

                    if(c.estado!=null && c.estado.length()>0){
                        endereco += " - " + c.estado ;
                    }

                    // These three texts are set only here, once per load.
                    mCliente.setText(cliente);
                    mEndereco.setText(endereco);
                    mFornecedor.setText(fornecedor);

                    // Every change is written at once; clearing the field writes "" so the stored
                    // carrier is emptied rather than left at its old value.
                    mTransportadora.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                        public void onTextChanged(CharSequence s, int start, int before, int count){}

                        public void afterTextChanged(Editable s){
                            if(s.length() == 0){
                                db.updateTransportadoraPedido("-1","");
                            }else {
                                String t = mTransportadora.getText().toString();
                                if (!t.isEmpty()) {
                                    db.updateTransportadoraPedido("-1",t);
                                }
                            }
                        }
                    });

                    // Same scheme as the carrier field: an emptied notes field stores "", any
                    // other text is stored as typed.
                    mObservacao.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                        public void onTextChanged(CharSequence s, int start, int before, int count){}

                        public void afterTextChanged(Editable s){
                            if(s.length() == 0){
                                db.updateObservacaoPedido("-1","");
                            }else{
                                String t = mObservacao.getText().toString();
                                if(!t.isEmpty()){
                                    db.updateObservacaoPedido("-1",t);
                                }
                            }
                        }

                    });

                    //campanha
                    campanhas = db.listCampanhas();
                    // The adapter shows each campaign's nome; the listener below reads the
                    // selected Campanha object back through getSelectedItem.
                    CampanhaCustomSpinnerAdapter campanhaCustomSpinnerAdapter = new CampanhaCustomSpinnerAdapter(getContext(), campanhas);
                    selectCampanha.setAdapter(campanhaCustomSpinnerAdapter);
                    // A Spinner also reports its initial selection to the listener once it is laid
                    // out, which writes it back to the order. So the draft's own campaign is
                    // selected again (position 0, "-1", when it has none).
                    int posCampanha = 0;
                    // Starting at 1 means entry 0 is never matched; if several entries share the
                    // id, the last wins. For a list [entry0, A, B] and an order whose campanha is
                    // B's id, posCampanha becomes 2.
                    for (int i = 1; i < campanhas.size(); i++) {
                        if (campanhas.get(i).getId().equals(pedido.campanha)) {
                            posCampanha = i;
                        }
                    }
                    selectCampanha.setSelection(posCampanha);
                    selectCampanha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> selectCampanha, View view, int pos, long id) {

                            // Position 0 is stored as "-1" and any other position stores the
                            // chosen campaign's id; only the fourth argument of updatePedido
                            // carries a value here.
                            if (pos > 0) {
                                database.Campanha f = (database.Campanha) selectCampanha.getSelectedItem();
                                codigocampanha=f.getId();

                                db.updatePedido("-1","","",codigocampanha,"");
                            }else{
                                codigocampanha="-1";
                                db.updatePedido("-1","","",codigocampanha,"");
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                    //condicao de pagamento
                    condicoes = db.listCondicoesPagamento(idfornecedor);

                    // The conditions offered depend on idfornecedor, the supplier of the loaded
                    // order, so a different supplier yields a different list.
                    CondicaoPagamentoCustomSpinnerAdapter customSpinnerAdapter = new CondicaoPagamentoCustomSpinnerAdapter(getContext(), condicoes);
                    selectCondicao.setAdapter(customSpinnerAdapter);
                    // As with the campaign spinner, the initial selection reaches the listener
                    // after layout, so it is the draft's own condition ("-1" at position 0).
                    int posCondicao = 0;
                    // Same matching as for campaigns: entry 0 is skipped and the last matching
                    // index is kept.
                    for (int i = 1; i < condicoes.size(); i++) {
                        if (condicoes.get(i).getId().equals(pedido.condicaopagamentopedido)) {
                            posCondicao = i;
                        }
                    }
                    selectCondicao.setSelection(posCondicao);

                    selectCondicao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                        @Override
                        public void onItemSelected(AdapterView<?> selectCondicao, View view, int pos, long id) {
                            // Tests id rather than pos, but the adapter's getItemId returns the
                            // index, so id 0 is position 0 and this behaves like the other
                            // spinners' pos > 0 check; the code goes in the third argument.
                            if (id > 0) {
                                database.CondicaoPagamento f = (database.CondicaoPagamento) selectCondicao.getSelectedItem();
                                codigocondicaopagamento=f.getId();

                                db.updatePedido("-1","",codigocondicaopagamento,"","");
                            }else{
                                codigocondicaopagamento="-1";
                                db.updatePedido("-1","",codigocondicaopagamento,"","");
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    //situacao pedido
                    situacoes=db.listSituacaoPedido();
                    SituacaoPedidoCustomSpinnerAdapter situacaoPedidoCustomSpinnerAdapter = new SituacaoPedidoCustomSpinnerAdapter(getContext(), situacoes);
                    selectSituacaoPedido.setAdapter(situacaoPedidoCustomSpinnerAdapter);
                    // preselect the draft's status, or code 10 on a new draft, skipping the first
                    // entry
                    String codigo = pedido.situacaopedido.compareTo("-1") == 0 ? "10" : pedido.situacaopedido;
                    // Stays -1 when no entry after the first has the code, and that value is
                    // passed to setSelection unchanged; a match at index 0 is ignored by the i > 0
                    // test.
                    int pos = -1;
                    for(int i=0; i<situacoes.size();i++){
                        if(i>0){
                            database.SituacaoPedido situacao = situacoes.get(i);
                            if(situacao.getCodigo().equals(codigo)){
                                pos = i;
                            }
                        }
                    }
                    selectSituacaoPedido.setSelection(pos);
                    selectSituacaoPedido.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                        @Override
                        public void onItemSelected(AdapterView<?> selectSituacao, View view, int pos, long id) {
                            // Unlike the other two spinners, position 0 writes nothing, so the
                            // order keeps its previous status; the code goes in the fifth
                            // argument.
                            if (pos > 0) {
                                database.SituacaoPedido f = (database.SituacaoPedido) selectSituacao.getSelectedItem();
                                codigosituacao=f.getCodigo();

                                db.updatePedido("-1","","","",codigosituacao);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }
        }

        @Override
        protected void onCancelled() {
            // Closes the non-cancelable dialog when the task is cancelled, since onPostExecute
            // does not run in that case.
            progress.dismiss();
        }
    }

    /**
     * Adapter over the campaign list: each item's id is its position, and every row is a fresh
     * TextView showing the campaign's nome, slightly larger in the open drop-down (18) than in the
     * closed spinner (16).
     */
    public class CampanhaCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        private List<database.Campanha> items;

        public CampanhaCustomSpinnerAdapter(Context context, List<database.Campanha> items) {
            this.items = items;
            activity = context;
        }

        public int getCount() {
            // The count follows the list passed to the constructor, so every index from 0 to
            // size-1 is a valid position.
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        /**
         * Ids are plain positions; the condition spinner's listener depends on this because it
         * tests id instead of pos.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // A new view is built on every call and convertView is ignored, so rows are never
            // recycled; the fragment's context is used for it.
            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;

        }

        public View getView(int i, View view, ViewGroup viewgroup) {

            // Closed-spinner variant of the row above, with smaller text but the same label.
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
     * Same structure as the campaign adapter, but each row shows the condition's condicao text.
     */
    public class CondicaoPagamentoCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        private List<database.CondicaoPagamento> items;

        public CondicaoPagamentoCustomSpinnerAdapter(Context context, List<database.CondicaoPagamento> items) {
            this.items = items;
            activity = context;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            // As in the other adapters, id equals position, which makes the condition listener's
            // id > 0 test equal to pos > 0.
            return (long) i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // New TextView per call, built from the fragment's context; convertView is not reused.
            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).condicao;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;

        }

        public View getView(int i, View view, ViewGroup viewgroup) {

            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);
            String campanha = items.get(i).condicao;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;

        }

    }

    /**
     * Same structure again, showing each status's nome, while the listener stores the selected
     * item's getCodigo rather than its label.
     */
    public class SituacaoPedidoCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        private List<database.SituacaoPedido> items;

        public SituacaoPedidoCustomSpinnerAdapter(Context context, List<database.SituacaoPedido> items) {
            this.items = items;
            activity = context;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Rebuilt on every call, like the other two adapters' rows.
            TextView txt = new TextView(getContext());
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String campanha = items.get(position).nome;
            txt.setText(campanha);
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;

        }

        public View getView(int i, View view, ViewGroup viewgroup) {

            // The closed spinner shows the same nome label at size 16.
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
