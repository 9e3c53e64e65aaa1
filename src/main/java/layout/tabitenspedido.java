/*
 * Shows the items of the order being edited in a list and fills the order totals shown in the host
 * activity's footer. Each onResume starts a task that opens the local database in the background
 * and then, on the UI thread, lists the items, sums their totals and reads the stored order's IPI
 * and ST. The adapter looks up each item's product through the same shared db field for its unit
 * price and taxes. Deleting an item removes it from the list and the database, recomputes all
 * totals with cascaded discounts, saves them to order "-1" and reopens addPedido. Editing an item
 * opens editarProduto with the item's values.
 */
package layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.app.minharepresentacao.minharepresentacaoapp.addPedido;
import com.app.minharepresentacao.minharepresentacaoapp.database;
import com.app.minharepresentacao.minharepresentacaoapp.editarProduto;
import com.appminharepresentacao.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Fragment for the items tab; db, itens and the footer TextViews are shared between the fragment,
 * the loading task and the adapter.
 */
public class tabitenspedido extends Fragment {

    String mToken;
    RecyclerView mRecyclerView;
    List <database.ItemPedido> itens;
    database.ItemPedido produto;
    View view;

    TextView totalpedido;
    TextView totaldesconto;
    TextView totalipi;
    TextView totalst;

    SharedPreferences.Editor edit;

    Adapter myAdapter;

    /**
     * Stays null until the loading task opens it; the adapter's product lookups and the delete
     * handler depend on it being set.
     */
    com.app.minharepresentacao.minharepresentacaoapp.database db = null;

    /**
     * Formats amounts as Brazilian reais, so 1234.5 is shown as something like "R$ 1.234,50".
     */
    Locale locale = new Locale("pt", "BR");
    NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view= inflater.inflate(R.layout.fragment_tabitenspedido, container, false);

        // The totals are the activity's own footer (its included app_bar_add_pedido).
        View appbar = getActivity().findViewById(android.R.id.content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL, false );
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(layoutManager );
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // These lookups go through the activity's content view, not the fragment's, so the
        // activity layout must contain these ids or findViewById returns null.
        totalpedido = (TextView) appbar.findViewById(R.id.textViewTotalPedido);
        totaldesconto = (TextView) appbar.findViewById(R.id.textViewTotalDesconto);
        totalipi = (TextView) appbar.findViewById(R.id.textViewTotalIPI);
        totalst = (TextView) appbar.findViewById(R.id.textViewTotalST);

        return view;
    }
    @Override
    public void onResume() {
        // The data is reloaded on every resume, so coming back from another screen shows the
        // current items and totals.
        super.onResume();

        // The token is read from the private "datauser" preferences, with an empty string when it
        // is absent.
        SharedPreferences settings = getContext().getSharedPreferences("datauser", Context.MODE_PRIVATE);
        mToken = settings.getString("token","");
        edit = settings.edit();

        // An AsyncTask instance runs only once, so a new one is created for each resume.
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();

    }

    //--------------------------------------------------------------------------------------
    public class atualizardados extends AsyncTask<Void,Void,Integer> {

        /**
         * The dialog is built when the task is constructed, so the task must be created while the
         * fragment has a context.
         */
        ProgressDialog progress = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // inderteminate is part of spinner
            // Not cancelable and not closed by touching outside, so the spinner stays until
            // onPostExecute or onCancelled dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Only the database open runs off the main thread; the item query and the product
            // lookups run later on the UI thread.
            db = new database(getContext());
            db.openDataBase();

            // The result code is always 0 and onPostExecute does not read it.
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer errocode) {

            progress.dismiss();

            if ( db != null ) {

                itens = db.listItensPedido();

                // With no items, no adapter is set and the footer keeps whatever text it already
                // had.
                if ( itens != null && itens.size() != 0 ) {

                    Double totalitens = 0.0;
                    Double totalitensdesconto = 0.0;

                    for (int x = 0; x < itens.size(); x++) {

                        produto = itens.get(x);

                        // The totals are parsed without replacing commas, so they must use a point
                        // decimal; for example "10.5" and "4.5" sum to 15.0.
                        totalitens = totalitens + Double.parseDouble( produto.getTotalProduto() );
                        totalitensdesconto = totalitensdesconto + Double.parseDouble( produto.getTotalDesconto() );
                    }

                    myAdapter = new Adapter(itens);
                    mRecyclerView.setAdapter(myAdapter);

                    totalpedido.setText(currencyFormatter.format(totalitens));
                    totaldesconto.setText(currencyFormatter.format(totalitensdesconto));


                    Double total_ipi = 0.0;
                    Double total_st = 0.0;

                    // IPI and ST are not summed from the items here but taken from the stored
                    // order record, which the delete handler rewrites.
                    database.Pedido pedido = db.getPedido();

                    total_ipi = Double.valueOf(pedido.total_ipi);
                    totalipi.setText(currencyFormatter.format( total_ipi  ));

                    total_st = Double.valueOf( pedido.total_st );
                    totalst.setText(currencyFormatter.format(total_st));

                }

            }

        }

        @Override
        protected void onCancelled() {

            progress.dismiss();
        }

    }

    //--------------------------------------------------------------------------------------
    public class LineHolder extends RecyclerView.ViewHolder {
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


        public LineHolder( View v) {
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

    //--------------------------------------------------------------------------------------
    public class Adapter extends RecyclerView.Adapter<LineHolder> {

        /**
         * The same list object the fragment loaded, so removing an item here also removes it from
         * the fragment's itens.
         */
        private List<database.ItemPedido> itenspedido;

        public Adapter( List<database.ItemPedido> itens) {
            itenspedido = itens;
        }

        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.main_line_view, parent, false);

            LineHolder pvh = new LineHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder( final LineHolder holder, final int position) {

            holder.nome.setText( itenspedido.get(position).getNome() );

            // Stored values may use a comma decimal, so "12,50" becomes "12.50" before parsing,
            // giving 12.5.
            Double amount_valor_unitario = Double.valueOf( itenspedido.get(position).getValorUnitario().replace(",", ".") );
            Double amount_total_produto = Double.valueOf( itenspedido.get(position).getTotalProduto().replace(",", ".")  );
            holder.totalproduto.setText( currencyFormatter.format(amount_total_produto ) );

            Double amount_total_desconto = Double.valueOf( itenspedido.get(position).getDesconto().replace(",", ".")  );

            // Assumes db is already open; the adapter is only created after the background open,
            // which is what makes db usable here. A product no longer in the catalogue gives null,
            // and its unit price, IPI and ST are left blank.
            database.Produto produto = db.getProduto( itenspedido.get(position).getIdProduto() );

            Double amount_preco_unitario = 0.0d;

            if ( produto != null && produto.valor_unitario != null && produto.valor_unitario.length()>0 ) {

                amount_preco_unitario = Double.valueOf(produto.valor_unitario.replace(",", "."));
                holder.preco_unitario.setText(currencyFormatter.format(amount_preco_unitario));
            }

            String nome_desconto = "";
            // A missing discount name is stored as the text "null"; otherwise a name such as "5.5"
            // is shown as "5,5 % ".
            if ( itenspedido.get(position).getNomeDesconto().compareTo("null") != 0 ) {
                nome_desconto = itenspedido.get(position).getNomeDesconto().replace('.', ',') + " % ";
            }

            // Holders are recycled, so the discount text is cleared first and set only when the
            // discount amount is above zero.
            holder.desconto.setText("");
            if ( amount_total_desconto > 0.00 ) {
                holder.desconto.setText( nome_desconto + " - " + currencyFormatter.format(amount_total_desconto));
            }

            holder.codigo.setText(  itenspedido.get(position).getCodigo() );
            holder.qtde.setText( itenspedido.get(position).getQuantidade() );
            holder.preco.setText( currencyFormatter.format(  amount_valor_unitario ) );

            // IPI and ST are shown as the product's raw percentages with a comma decimal, such as
            // "5.5" becoming "5,5".
            if ( produto != null && produto.ipi != null  && produto.ipi.length()>0 ) {
                holder.ipi.setText( produto.ipi.replace(".",",") );
            }
            if ( produto != null && produto.st != null  && produto.st.length()>0 ) {
                holder.st.setText( produto.st.replace(".",",") );
            }

            // Listeners are set again on every bind, and each one captures the position the row
            // had at bind time.
            holder.btnDeleteItem.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(final View v) {

                    new AlertDialog.Builder(v.getContext())
                            .setTitle("minhaRepresentacao")
                            .setCancelable(false)
                            .setMessage("Deseja excluir esse item do pedido ?")
                            .setPositiveButton("sim", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    try {

                                        // This dialog is local to the click, separate from the
                                        // loading task's dialog.
                                        ProgressDialog progress = new ProgressDialog(getContext());
                                        progress.setMessage("Excluindo o produto...");
                                        progress.setTitle("minhaRepresentacao");
                                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // inderteminate is part of spinner
                                        progress.setCancelable(false);
                                        progress.setCanceledOnTouchOutside(false);
                                        progress.show();

                                        FirebaseCrash.log("Excluiu o item do pedido ");

                                        // The item is taken before it is removed from the list so
                                        // it can still be deleted from the database.
                                        database.ItemPedido item = itenspedido.get(position);

                                        itenspedido.remove(position);
                                        // notifyItemRangeChanged rebinds the rows after the
                                        // removed one, so their listeners capture their new,
                                        // shifted positions.
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, itenspedido.size());

                                        db.deleteItemPedido(item);

                                        Double totalitens = 0.0;
                                        Double totalitensdesconto = 0.0;

                                        Double totalipi = 0.0;
                                        Double totalst = 0.0;
                                        Double total_desconto = 0.0;
                                        Boolean flag_desconto = false;
                                        Double valores_desconto = 0.0;    // percentual do desconto

                                        Double valortotal = 0.0;
                                        Double percentual_ipi = 0.0;
                                        Double percentual_st = 0.0;

                                        // Totals are recomputed from the remaining items; an item
                                        // whose product is no longer found still adds to the item
                                        // and discount totals but adds no IPI or ST.
                                        for (int x = 0; x < itenspedido.size(); x++) {

                                            item = itenspedido.get(x);
                                            database.Produto produto = db.getProduto(item.idproduto);
                                            totalitens = totalitens + Double.parseDouble(item.getTotalProduto());
                                            totalitensdesconto = totalitensdesconto + Double.parseDouble(item.getTotalDesconto());

                                            if ( produto != null ) {

                                                // Each item starts from its own unit price, which
                                                // the discount steps below then reduce.
                                                valortotal = Double.parseDouble(item.valorunitario.replace(",", "."));

                                                flag_desconto = false;

                                                // An empty discount leaves the unit price as it is.
                                                if (!item.desconto.isEmpty()) {

                                                    if (item.desconto.contains("/")) {

                                                        // Slash-separated discounts cascade, each applied to
                                                        // the already reduced price: "10/5" on 100 gives 90,
                                                        // then 85.5. A part that does not parse counts as
                                                        // 0%.
                                                        String array[] = item.desconto.split(Pattern.quote("/"));

                                                        for (int y = 0; y < array.length; y++) {

                                                            String valor = array[y].trim().replace("%", "");
                                                            valor = valor.replace(",", ".");

                                                            try {
                                                                valores_desconto = Double.valueOf(valor);
                                                            } catch (Exception e) {
                                                                valores_desconto = 0.0;
                                                            }

                                                            valortotal = valortotal - (valortotal * valores_desconto) / 100.00;

                                                        }

                                                    } else {

                                                        // A comma decimal, as in "5,5", becomes a point.
                                                        String valor = item.desconto.trim().replace("%", "").replace(",", ".");

                                                        try {
                                                            valores_desconto = Double.valueOf(valor);
                                                        } catch (Exception e) {
                                                            valores_desconto = 0.0;
                                                        }

                                                        valortotal = valortotal - (valortotal * valores_desconto) / 100.00;

                                                    }
                                                }

                                                if (produto.ipi != null && produto.ipi.length()>0 ) {

                                                    // Unlike the item values, the product's IPI is
                                                    // parsed without comma replacement, so it must use a
                                                    // point decimal.
                                                    percentual_ipi = Double.parseDouble(produto.ipi);

                                                    // Tax is the percentage of the discounted unit price
                                                    // times the quantity. For example, 10% of 85.5 times
                                                    // 3 is 25.65. A decimal quantity may have a comma.
                                                    totalipi = totalipi + (percentual_ipi / 100.00) * valortotal * Double.parseDouble(item.quantidade.replace(",", "."));
                                                }

                                                if (produto.st != null  && produto.st.length()>0  ) {

                                                    percentual_st = Double.parseDouble(produto.st);

                                                    // ST is computed the same way as IPI: percentage of
                                                    // the discounted unit price times the quantity.
                                                    totalst = totalst + (percentual_st / 100.00) * ( valortotal  ) *  Double.parseDouble(item.quantidade.replace(",", "."));
                                                }

                                            }

                                        }

                                        // atualiza o valor total do pedido
                                        db.updateTotalPedido("-1", String.valueOf(totalitens), String.valueOf(totalitensdesconto), String.valueOf(totalipi), String.valueOf(totalst) );

                                        // The dialog is dismissed before the new activity starts.
                                        progress.dismiss();

                                        // addPedido is opened with idpedido "-1", the same order
                                        // id the totals were just saved under.
                                        Intent addpedido = new Intent( getContext(), addPedido.class );
                                        addpedido.putExtra("idpedido", "-1");
                                        startActivity(addpedido);

                                    } catch (Exception de) {

                                    } catch (OutOfMemoryError e) {
                                    }

                                }
                            })
                            .setNegativeButton("não", new DialogInterface.OnClickListener() {
                                // Answering "não" only closes the dialog; the item and totals stay
                                // unchanged.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }

            });

            holder.btnEditarItem.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(final View v) {

                    // Uses the position captured at the last bind, which the range notification
                    // after a deletion keeps current.
                    database.ItemPedido item = itenspedido.get(position);

                    Intent intent = new Intent(getContext() , editarProduto.class);

                    // The flags mark an edit of an existing item in order "-1"; the item's stored
                    // quantity, prices and discount are passed so the editor starts from them.
                    intent.putExtra("flageditaritem", true);
                    intent.putExtra("idproduto", item.idproduto );
                    intent.putExtra("iddesconto", item.iddesconto);
                    intent.putExtra("quantidade", item.quantidade);
                    intent.putExtra("valorunitario", item.valorunitario );
                    intent.putExtra("totaldesconto", item.valordesconto );
                    intent.putExtra("totalproduto", item.valortotalproduto);
                    intent.putExtra("idpedido", "-1");
                    intent.putExtra("flagnovopedido", true);

                    startActivity(intent);
                }

            });

        }

        @Override
        public int getItemCount() {

            // A null list counts as zero rows.
            return  ( itenspedido != null ? itenspedido.size() : 0  );
        }

    }
}
