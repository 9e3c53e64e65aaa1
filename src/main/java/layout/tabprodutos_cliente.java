/*
 * Lists the products from the customer's recent orders, as stored in the local database.
 * onCreateView starts a task that opens the database in the background, and its onPostExecute, on
 * the UI thread, queries the product list and hands it to the adapter. The adapter binds each
 * product's name, code, supplier and quantity, and formats its unit price and total as Brazilian
 * currency.
 */
package layout;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for the customer's products tab; db and itens are set by the loading task.
 */
public class tabprodutos_cliente extends Fragment {

    RecyclerView mRecyclerView;
    List <database.UltimosProduto> itens;
    String mToken;
    View view;

    database db = null;

    Locale locale = new Locale("pt", "BR");
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

    /**
     * Scratch value reused by onBindViewHolder for both the unit price and the total of the row
     * being bound.
     */
    Double amount = 0.0d;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_produtos_cliente, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL, false );
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        mRecyclerView.setLayoutManager(layoutManager );
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The load starts from onCreateView, so the list is refreshed only when the view is
        // created again, not on every resume.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

        return view;
    }

    /**
     * Caches the views of one card_produtos_cliente row.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        public TextView valorunit;
        public TextView fornecedor;
        public TextView nome;
        public TextView codigo;
        public TextView qtdeProduto;
        public TextView totalProduto;


        public LineHolder(View v) {
            super(v);

            valorunit = (TextView) v.findViewById(R.id.textViewValor);
            fornecedor = (TextView) v.findViewById(R.id.textViewFornecedor);
            nome = (TextView) v.findViewById(R.id.textViewNome);
            codigo = (TextView) v.findViewById(R.id.textViewCodigo);
            qtdeProduto = (TextView) v.findViewById(R.id.textViewQtde);
            totalProduto = (TextView) v.findViewById(R.id.textViewTotal);

        }
    }


    public class Adapter extends RecyclerView.Adapter<tabprodutos_cliente.LineHolder> {

        private List<database.UltimosProduto> itensprodutos;

        public Adapter( List<database.UltimosProduto> itens) {
            itensprodutos = itens;
        }

        @Override
        public tabprodutos_cliente.LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_produtos_cliente, parent, false);

            tabprodutos_cliente.LineHolder pvh = new tabprodutos_cliente.LineHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder( final tabprodutos_cliente.LineHolder holder, final int position) {

            // Parsed without comma replacement, so the stored value must use a point decimal;
            // "12.5" is shown as something like "R$ 12,50".
            amount = Double.parseDouble( itensprodutos.get(position).valorunit );
            holder.valorunit.setText( currencyFormatter.format(amount) );

            holder.nome.setText( itensprodutos.get(position).nome  );
            holder.codigo.setText( itensprodutos.get(position).codigo  );
            holder.fornecedor.setText( itensprodutos.get(position).fornecedor );
            holder.qtdeProduto.setText( itensprodutos.get(position).qtdeProduto  );

            amount = Double.parseDouble( itensprodutos.get(position).totalProduto );
            holder.totalProduto.setText( currencyFormatter.format(amount) );

        }

        @Override
        public int getItemCount() {

            // A null list counts as zero rows.
            return  ( itensprodutos != null ? itensprodutos.size() : 0  );
        }

    }

    //--------------------------------------------------------------------------------------
    public class atualizardados extends AsyncTask<Void,Void,Integer> {

        /**
         * Built at construction, so the task must be created while the fragment has a context.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // inderteminate is part of spinner
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Only the database open runs in the background; the query runs in onPostExecute on
            // the UI thread.
            db = new database( getContext() );
            db.openDataBase();

            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            progress.dismiss();

            if ( db != null ) {

                itens = db.listUltimosProdutosCliente();

                // A null result sets no adapter; an empty list still sets one, which shows no
                // rows.
                if (  itens != null ){

                    tabprodutos_cliente.Adapter myAdapter = new tabprodutos_cliente.Adapter(itens);
                    mRecyclerView.setAdapter(myAdapter);

                }

                // The adapter keeps its own reference to the list, so clearing the field does not
                // empty the displayed rows.
                itens = null;
            }

        }

        @Override
        protected void onCancelled() {

            // Dismissing here keeps the spinner from staying on screen when the task is cancelled.
            progress.dismiss();
        }

    }



}
