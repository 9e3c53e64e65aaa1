/*
 * Lists the visits on a client's screen, lets each visit be deleted after confirmation, and opens
 * addVisita for a new one. The client id comes from the fragment arguments and is forwarded to
 * addVisita. When the view is created, atualizardados builds the database and runs
 * listVisitasCliente on a background thread, then attaches Adapter on the UI thread. The delete
 * handlers reuse the db instance that the task created.
 */
package layout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.minharepresentacao.minharepresentacaoapp.addVisita;
import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

public class tabvisitas_cliente extends Fragment {

    View view;
    List<database.VisitaCliente> itens;

    RecyclerView mRecyclerView;
    database db = null;
    /**
     * idcliente is set from the fragment arguments in onCreateView and passed on to addVisita.
     */
    String mToken, idcliente;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        idcliente = getArguments().getString("idcliente");

        view = inflater.inflate(R.layout.fragment_tabvisitas_cliente, container, false);

        //lista
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        FloatingActionButton btnAddVisita = (FloatingActionButton) view.findViewById(R.id.btnAddVisita);

        btnAddVisita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the client id to addVisita under the "idcliente" extra.
                Intent p = new Intent(getContext(), addVisita.class);
                p.putExtra("idcliente",idcliente);
               startActivity(p);


            }
        });





        // Loading happens only here and onResume is not overridden, so the list does not reload
        // after returning from addVisita unless the view is recreated.
        tabvisitas_cliente.atualizardados mAtualizarDados = new tabvisitas_cliente.atualizardados();
        mAtualizarDados.execute();



        return view;
    }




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

        @Override
        protected Integer doInBackground(Void... voids) {



            // Unlike the query in onPostExecute used elsewhere, both creating the database and the
            // query run on the worker thread here.
            db = new database(getContext());

            itens = db.listVisitasCliente();


            return 0;

        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            progress.dismiss();

            if (db != null) {


                // LISTA
                Adapter myAdapter = new Adapter(itens);
                mRecyclerView.setAdapter(myAdapter);




            }


        }


        @Override
        protected void onCancelled() {

            progress.dismiss();

        }
    }

    public class LineHolder extends RecyclerView.ViewHolder {

        public TextView datavisita;
        public TextView descricaovisita;
        public ImageButton btnDeleteItem;


        public LineHolder(View itemView) {

            super(itemView);

            datavisita = (TextView) itemView.findViewById(R.id.textViewDataVisita);
            descricaovisita = (TextView) itemView.findViewById(R.id.textViewDescricaoVisita);
            btnDeleteItem = (ImageButton) itemView.findViewById(R.id.btnDeleteItem);


        }
    }

    public class Adapter extends RecyclerView.Adapter<LineHolder> {
        private List<database.VisitaCliente> itensvisita;

        public Adapter(List<database.VisitaCliente> itens) {
            itensvisita = itens;
        }

        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LineHolder holder = new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visita_cliente, parent, false));
            return holder;

        }

        @Override
        public void onBindViewHolder(final LineHolder holder, final int position) {

            holder.datavisita.setText(itensvisita.get(position).datavisita);
            holder.descricaovisita.setText(itensvisita.get(position).descricaovisita);

            // The listener captures the position of this bind and is replaced on every rebind.
            holder.btnDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(v.getContext()).setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Deseja excluir essa visita ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    // No new database is created here: the db field was set in
                                    // doInBackground, and delete buttons exist only after
                                    // onPostExecute attached the adapter, so db is already
                                    // assigned by then.
                                    database.VisitaCliente item;

                                    item = itensvisita.get(position);
                                    itensvisita.remove(position);
                                    notifyItemRemoved(position);
                                    // Rebinds rows from the removed position onward so their
                                    // captured positions move down by one.
                                    notifyItemRangeChanged(position, itensvisita.size());

                                    // The database row is removed after the shared list and the
                                    // screen have been updated.
                                    db.deleteVisitaCliente(item);


                                }
                            })
                            .setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog and leaves everything unchanged.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

        }

        @Override
        public int getItemCount() {

            // Returns 0 when the list given to the adapter is null.
            return itensvisita != null ? itensvisita.size() : 0;

        }
    }



}
