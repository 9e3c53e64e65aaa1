/*
 * Shows up to six buyer contacts of a client in a fragment tab, each with a name, a role, three
 * emails and three phones. onCreateView inflates the layout, binds every EditText to a static
 * field, then starts an AsyncTask. That task opens the database off the main thread while a
 * spinner dialog that cannot be cancelled covers the screen. When the task ends, onPostExecute
 * reads the buyer list and copies each entry into its fixed group of fields. The fields are
 * static, so they are reachable from outside the fragment and always point at the widgets of the
 * most recently created view.
 */
package layout;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.appminharepresentacao.R;

import java.util.List;

public class tabcomprador_add_cliente extends Fragment {
    /**
     * Assigned in doInBackground on the worker thread and read in onPostExecute on the main
     * thread. It stays null until the task has run, which is why onPostExecute checks it before
     * use.
     */
    database db = null;

    /**
     * Root of the inflated layout; every findViewById lookup below searches inside it.
     */
    View view;

    /**
     * One name and one role field per buyer slot: slot n uses mNomen and mCargon, for n from 1 to
     * 6.
     */
    public static EditText mNome1, mNome2, mNome3, mNome4, mNome5, mNome6;
    public static EditText mCargo1, mCargo2, mCargo3, mCargo4, mCargo5, mCargo6;
    /**
     * Three email fields per buyer: buyer k (counting from 1) uses mE(3k-2) through mE(3k). For
     * example, buyer 4 gives 3·4-2 = 10, so it uses mE10, mE11 and mE12.
     */
    public static EditText mE1, mE2, mE3, mE4, mE5, mE6, mE7, mE8, mE9, mE10, mE11, mE12, mE13, mE14, mE15, mE16, mE17, mE18;
    /**
     * Phone fields follow the same mapping as the emails. For example, buyer 2 uses mT4, mT5 and
     * mT6.
     */
    public static EditText mT1, mT2, mT3, mT4, mT5, mT6, mT7, mT8, mT9, mT10, mT11, mT12, mT13, mT14, mT15, mT16, mT17, mT18;

    /**
     * Kept public and without arguments because the Android framework recreates fragments through
     * a no-argument constructor.
     */
    public tabcomprador_add_cliente()
    {

    }

    /**
     * Binds all fields before starting the load task, so that onPostExecute finds them already set
     * when it writes the buyer data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // assign view to the object
        view = inflater.inflate(R.layout.fragment_tabcomprador_add_cliente, container, false);



        // Each lookup must come before the task is started below. If an id is absent from this
        // layout, findViewById returns null and the later setText on that field would throw.
        mNome1 = (EditText)view.findViewById(R.id.editTextNome1);
        mNome2 = (EditText)view.findViewById(R.id.editTextNome2);
        mNome3 = (EditText)view.findViewById(R.id.editTextNome3);
        mNome4 = (EditText)view.findViewById(R.id.editTextNome4);
        mNome5 = (EditText)view.findViewById(R.id.editTextNome5);
        mNome6 = (EditText)view.findViewById(R.id.editTextNome6);

        mCargo1 = (EditText)view.findViewById(R.id.editTextCargo1);
        mCargo2 = (EditText)view.findViewById(R.id.editTextCargo2);
        mCargo3 = (EditText)view.findViewById(R.id.editTextCargo3);
        mCargo4 = (EditText)view.findViewById(R.id.editTextCargo4);
        mCargo5 = (EditText)view.findViewById(R.id.editTextCargo5);
        mCargo6 = (EditText)view.findViewById(R.id.editTextCargo6);

        mE1 = (EditText)view.findViewById(R.id.editTextEmail1);
        mE2 = (EditText)view.findViewById(R.id.editTextEmail2);
        mE3 = (EditText)view.findViewById(R.id.editTextEmail3);
        mE4 = (EditText)view.findViewById(R.id.editTextEmail4);
        mE5 = (EditText)view.findViewById(R.id.editTextEmail5);
        mE6 = (EditText)view.findViewById(R.id.editTextEmail6);
        mE7 = (EditText)view.findViewById(R.id.editTextEmail7);
        mE8 = (EditText)view.findViewById(R.id.editTextEmail8);
        mE9 = (EditText)view.findViewById(R.id.editTextEmail9);
        mE10 = (EditText)view.findViewById(R.id.editTextEmail10);
        mE11 = (EditText)view.findViewById(R.id.editTextEmail11);
        mE12 = (EditText)view.findViewById(R.id.editTextEmail12);
        mE13 = (EditText)view.findViewById(R.id.editTextEmail13);
        mE14 = (EditText)view.findViewById(R.id.editTextEmail14);
        mE15 = (EditText)view.findViewById(R.id.editTextEmail15);
        mE16 = (EditText)view.findViewById(R.id.editTextEmail16);
        mE17 = (EditText)view.findViewById(R.id.editTextEmail17);
        mE18 = (EditText)view.findViewById(R.id.editTextEmail18);

        mT1 = (EditText)view.findViewById(R.id.editTextTel1);
        mT2 = (EditText)view.findViewById(R.id.editTextTel2);
        mT3 = (EditText)view.findViewById(R.id.editTextTel3);
        mT4 = (EditText)view.findViewById(R.id.editTextTel4);
        mT5 = (EditText)view.findViewById(R.id.editTextTel5);
        mT6 = (EditText)view.findViewById(R.id.editTextTel6);
        mT7 = (EditText)view.findViewById(R.id.editTextTel7);
        mT8 = (EditText)view.findViewById(R.id.editTextTel8);
        mT9 = (EditText)view.findViewById(R.id.editTextTel9);
        mT10 = (EditText)view.findViewById(R.id.editTextTel10);
        mT11 = (EditText)view.findViewById(R.id.editTextTel11);
        mT12 = (EditText)view.findViewById(R.id.editTextTel12);
        mT13 = (EditText)view.findViewById(R.id.editTextTel13);
        mT14 = (EditText)view.findViewById(R.id.editTextTel14);
        mT15 = (EditText)view.findViewById(R.id.editTextTel15);
        mT16 = (EditText)view.findViewById(R.id.editTextTel16);
        mT17 = (EditText)view.findViewById(R.id.editTextTel17);
        mT18 = (EditText)view.findViewById(R.id.editTextTel18);

        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

        return view;
    }


    /**
     * Inner, non-static class, so it can call the fragment's getContext() and write the outer db
     * field. onPreExecute runs on the main thread, doInBackground on a worker thread, and then
     * onPostExecute or onCancelled runs on the main thread.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {
        ProgressDialog progress;
        /**
         * The constructor runs on the thread that creates the task, here the main thread inside
         * onCreateView, so the dialog is built with the fragment's current context.
         */
        public atualizardados() {
            progress = new ProgressDialog(getContext());
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // With both flags off, neither the back key nor a touch outside the dialog closes it.
            // Only onPostExecute or onCancelled dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The database is created and opened on the worker thread. The method returns the
            // constant 0, so the errocode received by onPostExecute is always 0 and is not
            // inspected.
            db = new database(getContext());
            db.openDataBase();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errocode) {
            // Dismissed first, so the dialog closes even when the list turns out to be null or
            // empty.
            progress.dismiss();

            if (db != null) {
                // Fill up to six buyers; values stored as the text "null" are shown empty
                List<database.Comprador> itens = db.listCompradoresCliente();

                // A null list leaves every field with the content the layout gave it.
                if (itens != null) {
                    // Each block is guarded by the list size. A list of two fills slots 1 and 2
                    // and leaves slots 3 to 6 untouched. Entries after the sixth are never read.
                    if (itens.size() >= 1) {
                        database.Comprador co = itens.get(0);
                        // A null entry is skipped and its slot keeps its previous text. Later
                        // slots are still filled from their own indexes.
                        if (co != null) {
                            mNome1.setText(co.nome);
                            // compareTo returns 0 only for the exact text "null", which is then
                            // shown as empty. If cargo, an email or a phone is itself a Java null,
                            // compareTo throws a NullPointerException. The name is set without
                            // this check, so a stored "null" appears literally.
                            mCargo1.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE1.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE2.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE3.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT1.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT2.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT3.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }
                    // The second buyer (index 1) maps to mNome2, mCargo2, mE4–mE6 and mT4–mT6.
                    if (itens.size() >= 2) {
                        database.Comprador co = itens.get(1);
                        if (co != null) {
                            mNome2.setText(co.nome);
                            mCargo2.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE4.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE5.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE6.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT4.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT5.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT6.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }
                    // The third buyer (index 2) maps to mE7–mE9 and mT7–mT9.
                    if (itens.size() >= 3) {
                        database.Comprador co = itens.get(2);
                        if (co != null) {
                            mNome3.setText(co.nome);
                            mCargo3.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE7.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE8.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE9.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT7.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT8.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT9.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }
                    // The fourth buyer (index 3) maps to mE10–mE12 and mT10–mT12.
                    if (itens.size() >= 4) {
                        database.Comprador co = itens.get(3);
                        if (co != null) {
                            mNome4.setText(co.nome);
                            mCargo4.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE10.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE11.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE12.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT10.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT11.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT12.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }
                    // The fifth buyer (index 4) maps to mE13–mE15 and mT13–mT15.
                    if (itens.size() >= 5) {
                        database.Comprador co = itens.get(4);
                        if (co != null) {
                            mNome5.setText(co.nome);
                            mCargo5.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE13.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE14.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE15.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT13.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT14.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT15.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }
                    // The last slot: index 5 maps to mE16–mE18 and mT16–mT18, the highest-numbered
                    // fields.
                    if (itens.size() >= 6) {
                        database.Comprador co = itens.get(5);
                        if (co != null) {
                            mNome6.setText(co.nome);
                            mCargo6.setText(co.cargo.compareTo("null") != 0 ? co.cargo : "");
                            mE16.setText(co.email1.compareTo("null") != 0 ? co.email1 : "");
                            mE17.setText(co.email2.compareTo("null") != 0 ? co.email2 : "");
                            mE18.setText(co.email3.compareTo("null") != 0 ? co.email3 : "");
                            mT16.setText(co.telefone1.compareTo("null") != 0 ? co.telefone1 : "");
                            mT17.setText(co.telefone2.compareTo("null") != 0 ? co.telefone2 : "");
                            mT18.setText(co.telefone3.compareTo("null") != 0 ? co.telefone3 : "");

                        }
                    }

                }

            }

        }

        /**
         * When the task is cancelled, this runs instead of onPostExecute, so the dialog must be
         * dismissed here as well or it would stay on screen.
         */
        @Override
        protected void onCancelled() {
            progress.dismiss();
        }
    }

}
