/*
 * Lists the stored client visits and lets each one be deleted after a confirmation dialog. The
 * list is loaded once per view creation by atualizardados, which opens the database on a
 * background thread and then queries listVisitasCliente on the UI thread. The adapter holds the
 * same list object as the fragment's itens field, so a delete shrinks both before the database row
 * is removed.
 */
package layout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

public class tabvisitas_add_cliente extends Fragment {

    View view;
    List<database.VisitaCliente> itens;
    database.VisitaCliente visita;

    RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Starts null and is set by the load task; a confirmed delete replaces it with a new instance.
     */
    database db = null;
    String mToken;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        view = inflater.inflate(R.layout.fragment_tabvisitas_add_cliente, container, false);


        //lista
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Visits load once each time the view is created, as on the client's own visit tab.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

        return view;
    }




    /**
     * Shows a spinner, opens the database off the UI thread, and queries and binds in
     * onPostExecute.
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

        @Override
        protected Integer doInBackground(Void... voids) {



            db = new database(getContext());

            db.openDataBase();


            return 0;

        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            progress.dismiss();

            if (db != null) {

                // BUSCAR COLUNAS NO BD
                itens = db.listVisitasCliente();

                // The adapter is attached only when at least one visit exists; with an empty list
                // the RecyclerView has no adapter and shows nothing.
                if(itens.size()>0) {
                    // LISTA
                    Adapter myAdapter = new Adapter(itens);
                    mRecyclerView.setAdapter(myAdapter);
                }



            }


        }


        @Override
        protected void onCancelled() {

            progress.dismiss();

        }
    }

    /**
     * Caches the date text, the description text and the delete button of one card_visita_cliente
     * row.
     */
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

            // A new listener is attached on every bind and captures the position of that bind,
            // which is why the later range notification matters.
            holder.btnDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(v.getContext()).setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Deseja excluir essa visita ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Each confirmed delete creates its own database instance and
                                    // stores it in the fragment's db field.
                                    db = new database(getContext());
                                    database.VisitaCliente item;

                                    item = itensvisita.get(position);
                                    // This removes the visit from the fragment's itens list too,
                                    // because both names refer to the same list.
                                    itensvisita.remove(position);
                                    notifyItemRemoved(position);
                                    // This rebinds every row from the removed position onward so
                                    // their listeners capture the new positions. For example,
                                    // deleting row 2 of 5 moves the former rows 3 and 4 to
                                    // positions 2 and 3; without the rebind, tapping the former
                                    // row 3 would still use position 3.
                                    notifyItemRangeChanged(position, itensvisita.size());

                                    // The stored visit is deleted only after the on-screen list
                                    // has already changed.
                                    db.deleteVisitaCliente(item);


                                }
                            })
                            .setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the list and the database stay
                                // unchanged.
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

            // Reports zero rows when the adapter was given a null list.
            return itensvisita != null ? itensvisita.size() : 0;

        }
    }



}
