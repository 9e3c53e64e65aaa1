/*
 * Shows a client's recent orders as a list, newest first. Each time the fragment resumes, it reads
 * the stored token and starts atualizardados. That task shows a blocking spinner, opens the
 * database on a background thread, then on the UI thread queries listUltimosPedidosCliente, sorts
 * the rows by their day/month/year order date and hands them to Adapter. Adapter inflates
 * card_pedidos_cliente rows through LineHolder and formats each order value as Brazilian currency.
 */
package layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.app.minharepresentacao.minharepresentacaoapp.servicehttp;
import com.appminharepresentacao.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class tabultimospedidos_cliente extends Fragment {

    View view;
    servicehttp http;
    NetworkInfo networkInfo;
    View mProgressView;
    View mView;
    database db;
    /**
     * Holds the query result only between sorting and attaching the adapter; it is set to null
     * afterwards while the adapter keeps its own reference.
     */
    List<database.UltimosPedidos> itens;

    /**
     * Filled from the "token" preference on every resume, or "" when that key is absent.
     */
    String mToken;

    SharedPreferences settings;
    SharedPreferences.Editor edit;

    RecyclerView mRecyclerView;

    //informações do pedidoo
    String numero, cliente, idcliente,datapedido,valorcomissao, flagsincronizar, flagadicionar, codigocomissao, observacao, totalpedido, totaldesconto, fornecedor,
            idfornecedor, codigosituacao, codigocondicaopagamento, codigocampanha, transportadora, nomecampanha, nomesituacao;
    JSONArray itenspedido;

    // moeda
    Locale locale = new Locale("pt","BR");
    /**
     * One pt-BR currency formatter shared by every row bind.
     */
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
    /**
     * Scratch value overwritten on each bind, so it only ever holds the value of the last row
     * bound.
     */
    Double amount = 0.0;
    String ambiente = "prod";





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ultimospedidos_cliente, container, false);

        //layout
        mView = view.findViewById(R.id.layout2);
        mProgressView = view.findViewById(R.id.progress);



        //lista
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Para pegar as configurações preferidas do usua´rio
        settings = getContext().getSharedPreferences("datauser", Context.MODE_PRIVATE);
        edit = settings.edit();
        // Read on each resume, so the value reflects the preference store when the tab becomes
        // visible again.
        mToken = settings.getString("token", "");


        // A fresh task is needed on each resume because an AsyncTask instance can be executed only
        // once, which also means the list is reloaded every time the fragment resumes.
        tabultimospedidos_cliente.atualizardados mAtualizarDados = new tabultimospedidos_cliente.atualizardados();
        mAtualizarDados.execute();

    }




    /**
     * Asks the system ConnectivityManager for the current default network; the result is null when
     * no network is active, so callers must check it, and the fragment must be attached for
     * getContext() to work.
     */
    public NetworkInfo getActiveNetworkInfo(){

        ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();



        return networkInfo;


    }


    /**
     * Runs the spinner in onPreExecute, opens the database in doInBackground, and does the query,
     * sort and binding back on the UI thread; the returned code is always 0 and is not checked.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Built when the task object is constructed, so the task must be created while the
         * fragment still has a context.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss it; only onPostExecute or onCancelled
            // closes it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();



        }

        @Override
        protected Integer doInBackground(Void... voids) {



            // Assigned on the worker thread and read later in onPostExecute on the UI thread.
            db = new database(getContext());

            db.openDataBase();


            return 0;

        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            progress.dismiss();

            if (db != null) {

                // BUSCAR COLUNAS NO BD
                itens = db.listUltimosPedidosCliente();


                // organizar a lista por data -----------------------------------------------------------------------------------------------------------------------------------------
                final SimpleDateFormat data_formato = new SimpleDateFormat("dd/MM/yyyy");

                if(itens != null) {
                    // chama o metodo para ordenar
                    Collections.sort(itens, new Comparator<database.UltimosPedidos>() {
                        // Reverses natural date order: a later date returns -1 and sorts first. If
                        // either string fails to parse, the pair compares as 0, and because
                        // Collections.sort is stable those rows keep their original relative
                        // order.
                        public int compare(database.UltimosPedidos object1, database.UltimosPedidos object2) {
                            int comparada = 0;

                            try {
                                // pega a data do objeto e transforma em data para comparar
                                Date date1 = data_formato.parse(object1.datapedido);
                                Date date2 = data_formato.parse(object2.datapedido);

                                if (date1.compareTo(date2) > 0) {
                                    comparada = -1;
                                } else if (date1.compareTo(date2) < 0) {

                                    comparada = 1;
                                } else comparada = 0;

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            return (comparada);
                        }
                    });
                    //---------------------------------------------------------------------------------------------------------------------------------------------------------------

                    // LISTA
                    Adapter myAdapter = new Adapter(itens);
                    // The adapter receives the same list object that was just sorted.
                    mRecyclerView.setAdapter(myAdapter);

                    // Clearing the field does not empty the screen, because the adapter still
                    // references the list.
                    itens = null;
                }


            }


        }


        @Override
        protected void onCancelled() {

            // Without this, a cancelled task would leave the non-cancelable dialog showing.
            progress.dismiss();

        }
    }

    // LISTA
    public class LineHolder extends RecyclerView.ViewHolder {
        public TextView idpedido;
        public TextView totalpedido;
        public TextView fornecedor;
        public TextView situacao;
        public TextView datapedido;


        public LineHolder(View itemView) {

            super(itemView);

            idpedido = (TextView) itemView.findViewById(R.id.textViewId);
            totalpedido = (TextView) itemView.findViewById(R.id.textViewTotal);
            fornecedor = (TextView) itemView.findViewById(R.id.textViewFornecedor);
            situacao = (TextView) itemView.findViewById(R.id.textViewSituacao);
            datapedido = (TextView) itemView.findViewById(R.id.textViewData);

        }
    }

    // LISTA
    public class Adapter extends RecyclerView.Adapter<LineHolder> {
        private List<database.UltimosPedidos> itenspedidos;

        public Adapter(List<database.UltimosPedidos> itens) {
            itenspedidos = itens;
        }

        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LineHolder holder = new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedidos_cliente, parent, false));
            return holder;

        }

        @Override
        public void onBindViewHolder(final LineHolder holder, final int position) {

            // format moeda

            amount = Double.parseDouble(itenspedidos.get(position).valor);

            //format moeda padrão  pt br
            holder.idpedido.setText("#" + itenspedidos.get(position).id);
            holder.totalpedido.setText(currencyFormatter.format(amount));
            holder.fornecedor.setText(itenspedidos.get(position).fornecedor);
            holder.situacao.setText(itenspedidos.get(position).situacao);
            holder.datapedido.setText(itenspedidos.get(position).datapedido);


        }

        @Override
        public int getItemCount() {

            // Reports zero rows when the adapter was built with a null list.
            return itenspedidos != null ? itenspedidos.size() : 0;

        }
    }



}
