/*
 * Shows up to six buyers of the current order's client as name labels with checkboxes, and ticks
 * the buyers already saved on that order. onCreateView inflates the layout, binds the twelve
 * widgets and starts the atualizardados task. The task shows a blocking spinner, opens the
 * database on a background thread, then on the main thread hides every row, reveals one row per
 * loaded buyer and restores saved checks. The db field is shared by the fragment and the task:
 * doInBackground sets it and onPostExecute reads it.
 */
package layout;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

public class comprador_pedido extends Fragment {

    /**
     * Checkbox slots 1 to 6 map to buyer list positions 0 to 5; being public and static, they hold
     * the views of whichever instance last ran onCreateView.
     */
    public static CheckBox mChk1,mChk2,mChk3,mChk4,mChk5,mChk6;
    /**
     * Name labels, each paired with the checkbox of the same number.
     */
    public static TextView mNome1,mNome2,mNome3,mNome4,mNome5,mNome6;

    View view;

    /**
     * Stays null until the task's doInBackground runs; onPostExecute skips all loading while it is
     * still null.
     */
    database db = null;

    public comprador_pedido() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_comprador_pedido, container, false);

        // All twelve widgets must be bound before the task starts, because onPostExecute writes to
        // them without null checks.
        mNome1 = (TextView)view.findViewById(R.id.textViewNome1);
        mNome2 = (TextView)view.findViewById(R.id.textViewNome2);
        mNome3 = (TextView)view.findViewById(R.id.textViewNome3);
        mNome4 = (TextView)view.findViewById(R.id.textViewNome4);
        mNome5 = (TextView)view.findViewById(R.id.textViewNome5);
        mNome6 = (TextView)view.findViewById(R.id.textViewNome6);

        mChk1 = (CheckBox)view.findViewById(R.id.chkComprador1);
        mChk2 = (CheckBox)view.findViewById(R.id.chkComprador2);
        mChk3 = (CheckBox)view.findViewById(R.id.chkComprador3);
        mChk4 = (CheckBox)view.findViewById(R.id.chkComprador4);
        mChk5 = (CheckBox)view.findViewById(R.id.chkComprador5);
        mChk6 = (CheckBox)view.findViewById(R.id.chkComprador6);

        // A new task is started on every view creation, so each re-created view reloads the
        // buyers.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

        return view;
    }

    /**
     * AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, with the first
     * and last on the main thread; onCancelled replaces onPostExecute when the task is cancelled.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {
        /**
         * Built when the task object is constructed inside onCreateView, so it uses the fragment's
         * context at that moment.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable by back press or outside touch, so it stays up until onPostExecute or
            // onCancelled dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Runs off the main thread; the field it sets is read in onPostExecute, which
            // AsyncTask only calls after this method returns.
            db = new database(getContext());
            db.openDataBase();  //abrir BD

            // Always returns 0; onPostExecute never reads errocode.
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            // esconder nomes e checkboxes
            mNome1.setVisibility(View.GONE);
            mNome2.setVisibility(View.GONE);
            mNome3.setVisibility(View.GONE);
            mNome4.setVisibility(View.GONE);
            mNome5.setVisibility(View.GONE);
            mNome6.setVisibility(View.GONE);
            mChk1.setVisibility(View.GONE);
            mChk2.setVisibility(View.GONE);
            mChk3.setVisibility(View.GONE);
            mChk4.setVisibility(View.GONE);
            mChk5.setVisibility(View.GONE);
            mChk6.setVisibility(View.GONE);
            // The dialog closes before the order and buyer queries, which run here on the main
            // thread.
            progress.dismiss();

            if (db != null)
            {
                // With no current order every row stays hidden.
                database.Pedido p = db.getPedido(); // pedido atual

                if (p != null)
                {
                    // Buyers are filtered by the order's client, and their list order decides
                    // which slot each one fills.
                    List<database.Comprador> itens = db.listCompradoresCliente(p.cliente);

                    if (itens != null)
                    {
                        // Each size check reveals one slot; with 3 buyers slots 1 to 3 show and 4
                        // to 6 stay hidden, and any buyer past the sixth is never shown. A null
                        // entry leaves only its own slot hidden.
                        if (itens.size() >= 1) {
                            database.Comprador co = itens.get(0);
                            if (co != null)
                            {
                                mNome1.setText(co.nome);
                                mChk1.setVisibility(View.VISIBLE);
                                mNome1.setVisibility(View.VISIBLE);
                            }
                        }

                        if (itens.size() >= 2) {
                            database.Comprador co = itens.get(1);
                            if (co != null)
                            {
                                mNome2.setText(co.nome);
                                mChk2.setVisibility(View.VISIBLE);
                                mNome2.setVisibility(View.VISIBLE);
                            }
                        }

                        if (itens.size() >= 3) {
                            database.Comprador co = itens.get(2);
                            if (co != null)
                            {
                                mNome3.setText(co.nome);
                                mChk3.setVisibility(View.VISIBLE);
                                mNome3.setVisibility(View.VISIBLE);
                            }
                        }

                        if (itens.size() >= 4) {
                            database.Comprador co = itens.get(3);
                            if (co != null)
                            {
                                mNome4.setText(co.nome);
                                mChk4.setVisibility(View.VISIBLE);
                                mNome4.setVisibility(View.VISIBLE);
                            }
                        }

                        if (itens.size() >= 5) {
                            database.Comprador co = itens.get(4);
                            if (co != null)
                            {
                                mNome5.setText(co.nome);
                                mChk5.setVisibility(View.VISIBLE);
                                mNome5.setVisibility(View.VISIBLE);
                            }
                        }

                        if (itens.size() >= 6) {
                            database.Comprador co = itens.get(5);
                            if (co != null)
                            {
                                mNome6.setText(co.nome);
                                mChk6.setVisibility(View.VISIBLE);
                                mNome6.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Only an order with a positive id has saved choices to restore;
                    // Integer.parseInt throws NumberFormatException when idpedido is null or not a
                    // whole number.
                    if (Integer.parseInt(p.idpedido)>0) {//caso seja um pedido feito anteriormente marcar opções escolhidas


                        // Each saved buyer name is checked only when it is non-null and non-empty
                        // and a buyer list was loaded. The saved names are packed (comprador1 is
                        // the first one ticked), so each ticks the slot showing that buyer.
                        CheckBox[] chk = {mChk1, mChk2, mChk3, mChk4, mChk5, mChk6};
                        // Each saved name is compared, exactly and case-sensitively, with every
                        // buyer in the list; e.g. comprador1 "Ana" against ["Bia", "Ana"] ticks
                        // chk[1], which is mChk2. Every slot whose name matches is ticked, so
                        // duplicate names tick several boxes.
                        if (p.comprador1 != null && p.comprador1.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                // The i < 6 test keeps the index inside the six-element chk array
                                // when the list holds more buyers than slots.
                                if (i < 6 && co.nome.compareTo(p.comprador1) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                        // The later saved names repeat the same scan; boxes are only ever set to
                        // checked, never cleared, so the order of these blocks does not change the
                        // result.
                        if (p.comprador2 != null && p.comprador2.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                if (i < 6 && co.nome.compareTo(p.comprador2) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                        if (p.comprador3 != null && p.comprador3.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                if (i < 6 && co.nome.compareTo(p.comprador3) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                        if (p.comprador4 != null && p.comprador4.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                if (i < 6 && co.nome.compareTo(p.comprador4) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                        if (p.comprador5 != null && p.comprador5.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                if (i < 6 && co.nome.compareTo(p.comprador5) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                        if (p.comprador6 != null && p.comprador6.length()>0 && itens != null) {
                            for (int i=0;i<itens.size();i++) {
                                database.Comprador co = itens.get(i);
                                if (i < 6 && co.nome.compareTo(p.comprador6) == 0) {
                                    chk[i].setChecked(true);
                                }
                            }
                        }

                    }
                }

            }

        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after cancellation, so the dialog must be dismissed here
            // or it would stay on screen.
            progress.dismiss();
        }
    }

}
