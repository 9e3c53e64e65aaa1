/*
 * Screen for editing one product line of an order. The launching Intent supplies the order id,
 * product id and the line's current quantity, price and discount. Each time the screen resumes,
 * carregar_dados opens the local database in the background, then fills the read-only product
 * fields, the editable quantity and price fields and the discount spinner. The spinner listener
 * stores the chosen discount in shared fields. The update button reads those fields, validates the
 * input, computes the discounted line total, replaces the item row and recomputes the order totals
 * before moving to the order screen. The button listener is attached only after loading succeeds,
 * so the click handler can rely on db and produtoselecionado being set.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;
import java.util.regex.Pattern;

public class editarProduto extends AppCompatActivity {

    /**
     * Read-only product attributes; mValorUnitario shows the catalog price, while the editable
     * mValor holds the price used for this order line.
     */
    TextView mPeso,mPesoEmbalagem,mQtdeMinima,mNome,mDescricao,mFornecedor,mTipoUnidade,mCategoria,mTabela,mCodigo,mncm,mipi,mst,mValorUnitario;
    EditText mQuantidade,mValor;

    Spinner selectDesconto;
    /**
     * Text of the chosen discount, possibly several percentages joined by "/" such as "10/5";
     * empty means no discount, and only the spinner listener changes it.
     */
    String descontoselecionado="";
    /**
     * "-1" marks no discount; onCreate overwrites it with the Intent's "iddesconto" extra.
     */
    String iddescontoselecionado = "-1";
    String idproduto;
    String idpedido;
    Button btnAtualizarProduto;
    /**
     * Chooses the return screen: true goes to addPedido, false to editarPedido.
     */
    Boolean flagnovopedido;

    /**
     * Created in carregar_dados.doInBackground, so it stays null until the first load finishes.
     */
    database db = null;
    /**
     * produtoselecionado is the catalog product; produtoselecionado2 is the existing order item,
     * whose iddesconto preselects the spinner.
     */
    database.Produto produtoselecionado = null;
    database.ItemPedido produtoselecionado2 = null;

    /**
     * Values of the line being edited, taken from the Intent; quantidade and valorunitario prefill
     * the editable fields.
     */
    SharedPreferences settings;
    String mToken = "";
    String nome;
    String codigo;
    String quantidade;
    String valorunitario;
    String iddesconto;
    String totaldesconto;
    String totalproduto;

    @Override
    protected void onResume() {
        super.onResume();
        carregar_dados mCarregarDados = new carregar_dados();
        mCarregarDados.execute((Void) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_produto);

        Intent i = getIntent();

        flagnovopedido = i.getBooleanExtra("flagnovopedido",false);
        idproduto = i.getStringExtra("idproduto");
        iddescontoselecionado = i.getStringExtra("iddesconto");
        quantidade = i.getStringExtra("quantidade");
        valorunitario = i.getStringExtra("valorunitario");
        totaldesconto = i.getStringExtra("totaldesconto");
        totalproduto = i.getStringExtra("totalproduto");
        idpedido = i.getStringExtra("idpedido");

        mPeso = (TextView) findViewById(R.id.textViewPesoProduto);
        mPesoEmbalagem = (TextView) findViewById(R.id.textViewPesoEmbalagem);
        mQtdeMinima = (TextView) findViewById(R.id.textViewQtdeMinima);
        mValor = (EditText) findViewById(R.id.editTextValor);
        mNome = (TextView) findViewById(R.id.textViewNome);
        mDescricao = (TextView) findViewById(R.id.textViewDescricao);
        mTabela = (TextView) findViewById(R.id.textViewTabela);
        mCodigo = (TextView) findViewById(R.id.textViewCodigo);
        mFornecedor = (TextView) findViewById(R.id.textViewFornecedor);
        mTipoUnidade = (TextView) findViewById(R.id.textViewTipoUnidade);
        mCategoria = (TextView) findViewById(R.id.textViewCategoria);
        mQuantidade = (EditText) findViewById(R.id.editTextQuantidade);
        selectDesconto = (Spinner)  findViewById(R.id.selectDesconto);
        btnAtualizarProduto = (Button) findViewById(R.id.btnAtualizarProduto);
        mncm = (TextView) findViewById(R.id.textViewNCMProduto);
        mipi = (TextView) findViewById(R.id.textViewIPIProduto);
        mst = (TextView) findViewById(R.id.textViewSTProduto);
        mValorUnitario = (TextView) findViewById(R.id.textViewValorUnitario);
    }

    @Override
    public void onBackPressed()  {
        if(flagnovopedido)
        {
            Intent p = new Intent(editarProduto.this,addPedido.class);
            p.putExtra("idpedido","-1");
            startActivity(p);
            finish();
        }
        else
        {
            Intent p = new Intent(editarProduto.this,editarPedido.class);
            p.putExtra("idpedido",idpedido);
            startActivity(p);
            finish();
        }
    }

    /**
     * Opens the database off the UI thread; all queries and view filling happen afterwards in
     * onPostExecute on the UI thread.
     */
    public class carregar_dados extends AsyncTask<Void,Void, Integer> {

        /**
         * Non-cancelable spinner dialog shown for the whole load and dismissed in onPostExecute or
         * onCancelled.
         */
        ProgressDialog progress = new ProgressDialog(editarProduto.this);

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A new database object is created on every resume and replaces the previous one.
            db = new database(editarProduto.this);
            db.openDataBase();
            return 0;
        }


        protected void onPostExecute(Integer code) {
            progress.dismiss();

            FirebaseCrash.log("Atualizando produto do pedido ");
            settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
            // Falls back to an empty token when the "datauser" preferences hold none.
            mToken = settings.getString("token","");

            // If db or the product is missing, nothing is filled and the update button gets no
            // listener, so pressing it does nothing.
            if(db != null)
            {
                produtoselecionado2 = db.getItemPedido(idpedido,idproduto);
                produtoselecionado = db.getProduto(idproduto);
                if(produtoselecionado != null){
                    mNome.setText(produtoselecionado.nome, TextView.BufferType.NORMAL);

                    // The literal string "null" stored in the database is shown as empty text.
                    if(produtoselecionado.descricao.compareTo("null")==0)
                        mDescricao.setText("", TextView.BufferType.NORMAL);
                    else
                        mDescricao.setText(produtoselecionado.descricao, TextView.BufferType.NORMAL);

                    database.Usuario user = db.getUsuario();
                    // parseBoolean is true only for "true" (any case), so the price field is
                    // editable only for users whose flagResponsavel holds that value.
                    Boolean result = Boolean.parseBoolean(user.flagResponsavel);
                    if(result)
                        mValor.setEnabled(true);
                    else
                        mValor.setEnabled(false);

                    // Dots become commas for display, e.g. "12.50" becomes "12,50".
                    mValor.setText(valorunitario.replace('.',','), TextView.BufferType.EDITABLE);
                    mValorUnitario.setText(produtoselecionado.valor_unitario.replace('.',','), TextView.BufferType.NORMAL);

                    if(produtoselecionado.ncm.length() > 0){
                        mncm.setText(produtoselecionado.ncm);
                    }

                    // Numeric fields are shown only when non-empty and greater than zero, e.g. an
                    // ipi of "0" leaves the view unchanged; non-numeric text makes parseDouble
                    // throw.
                    if(produtoselecionado.ipi.length() > 0){
                        if(Double.parseDouble(produtoselecionado.ipi) >0)
                            mipi.setText(produtoselecionado.ipi.replace(".",","));
                    }

                    if(produtoselecionado.st.length() >0){
                        if(Double.parseDouble(produtoselecionado.st) >0)
                            mst.setText(produtoselecionado.st.replace(".",","));
                    }

                    if(produtoselecionado.peso.length() >0){
                        if(Double.parseDouble(produtoselecionado.peso) >0)
                            mPeso.setText(produtoselecionado.peso.replace(".",","));
                    }

                    if(produtoselecionado.pesoembalagem.length() >0){
                        if(Double.parseDouble(produtoselecionado.pesoembalagem) >0)
                            mPesoEmbalagem.setText(produtoselecionado.pesoembalagem.replace(".",","));
                    }


                    if(produtoselecionado.quantidademinima.length() >0) {
                        if(Double.parseDouble(produtoselecionado.quantidademinima) >0)
                            mQtdeMinima.setText(produtoselecionado.quantidademinima.replace(".",","));
                    }

                    mCodigo.setText(produtoselecionado.codigo, TextView.BufferType.NORMAL);
                    mTipoUnidade.setText(produtoselecionado.tipounidade, TextView.BufferType.NORMAL);

                    if(produtoselecionado.categoria.compareTo("null")==0)
                        mCategoria.setText("", TextView.BufferType.NORMAL);
                    else
                         mCategoria.setText(produtoselecionado.categoria, TextView.BufferType.NORMAL);

                    if(produtoselecionado.tabela.length() >0){
                        mTabela.setText(produtoselecionado.tabela);
                    }

                   // The supplier is looked up by the product's supplier id and only its name is
                   // shown.
                   database.Fornecedor f = db.getFornecedor(produtoselecionado.fornecedor);

                    mFornecedor.setText(f.nome, TextView.BufferType.NORMAL);
                    mQuantidade.setText(quantidade, TextView.BufferType.EDITABLE);

                    // Discounts offered by the product's supplier; the same list backs the spinner
                    // and the preselection loop below.
                    descontos = db.listDescontos(produtoselecionado.getFornecedor());
                    customSpinnerAdapter = new CustomSpinnerAdapter(editarProduto.this,descontos);
                    selectDesconto.setAdapter(customSpinnerAdapter);

                    String codigodesconto = produtoselecionado2.iddesconto;
                    // An item without a discount selects position 0, the entry treated as "no
                    // discount".
                    if(codigodesconto.isEmpty() || codigodesconto.length() <= 0){
                        selectDesconto.setSelection(0);
                    }
                    else
                    {
                        int pos = -1;
                        // Index 0 is skipped and ids are compared as integers, so "07" matches
                        // "7"; e.g. ids [first, "3", "5"] with codigodesconto "5" give pos 2. The
                        // last match wins, and pos stays -1 when none matches.
                        for(int j = 0; j < descontos.size(); j++){
                            if(j > 0){
                                database.Desconto s = descontos.get(j);
                                int k = Integer.parseInt(s.id);
                                int xx = Integer.parseInt(codigodesconto);
                                if (k == xx) {
                                    pos = j;
                                }
                            }
                        }
                        selectDesconto.setSelection(pos);
                    }

                    selectDesconto.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // getItemId returns the position, so id > 0 means any entry
                                    // except the first; the first resets the selection to "-1" and
                                    // "".
                                    if(id > 0){
                                        database.Desconto d =  (database.Desconto)parent.getSelectedItem();

                                        iddescontoselecionado = null;
                                        descontoselecionado = null;
                                        iddescontoselecionado = d.id;
                                        descontoselecionado = d.desconto;
                                    }
                                    else
                                    {
                                        iddescontoselecionado = "-1";
                                        descontoselecionado = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                    btnAtualizarProduto.setOnClickListener(btn_atualizar_produto);
                }
            }
        }

        protected void onCancelled() {
            progress.dismiss();
        }
    }

    View.OnClickListener btn_atualizar_produto = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reopens the database before reading and writing the order.
            db.openDataBase();
            Boolean flagerro;
            Double q = 0.0;
            Double v = 0.0;
            String errorDescription = "";
            flagerro = false;
            Double valordesconto = Double.valueOf(0);
            Double desconto = 0.0;
            Double valordesconto2 = 0.0;

            mQuantidade = (EditText) findViewById(R.id.editTextQuantidade);
            mValor = (EditText) findViewById(R.id.editTextValor);
            mCodigo = (TextView) findViewById(R.id.textViewCodigo);

            if(mQuantidade.getText().toString().isEmpty()) {
                flagerro = true;
                errorDescription = "Informe a quantidade!";
                mQuantidade.setError(errorDescription);
                mQuantidade.setFocusable(true);
                mQuantidade.requestFocus();
            }else{
                // Comma decimals are accepted, e.g. "2,5" parses as 2.5; non-numeric text throws
                // NumberFormatException.
                q =  Double.parseDouble(mQuantidade.getText().toString().replace(",", "."));

                if(produtoselecionado.quantidademinima.length() > 0){
                    Double qaux = Double.parseDouble(produtoselecionado.quantidademinima.replace(",", "."));

                    // A positive minimum quantity blocks saving: with minimum 10 and q = 4, a
                    // toast shows "10,0" plus the unit type and the handler returns without
                    // saving.
                    if(qaux > 0)
                        if(q < qaux){
                            flagerro = true;
                            Toast.makeText(editarProduto.this, "O produto "+produtoselecionado.nome+" possui quantidade mínima de " + qaux.toString().replace(".", ",") + " " + produtoselecionado.tipounidade, Toast.LENGTH_LONG).show();
                            mQuantidade.setFocusable(true);
                            mQuantidade.requestFocus();
                            return;
                        }
                }

                // The price is checked only when a quantity was given.
                if(mValor.getText().toString().isEmpty()) {
                    flagerro = true;
                    errorDescription = "Informe o valor!";
                    mValor.setError(errorDescription);
                    mValor.setFocusable(true);
                    mValor.requestFocus();
                }else{
                    // Thousand-separator dots are removed and the comma becomes a dot: "1.234,56"
                    // becomes "1234.56", i.e. 1234.56.
                    v =  Double.parseDouble(mValor.getText().toString().replace(".", "").replace(".","").replace(".","").replace(".","").replace(",",".")); //remove os pontos de milhar e troca a vírgula por ponto
                }
            }

            if(flagerro == false){
                // Line total before discounts.
                Double fValorTotal = q * v;

                if(!descontoselecionado.isEmpty())
                {
                    //Aplica o desconto selecionado sobre o valor total
                    Boolean contem = descontoselecionado.contains("/");
                    if(contem){
                        //Se o desconto possuir /, são vários descontos aplicados ao mesmo produto
                        String[] array = descontoselecionado.split(Pattern.quote("/"));

                        // Discounts are chained, each applied to what remains: 200 with "10/5"
                        // loses 20 (leaving 180), then 9 (leaving 171); valordesconto2 ends at 29.
                        // An unparseable piece counts as 0%.
                        for(int x = 0; x < array.length; x++){
                            try{
                                String strdesconto = array[x].trim().replace("%","").replace(",",".");
                                desconto =  Double.parseDouble(strdesconto);
                            }catch(Exception ex){
                                desconto = 0.0;
                            }
                            finally {
                                valordesconto = fValorTotal * desconto / 100;
                                valordesconto2 = valordesconto2 + valordesconto;
                                fValorTotal =  fValorTotal - valordesconto;
                            }
                        }
                    }
                    else{
                        // Single percentage, e.g. "10%" on 200 yields a discount of 20 and a total
                        // of 180.
                        try{
                            String strdesconto = descontoselecionado.trim().replace("%", "").replace(",", ".");
                            desconto = Double.parseDouble(strdesconto);
                        }catch(Exception ex){
                            desconto = 0.0;
                        }
                        finally {
                            valordesconto = fValorTotal * desconto / 100;
                            valordesconto2 = valordesconto2 + valordesconto;
                            fValorTotal =  fValorTotal - valordesconto;
                        }
                    }


                }

                Boolean flag;
                // The line is replaced rather than updated: the existing row is deleted, then a
                // new one is inserted with the recomputed values.
                database.ItemPedido i = db.getItemPedido(idpedido, idproduto);
                db.deleteItemPedido(i);

                // The literal text "null" is normalised to empty before saving.
                if(descontoselecionado.compareTo("null") == 0)
                    descontoselecionado = "";

                // The price is stored as typed (comma format), while the totals are stored through
                // String.valueOf in dot format.
                flag = db.addProdutoPedido(idpedido, idproduto, mNome.getText().toString(), mCodigo.getText().toString(),  mValor.getText().toString(), String.valueOf(fValorTotal), String.valueOf(valordesconto2), mQuantidade.getText().toString(), iddescontoselecionado, descontoselecionado, "true", "false");

                Double totalp = 0.0;
                Double totald = 0.0;
                Double total_ipi = 0.0;
                Double total_st = 0.0;

                // Rebuilds the totals from every item listListItensPedido returns: products are
                // summed after discount and discounts separately.
                List<database.ItemPedido> itens = db.listItensPedido();

                //Percorre todos os itens do pedido recalculando os totais e os valores de IPI e ST
                for(int ii = 0; ii < itens.size(); ii++){
                    database.ItemPedido p = itens.get(ii);
                    database.Produto produto_aux = db.getProduto(p.idproduto);

                    totalp = totalp + Double.parseDouble(p.valortotalproduto);
                    totald = totald + Double.parseDouble(p.valordesconto);

                    // Items whose product is not found still count toward the totals but add no
                    // IPI or ST.
                    if(produto_aux != null){
                        double ipi;
                        double st;

                        if(produto_aux.ipi != null){
                            if(produto_aux.ipi.length() > 0){
                                ipi = Double.parseDouble(produto_aux.ipi);
                                // Tax is a percentage of the discounted line total, e.g. ipi "5"
                                // on 171 adds 8.55.
                                total_ipi = total_ipi + (ipi / 100) * Double.parseDouble(p.valortotalproduto);
                            }
                        }

                        if(produto_aux.st != null){
                            if(produto_aux.st.length() > 0){
                                st = Double.parseDouble(produto_aux.st);
                                total_st = total_st + (st / 100) * Double.parseDouble(p.valortotalproduto);
                            }
                        }
                    }
                }
                // Writes the four recomputed totals to the order.
                db.updateTotalPedido(idpedido,String.valueOf(totalp),String.valueOf(totald),String.valueOf(total_ipi),String.valueOf(total_st));

                // For a new order, a successful insert reopens addPedido with the client and
                // supplier ids and names of the order from db.getPedido(); editing an existing
                // order always returns to editarPedido.
                if(flagnovopedido){
                    if(flag){

                        database.Pedido po = db.getPedido();
                        database.Cliente c = db.getCliente(po.cliente);
                        database.Fornecedor f = db.getFornecedor(po.fornecedor);

                        Intent a = new Intent(editarProduto.this,addPedido.class);
                        a.putExtra("idclienteselecionado",po.cliente);
                        a.putExtra("nomeclienteselecionado",c.nome);
                        a.putExtra("idfornecedorselecionado",po.fornecedor);
                        a.putExtra("nomefornecedorselecionado",f.nome);
                        startActivity(a);
                    }
                    else{
                        // The OK button does nothing, so the user stays on this screen and can
                        // press update again.
                        new AlertDialog.Builder(editarProduto.this)
                                .setTitle("minhaRepresentacao")
                                .setCancelable(false)
                                .setMessage("Ocorreu um erro inesperado ao adicionar o produto ao pedido. Por favor, tente novamente!")
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                else {
                    Intent a = new Intent(editarProduto.this,editarPedido.class);
                    a.putExtra("idpedido",idpedido);
                    startActivity(a);
                }
            }
        }
    };

    /**
     * Filled in onPostExecute and shared by the adapter, the preselection loop and, through the
     * spinner, the selection listener.
     */
    List<database.Desconto> descontos;
    CustomSpinnerAdapter customSpinnerAdapter = null;
    /**
     * Shows each discount's text; every call builds a new TextView and ignores convertView.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private List<database.Desconto> discounts;

        public CustomSpinnerAdapter(Context context, List<database.Desconto> discounts) {
            this.discounts = discounts;
            activity = context;
        }

        public int getCount() {
            // Position 0 of this list acts as the "no discount" entry for both preselection and
            // selection.
            return discounts.size();
        }

        public Object getItem(int i)
        {
            return discounts.get(i);
        }

        public long getItemId(int i)
        {
            // Returning the position as id is what lets onItemSelected treat id > 0 as a real
            // discount.
            return (long)i;
        }

        /**
         * Dropdown rows use 18sp text, while the closed spinner uses 16sp in getView.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView txt = new TextView(editarProduto.this);
            txt.setPadding(16,16,16,16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);

            String fornecedor = discounts.get(position).desconto;
            txt.setText(fornecedor);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(editarProduto.this);
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16,16,16,16);
            txt.setTextSize(16);
            String fornecedor = discounts.get(i).desconto;
            txt.setText(fornecedor);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }
}
