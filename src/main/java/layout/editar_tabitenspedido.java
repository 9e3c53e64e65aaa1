/*
 * Shows the items of one order as a list sorted by product name, with the order totals in the host
 * activity's footer, and lets the user delete or edit each item. On each resume the atualizardados
 * task opens the database off the UI thread, then reads the items and the order on the UI thread
 * and binds them through Adapter and LineHolder. Deleting an item removes it from the list and the
 * database and recomputes the order totals from the remaining items. It then reopens editarPedido.
 * Editing an item hands its stored values to editarProduto.
 */
package layout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.app.minharepresentacao.minharepresentacaoapp.editarPedido;
import com.app.minharepresentacao.minharepresentacaoapp.editarProduto;
import com.appminharepresentacao.R;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class editar_tabitenspedido extends Fragment {
    /**
     * Set by the background task and then used by the adapter for product lookups, deletes and the
     * total update, so the adapter must not bind rows before the task has run.
     */
    database db = null;

    String mToken = null;

    /**
     * Holds the same list object that the adapter uses, so removals made by the adapter are seen
     * here too.
     */
    List<database.ItemPedido> itens;
    RecyclerView mRecyclerView;
    Adapter myAdapter;
    TextView totalpedido;
    TextView totaldesconto;
    TextView totalipi;
    TextView totalst;

    Locale locale = new Locale("pt", "BR");
    // Get default currency information for selected locale
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
    /**
     * Scratch value reused for each of the four order totals before formatting.
     */
    Double amount = 0.;
    View view;
    View appbar;
    ViewGroup container_aux;
    /**
     * Read from the fragment arguments and used when updating the order totals and when starting
     * the edit and order screens.
     */
    String idpedido = null;

    public editar_tabitenspedido() {
        // Required empty public constructor

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
         // The arguments must contain both "idpedido" and "token", because calling toString on a
         // missing string throws a NullPointerException.
         idpedido = args.getString("idpedido").toString();
         mToken = args.getString("token").toString();
        container_aux = container;


        view = inflater.inflate(R.layout.fragment_editar_tabitenspedido, container ,false);
        // The totals are the activity's own footer (its included app_bar_editar_pedido).
        appbar = getActivity().findViewById(android.R.id.content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // These views are looked up in the activity, not in the fragment's inflated layout, so the
        // activity's layout must contain these ids.
        totalpedido = (TextView) appbar.findViewById(R.id.textViewTotalPedido);
        totaldesconto = (TextView) appbar.findViewById(R.id.textViewTotalDesconto);
        totalipi = (TextView) appbar.findViewById(R.id.textViewTotalIPI);
        totalst = (TextView) appbar.findViewById(R.id.textViewTotalST);

        return view;
    }
    @Override
    public void onResume() {
        // Reloading here refreshes the list and totals each time the fragment comes back, for
        // example after returning from editarProduto.
        super.onResume();
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
    }
    /**
     * Shows a blocking spinner, opens the database in the background, then fills the list and
     * totals on the UI thread; retcode is always 0.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * Created when the task is constructed, so the fragment must be attached to a context at
         * that point.
         */
        ProgressDialog progress = new ProgressDialog(editar_tabitenspedido.this.getContext());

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
        protected Integer doInBackground(Void... params) {

            int retcode = 0;

                // Only the open step runs on the worker thread; listing items and reading the
                // order happen later in onPostExecute on the UI thread.
                db = new database(editar_tabitenspedido.this.getContext());
                db.openDataBase();

            return retcode;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {
            progress.dismiss();

            // The spinner is dismissed before loading, so the item and order queries run with no
            // progress shown.
            if (db!= null){
                itens = db.listItensPedido();
                if (itens != null) {
                    if (itens.size() > 0) {
                        // Sorts in place by nome using String.compareTo, which is case-sensitive,
                        // so uppercase names come before lowercase ones.
                        Collections.sort(itens,new Comparator<database.ItemPedido>() {
                            @Override
                            public int compare(database.ItemPedido object1, database.ItemPedido object2) {
                                // Turns the compareTo result into -1, 0 or 1; the order is the
                                // same as comparing the names directly.
                                return (object1.nome.compareTo(object2.nome) < 0 ? -1 : (object1.nome.compareTo(object2.nome) > 0 ? 1 : 0));
                            }
                        });
                        // The adapter is set only when there is at least one item, so an empty
                        // order leaves the RecyclerView without a new adapter while the totals are
                        // still shown.
                        myAdapter = new Adapter(itens);
                        mRecyclerView.setAdapter(myAdapter);
                    }

                    // The order totals are read through getPedido, not looked up by idpedido.
                    database.Pedido p = db.getPedido();
                    if (p != null){
                        // Each total is parsed with Double.valueOf and formatted as Brazilian
                        // currency, for example 1234.5 becomes "R$ 1.234,50".
                        amount = Double.valueOf(p.totalpedido);
                        totalpedido.setText(currencyFormatter.format(amount));

                        amount = Double.valueOf(p.totaldesconto);
                        totaldesconto.setText(currencyFormatter.format(amount));

                        amount = Double.valueOf(p.total_ipi);
                        totalipi.setText(currencyFormatter.format(amount));

                        amount = Double.valueOf(p.total_st);
                        totalst.setText(currencyFormatter.format(amount));

                    }

                }

            }


        }

        /**
         * Closes the spinner if the task is cancelled, because onPostExecute does not run in that
         * case.
         */
        @Override
        protected void onCancelled() {
            progress.dismiss();
        }
    }

    /**
     * Caches the row views of main_line_view so that binding does not search the row layout again.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        // Campos respectivos de um item
        public TextView nome;
        public TextView codigo;
        public TextView qtde;
        public TextView desconto;
        public TextView preco;
        public TextView ipi;
        public TextView st;
        public TextView preco_unitario;
        public TextView totalproduto;
        public ImageButton btnDeleteItem;
        public ImageButton btnEditarItem;

        public LineHolder(View v){
            super(v);
            nome = (TextView) v.findViewById(R.id.textViewNome);
            codigo = (TextView) v.findViewById(R.id.textViewCodigo);
            qtde = (TextView) v.findViewById(R.id.textViewQtde);
            desconto = (TextView) v.findViewById(R.id.textViewDesconto);
            preco = (TextView) v.findViewById(R.id.textViewPreco);
            ipi = (TextView) v.findViewById(R.id.textViewIPI);
            st = (TextView) v.findViewById(R.id.textViewST);
            preco_unitario = (TextView) v.findViewById(R.id.textViewPrecoUnitario);
            totalproduto = (TextView) v.findViewById(R.id.textViewTotalProduto);
            btnDeleteItem = (ImageButton) v.findViewById(R.id.btnDeleteItem);
            btnEditarItem = (ImageButton) v.findViewById(R.id.btnEditarItem);
        }
    }
    /**
     * Binds the fragment's item list to rows; the list is shared with the fragment rather than
     * copied.
     */
    public class Adapter extends RecyclerView.Adapter<LineHolder>{
        private List<database.ItemPedido> itenspedido;

        // itens é o objeto com o conteúdo que conterá os dados origem
        public Adapter(List<database.ItemPedido> itens) {
            this.itenspedido = itens;
        }
        @Override
        public LineHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Infla a view do layout
            LineHolder mh = new LineHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_line_view, parent, false));
            return mh;
        }

        @Override
        public void onBindViewHolder(LineHolder holder, final int position) {

            holder.nome.setText(itenspedido.get(position).getNome());
            // Stored values may use a comma as the decimal separator, so commas are replaced
            // before parsing; "12,50" becomes 12.5.
            Double amount_valor_unitario = Double.valueOf(itenspedido.get(position).getValorUnitario().replace(",","."));
            Double amount_total_produto = Double.valueOf(itenspedido.get(position).getTotalProduto().replace(",","."));
            holder.totalproduto.setText(currencyFormatter.format(amount_total_produto));

            Double amount_total_desconto = Double.valueOf(itenspedido.get(position).getDesconto().replace(",","."));


                String idproduto = itenspedido.get(position).getIdProduto();
                // Looks up the product on every bind, which gives the catalog unit price, IPI and
                // ST shown in the row.
                database.Produto produto = db.getProduto(idproduto);

                Double amount_preco_unitario = 0.0;

                if (produto != null) {
                    if (produto.valor_unitario != null && produto.valor_unitario.length() > 0) {

                        amount_preco_unitario = Double.valueOf(produto.valor_unitario.replace(",", "."));
                        holder.preco_unitario.setText(currencyFormatter.format(amount_preco_unitario));
                    }

                }

                String nome_desconto = "";
                // When the stored discount name is the text "null", no percentage prefix is shown;
                // otherwise "10.5" shows as "10,5 % ".
                if (itenspedido.get(position).getNomeDesconto().compareTo("null") != 0) {
                    nome_desconto = itenspedido.get(position).getNomeDesconto().replace('.', ',') + " % ";
                }
                holder.desconto.setText("");
                // The discount line stays blank unless the item's discount amount is positive, for
                // example "10,5 %  - R$ 3,00".
                if (amount_total_desconto > 0) {
                    holder.desconto.setText(nome_desconto + " - "+ currencyFormatter.format(amount_total_desconto));
                }
                holder.codigo.setText(itenspedido.get(position).getCodigo());
                holder.qtde.setText(itenspedido.get(position).getQuantidade());
                holder.preco.setText(currencyFormatter.format(amount_valor_unitario));

                // IPI and ST are shown as their raw percentage text, with dots changed to commas.
                if (produto != null) {
                    if (produto.ipi != null && produto.ipi.length() > 0)
                        holder.ipi.setText(produto.ipi.replace(".", ","));
                    if (produto.st != null && produto.st.length() > 0)
                        holder.st.setText(produto.st.replace(".", ","));
                }

                // Asks for confirmation, then deletes the item, rewrites the order totals and
                // reopens the order screen.
                holder.btnDeleteItem.setOnClickListener(new View.OnClickListener(){
                    public void onClick(final View view){
                        AlertDialog.Builder adb = new AlertDialog.Builder(view.getContext());

                        adb.setTitle("minhaRepresentacao")
                                .setCancelable(false)
                                .setMessage("Deseja excluir esse item do pedido ?")
                                .setPositiveButton("sim", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        //mostrar progress
                                        ProgressDialog progress = new ProgressDialog(editar_tabitenspedido.this.getContext());
                                        progress.setMessage("Excluindo o produto...");
                                        progress.setTitle("minhaRepresentacao");
                                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progress.setCancelable(false);
                                        progress.setCanceledOnTouchOutside(false);
                                        progress.show();

                                        //apagar item masi notificar o adapter para atualizar a lista
                                        database.ItemPedido item = itenspedido.get(position);

                                        itenspedido.remove(position);
                                        Adapter.this.notifyItemRemoved(position);
                                        // Rebinds the rows after the removed one so that their
                                        // listeners pick up their shifted positions.
                                        Adapter.this.notifyItemRangeChanged(position, itenspedido.size());

                                        // The list changes before the database delete, so the
                                        // totals loop below already skips the deleted item.
                                        db.deleteItemPedido(item);

                                            Double totalitens = 0.0;
                                            Double totalitensdesconto = 0.0;
                                            Double totalipi = 0.0;
                                            Double totalst = 0.0;

                                            Double total_aux = 0.0;
                                            Double desconto = 0.0;
                                            Boolean merceadoria_pri = false;

                                            Double valortotal = 0.0;
                                            Double ipi = 0.0;
                                            Double st = 0.0;

                                            // Recalcula os totais do pedido com os itens restantes
                                            for (int x = 0; x < itenspedido.size(); x++) {
                                                // Each remaining item adds its stored product and
                                                // discount totals as they are, and adds IPI and ST
                                                // computed from its own discounted unit price.
                                                database.ItemPedido item_atual = itenspedido.get(x);
                                                totalitens = totalitens + Double.parseDouble(item_atual.getTotalProduto());
                                                totalitensdesconto = totalitensdesconto + Double.parseDouble(item_atual.getTotalDesconto());

                                                database.Produto produto_aux = db.getProduto(item_atual.idproduto);
                                                if (produto_aux != null) {
                                                    // Starts from the item's unit price; the discounts
                                                    // below are applied to it one after another.
                                                    valortotal = Double.parseDouble(item_atual.valorunitario.replace(",", "."));
                                                    merceadoria_pri = false;

                                                    if (!item_atual.desconto.isEmpty()) {
                                                        // A chained discount like "10/5" is applied in
                                                        // sequence, so 100 becomes 90 and then 85.5, not 85.
                                                        if (item_atual.desconto.contains("/")) {

                                                            String[] array;
                                                            array = item_atual.desconto.split(Pattern.quote("/"));

                                                            for (int y = 0; y < array.length; y++) {
                                                                desconto = 0.0;
                                                                String aux = array[y].trim();
                                                                aux = aux.replace("%", "");
                                                                aux = aux.replace(",", ".");

                                                                // A piece that cannot be parsed counts as a 0%
                                                                // discount and leaves the price unchanged.
                                                                try {
                                                                    desconto = Double.parseDouble(aux);
                                                                } catch (Exception e) {
                                                                    desconto = 0.0;
                                                                }
                                                                valortotal = valortotal - ((valortotal * desconto) / 100);
                                                            }
                                                        } else {

                                                            String aux = item_atual.desconto.trim();
                                                            aux = aux.replace("%", "");
                                                            aux = aux.replace(",", ".");

                                                            try {
                                                                desconto = Double.parseDouble(aux);
                                                            } catch (Exception e) {
                                                                desconto = 0.0;
                                                            }
                                                            // A single discount such as "10%" or "10,5" is
                                                            // applied once.
                                                            valortotal = valortotal - ((valortotal * desconto) / 100);
                                                        }
                                                    }


                                                    if (produto_aux.ipi != null && produto_aux.ipi.length() > 0) {
                                                        ipi = Double.parseDouble(produto_aux.ipi);
                                                        // IPI is a percentage of the discounted unit price
                                                        // times the quantity, e.g. 85.5 at 10% with
                                                        // quantidade "2" adds 17.1; "2,5" counts as 2.5.
                                                        totalipi = totalipi + ((ipi / 100) * valortotal * Double.parseDouble(item_atual.quantidade.replace(",", ".")));
                                                    }

                                                    // ST is worked out like IPI, as a percentage of the
                                                    // discounted unit price times the quantity.
                                                    if (produto_aux.st != null && produto_aux.st.length() > 0) {
                                                        st = Double.parseDouble(produto_aux.st);
                                                        totalst = totalst + ((st / 100) * valortotal * Double.parseDouble(item_atual.quantidade.replace(",", ".")));
                                                    }
                                                }

                                            }

                                            // The four totals are stored as Double.toString text
                                            // with a dot separator, for example "171.0".
                                            db.updateTotalPedido(idpedido, String.valueOf(totalitens), String.valueOf(totalitensdesconto), String.valueOf(totalipi), String.valueOf(totalst));

                                        progress.dismiss();

                                        // Reopens the order screen using the context held by
                                        // editar_tabdadoscadastrais, so the screen shows the
                                        // updated totals.
                                        Intent editarpeddo = new Intent(editar_tabdadoscadastrais.context, editarPedido.class);
                                        editarpeddo.putExtra("idpedido", idpedido);
                                        startActivity(editarpeddo);
                                        }
                                }).setNegativeButton("nao", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();

                    }
                });

                // Opens editarProduto in item edit mode with the item's current values and the
                // order id, so it can update this item instead of adding a new one.
                holder.btnEditarItem.setOnClickListener(new View.OnClickListener(){
                    public void onClick(final View view){
                        database.ItemPedido item = itenspedido.get(position);

                        Intent p = new Intent(editar_tabitenspedido.this.getContext(), editarProduto.class);
                        p.putExtra("flageditaritem", true);
                        p.putExtra("idproduto", item.idproduto);
                        p.putExtra("iddesconto",item.iddesconto);
                        p.putExtra("quantidade",item.quantidade);
                        p.putExtra("valorunitario",item.valorunitario);
                        p.putExtra("totaldesconto",item.valordesconto);
                        p.putExtra("totalproduto",item.valortotalproduto);
                        // Marks the order as an existing one, not a new order being created.
                        p.putExtra("flagnovopedido",false);
                        p.putExtra("idpedido", idpedido);
                        startActivity(p);

                    }
                });

        }


        @Override
        public int getItemCount() {
            // Reports zero rows when there is no list, which keeps the RecyclerView from binding
            // any row.
            return itenspedido != null ? itenspedido.size() : 0;
        }
    }

}
