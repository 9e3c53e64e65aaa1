/*
 * Shows one product's details for an order and adds it to the current order with a quantity, price
 * and optional discount. Each onResume starts atualizardados, which opens the local database off
 * the UI thread and then, back on the UI thread, fills the views, builds the discount spinner with
 * CustomSpinnerAdapter and wires the add button. The spinner listener stores the chosen discount
 * in iddescontoselecionado and descontoselecionado, and the button handler reads them when it
 * computes the item total. The handler saves the item, rebuilds the order totals from the listed
 * items and returns to selecionarProduto, which the back key also opens.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class addProduto extends AppCompatActivity {

    FloatingActionButton btnAddProduto;
    EditText mQuantidade;
    TextView mNome, mDescricao, mValorUnitario, mCodigo, mTipoUnidade, mCategoria, mFornecedor, mPeso, mPesoEmbalagem, mQtdeMinima,mTabela, mncm, mipi, mst;
    EditText mValor;
    /**
     * Loaded from the product's supplier id in onPostExecute; only its name is shown.
     */
    database.Fornecedor fornecedor;
    String idpedido;
    String idprodutoselecionado;
    String idfornecedor;
    /**
     * "-1" and "" together mean no discount is chosen. The spinner listener rewrites both, and the
     * add handler stores both in the saved item.
     */
    String iddescontoselecionado = "-1";
    String descontoselecionado = "";
    String mToken = null;

    /**
     * Loaded in onPostExecute; its fornecedor decides which discounts the spinner lists.
     */
    database.Pedido pedido = null;
    List<database.Desconto> descontos;
    Spinner selectDesconto;
    /**
     * Both flags default to true when the extra is absent. flagPedidoAdicionar decides where the
     * add handler navigates, and both are handed back to selecionarProduto on the back key.
     */
    Boolean flagPedidoAdicionar;
    Boolean flagPesquisarProduto;

    database.Produto produtoselecionado;

    /**
     * Assigned in doInBackground and read on the UI thread afterwards, so it stays null until the
     * first load has run.
     */
    database db = null;

    @Override
    protected void onResume() {
        super.onResume();
        atualizardados mAtualizarDados = new atualizardados();
        mAtualizarDados.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_produto);

        // idprodutoselecionado is the product to show and add, and idpedido is the order it is
        // added to.
        Intent i = getIntent();
        idpedido = i.getStringExtra("idpedido");
        idprodutoselecionado = i.getStringExtra("idprodutoselecionado");
        idfornecedor = i.getStringExtra("idfornecedor");
        flagPedidoAdicionar =  i.getBooleanExtra("flagPedidoAdicionar",true);
        flagPesquisarProduto = i.getBooleanExtra("flagPesquisarProduto",true);

        SharedPreferences settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        mToken =settings.getString("token","");

        // The views are found once here; the add handler looks up three of them again on each
        // click.
        btnAddProduto = (FloatingActionButton) findViewById(R.id.btnAddProduto);
        mNome = (TextView) findViewById(R.id.textViewNome);
        mDescricao = (TextView) findViewById(R.id.textViewDescricao);
        mValor = (EditText) findViewById(R.id.editTextValor);
        mValorUnitario = (TextView) findViewById(R.id.textViewValorUnitario);
        mPeso = (TextView) findViewById(R.id.textViewPesoProduto);
        mPesoEmbalagem = (TextView) findViewById(R.id.textViewPesoEmbalagem);
        mQtdeMinima = (TextView) findViewById(R.id.textViewQtdeMinima);
        mTabela = (TextView) findViewById(R.id.textViewTabela);
        mCodigo = (TextView) findViewById(R.id.textViewCodigo);
        mTipoUnidade = (TextView) findViewById(R.id.textViewTipoUnidade);
        mCategoria = (TextView) findViewById(R.id.textViewCategoria);
        selectDesconto = (Spinner) findViewById(R.id.selectDesconto);
        mFornecedor = (TextView) findViewById(R.id.textViewFornecedor);
        mncm = (TextView) findViewById(R.id.textViewNCMProduto);
        mipi = (TextView) findViewById(R.id.textViewIPIProduto);
        mst = (TextView) findViewById(R.id.textViewSTProduto);

    }

    @Override
    public void onBackPressed()
    {
        // Returns to the product list with the same order, supplier and flags and with flagProduto
        // false, then finishes so this screen is not left on the back stack.
        Intent p = new Intent(this, selecionarProduto.class);
        p.putExtra("idpedido",idpedido);
        p.putExtra("idfornecedor",idfornecedor);
        p.putExtra("flagPedidoAdicionar",flagPedidoAdicionar);
        p.putExtra("flagProduto",false);
        p.putExtra("flagPesquisarProduto",flagPesquisarProduto);
        startActivity(p);
        finish();
    }

    /**
     * Opens the database in the background, then loads the order, user, product, supplier and
     * discounts on the UI thread. The Integer result is always 0.
     */
    public class atualizardados extends AsyncTask<Void, Void, Integer> {

        /**
         * A new dialog is made with each task instance. It is shown in onPreExecute and dismissed
         * in onPostExecute or onCancelled.
         */
        ProgressDialog progress = new ProgressDialog(addProduto.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Carregando...");
            progress.setTitle("minhaRepresentacao");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); // spin control
            // The user cannot dismiss the dialog while the database opens.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        protected Integer doInBackground(Void... urls) {
            FirebaseCrash.log("Adicionando produto ao pedido");
            int errocode = 0;
            // Only the opening happens off the UI thread; every read below runs in onPostExecute.
            db = new database(getBaseContext());
            db.openDataBase();
            return errocode;
        }

        protected void onPostExecute(Integer errocode) {
            // Dismissed first, so the dialog is gone even when loading throws into the handlers
            // below.
            progress.dismiss();

            // The try covers only the loading done here; the spinner and button listeners it
            // registers run later, outside it.
            try {
                if (db != null) {
                    pedido = db.getPedido();
                    database.Usuario user = db.getUsuario();
                    // If getProduto returns null, the first field access throws and the generic
                    // error dialog below is shown.
                    produtoselecionado = db.getProduto(idprodutoselecionado);
                    mNome.setText(produtoselecionado.nome, TextView.BufferType.NORMAL);
                    // A description stored as the text "null" is shown as empty.
                    if (produtoselecionado.descricao.compareTo("null") == 0) {
                        mDescricao.setText("", TextView.BufferType.NORMAL);
                    } else {
                        mDescricao.setText(produtoselecionado.descricao, TextView.BufferType.NORMAL);
                    }
                    mCodigo.setText(produtoselecionado.codigo, TextView.BufferType.NORMAL);
                    mTipoUnidade.setText(produtoselecionado.tipounidade, TextView.BufferType.NORMAL);
                    // parseBoolean is true only for "true" in any letter case. Any other value,
                    // including null, locks the price field, so the listed price is used.
                    if (Boolean.parseBoolean(user.flagAdministrador) == true) {
                        //liberar edicao do valor
                        mValor.setEnabled(true);
                    } else {
                        mValor.setEnabled(false);

                    }

                    // An empty field in the record leaves the layout's own text in the view.
                    if (produtoselecionado.ncm.length() > 0) {
                        mncm.setText(produtoselecionado.ncm);
                    }
                    if (produtoselecionado.ipi.length() > 0) {
                        // Numeric fields are shown only when they parse to more than zero, with
                        // the point swapped for a comma ("12.5" becomes "12,5"). Text that does
                        // not parse throws NumberFormatException into the generic handler.
                        if (Double.parseDouble(produtoselecionado.ipi) > 0) {
                            mipi.setText(produtoselecionado.ipi.replace(".", ","));
                        }
                    }
                    if (produtoselecionado.st.length() > 0) {
                        if (Double.parseDouble(produtoselecionado.st) > 0) {
                            mst.setText(produtoselecionado.st.replace(".", ","));
                        }
                    }
                    if (produtoselecionado.peso.length() > 0) {
                        if (Double.parseDouble(produtoselecionado.peso) > 0) {
                            mPeso.setText(produtoselecionado.peso.replace(".", ","));
                        }
                    }
                    if (produtoselecionado.pesoembalagem.length() > 0) {
                        if (Double.parseDouble(produtoselecionado.pesoembalagem) > 0) {
                            mPesoEmbalagem.setText(produtoselecionado.pesoembalagem.replace(".", ","));
                        }
                    }
                    if (produtoselecionado.quantidademinima.length() > 0) {
                        if (Double.parseDouble(produtoselecionado.quantidademinima) > 0) {
                            mQtdeMinima.setText(produtoselecionado.quantidademinima.replace(".", ","));
                        }
                    }
                    if (produtoselecionado.tabela.length() > 0) {
                        mTabela.setText(produtoselecionado.tabela);
                    }

                    // The price is shown in comma form, the form the add handler's pattern checks;
                    // for example "12.50" becomes "12,50".
                    mValor.setText(produtoselecionado.valor.replace('.', ','), TextView.BufferType.NORMAL);
                    mValorUnitario.setText(produtoselecionado.valor_unitario.replace('.', ','), TextView.BufferType.NORMAL);
                    if (produtoselecionado.categoria.compareTo("null") == 0) {
                        mCategoria.setText("", TextView.BufferType.NORMAL);
                    } else {
                        mCategoria.setText(produtoselecionado.categoria, TextView.BufferType.NORMAL);
                    }

                    //DADOS FORNECEDOR
                    fornecedor = db.getFornecedor(produtoselecionado.fornecedor);
                    mFornecedor.setText(fornecedor.nome, TextView.BufferType.NORMAL);

                    //DADOS DESCONTOS
                    descontos = db.listDescontos(pedido.fornecedor);
                    // The spinner lists the discounts of the order's supplier, which pedido holds,
                    // not the product's.
                    CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getBaseContext(), descontos);
                    selectDesconto.setAdapter(customSpinnerAdapter);

                    selectDesconto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // l is the item id, which CustomSpinnerAdapter sets to the row
                            // position. Row 0, where the spinner starts, resets to "-1" and "",
                            // and only rows 1 and later set the discount id and text.
                            if (l > 0) {
                                database.Desconto d = ((database.Desconto) adapterView.getSelectedItem());
                                iddescontoselecionado = "";
                                descontoselecionado = "";
                                iddescontoselecionado = d.id;
                                descontoselecionado = d.desconto;
                            } else {
                                iddescontoselecionado = "-1";
                                descontoselecionado = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Checks run in order: quantity present, minimum quantity met, price present,
                    // price format. The first failure marks the field or shows a toast, focuses it
                    // and ends the click without saving.
                    btnAddProduto.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Boolean flagerro = false;
                            Double qaux = 0.0;
                            Double valorprodutosemdesconto = 0.00;
                            Double valordesconto = 0.0;
                            Double valordescontototal = 0.0;
                            Double valortotal = 0.0;
                            Double desconto2 = 0.00;
                            // The views are fetched again on each click before their text is read.
                            mQuantidade = (EditText) findViewById(R.id.editTextQuantidade);
                            mValor = (EditText) findViewById(R.id.editTextValor);
                            mCodigo = (TextView) findViewById(R.id.textViewCodigo);
                            if (mQuantidade.getText().toString().isEmpty()) {
                                flagerro = true;
                                mQuantidade.setError("Informe a quantidade!");
                                mQuantidade.setFocusable(true);
                                mQuantidade.requestFocus();
                            } else {
                                // A comma is accepted as the decimal mark, so "2,5" parses as 2.5.
                                Double q = Double.parseDouble(mQuantidade.getText().toString().replace(",", "."));
                                if (produtoselecionado.quantidademinima.length() > 0) {
                                    qaux = Double.parseDouble(produtoselecionado.quantidademinima.replace(",", "."));
                                }
                                // qaux stays 0 when the product has no minimum, so the check is
                                // skipped. With a minimum of "10" and q = 6, the toast says the
                                // minimum is "10,0" followed by the unit.
                                if ((qaux > 0) && (q < qaux)) {
                                    flagerro = true;
                                    Toast.makeText(addProduto.this, "O produto " + produtoselecionado.nome + " possui quantidade mínima de " + qaux.toString().replace(".", ",") + " " + produtoselecionado.tipounidade, Toast.LENGTH_LONG).show();
                                    mQuantidade.setFocusable(true);
                                    mQuantidade.requestFocus();
                                } else {
                                    if (mValor.getText().toString().isEmpty()) {
                                        flagerro = true;
                                        mValor.setError("Informe o valor!");
                                        mValor.setFocusable(true);
                                        mValor.requestFocus();
                                    } else {

                                        // Accepts one or more digits and then an optional comma
                                        // with one or two digits: "12", "12,5" and "12,50" pass,
                                        // while "12.50", "1.234,56" and "12,505" fail.
                                        Pattern pattern = Pattern.compile("^\\d*[0-9](\\,\\d{1,2})?$");
                                        Matcher matcher = pattern.matcher(mValor.getText().toString());
                                        if (!matcher.matches()) {
                                            flagerro = true;
                                            mValor.setError("Informe o valor no formato correto!");
                                            mValor.setFocusable(true);
                                            mValor.requestFocus();
                                        } else {
                                            //CALCULO DO VALOR TOTAL
                                            Double v = Double.parseDouble(mValor.getText().toString().replace(".", "").replace(".", "").replace(".", "").replace(".", "").replace(",", "."));
                                            // v is the validated price with its comma turned into
                                            // a point, so "12,50" gives 12.5, and with q = 4 the
                                            // gross total is 50.0.
                                            if (!flagerro) {
                                                //CALCULA VALOR TOTAL DA COMPRA DO PRODUTO
                                                valortotal = v * q;
                                                valorprodutosemdesconto = valortotal;

                                                // Discounts separated by "/" are applied in cascade,
                                                // each one to the total left by the one before.
                                                // "10/5" on 100.0 takes 10.0, then 4.5 from 90.0,
                                                // leaving 85.5 with 14.5 in total discount.
                                                if (!descontoselecionado.isEmpty()) {
                                                    if (descontoselecionado.contains("/")) {
                                                        String[] array = descontoselecionado.split(Pattern.quote("/"));
                                                        for (int x = 0; x < array.length; x++) {
                                                            String s = array[x];
                                                            // Each part is trimmed, loses its "%" and has its
                                                            // comma turned into a point, so " 5,5% " becomes
                                                            // 5.5. A part that does not parse counts as 0%.
                                                            s = s.trim().replace("%", "").replace(",", ".");
                                                            try {
                                                                desconto2 = Double.parseDouble(s);
                                                            } catch (Exception e) {
                                                                desconto2 = 0.0;
                                                            } finally {
                                                                // finally runs after both the try and the catch, so
                                                                // each part is applied exactly once, with 0% on a
                                                                // parse failure.
                                                                valordesconto = (valortotal * desconto2) / 100;
                                                                valordescontototal = valordescontototal + valordesconto;
                                                                valortotal = valortotal - valordesconto;
                                                            }
                                                        }
                                                    } else {
                                                        // A single discount is applied once: "10%" on 50.0
                                                        // takes 5.0, leaving 45.0.
                                                        String s = descontoselecionado.trim().replace("%", "").replace(",", ".");
                                                        try {
                                                            desconto2 = Double.parseDouble(s);
                                                        } catch (Exception e) {
                                                            desconto2 = 0.0;
                                                        } finally {
                                                            valordesconto = (valortotal * desconto2) / 100;
                                                            valordescontototal = valordescontototal + valordesconto;
                                                            valortotal = valortotal - valordesconto;
                                                        }
                                                    }
                                                }
                                                // A discount whose text is "null" failed to parse
                                                // above, so it counted as 0%, and it is saved as
                                                // empty text. The saved item gets the price as
                                                // typed, the net total and the summed discount as
                                                // Double strings (for example "45.0" and "5.0"), and
                                                // the quantity as typed.
                                                if (descontoselecionado.compareTo("null") == 0) {
                                                    descontoselecionado = "";
                                                }
                                                //add produto ao pedido
                                                db.addProdutoPedido(idpedido, idprodutoselecionado, mNome.getText().toString(), mCodigo.getText().toString(), mValor.getText().toString(), String.valueOf(valortotal), String.valueOf(valordescontototal), mQuantidade.getText().toString(), iddescontoselecionado, descontoselecionado, "true", "false");

                                                //ATUALIZA VALOR TOTAL DO PEDIDO
                                                Double totalp = 0.0;
                                                Double totald = 0.0;
                                                Double total_ipi = 0.0;
                                                Double total_st = 0.0;
                                                // The order totals are rebuilt over every item
                                                // listItensPedido returns, not by adding this item's
                                                // values to the stored totals.
                                                List<database.ItemPedido> itens = db.listItensPedido();

                                                for (int i = 0; i < itens.size(); i++) {
                                                    database.ItemPedido p = itens.get(i);
                                                    database.Produto produto_aux = db.getProduto(p.idproduto);
                                                    // The stored totals were written with
                                                    // String.valueOf, so they use a point as the decimal
                                                    // mark. Two items of 45.0 and 30.0 give totalp 75.0.
                                                    totalp = totalp + Double.parseDouble(p.valortotalproduto);
                                                    totald = totald + Double.parseDouble(p.valordesconto);

                                                    // IPI and ST are percentages of each item's own
                                                    // total. A missing product or an empty field adds
                                                    // nothing, and ST "3" on an item of 45.0 adds 1.35.
                                                    if (produto_aux != null) {
                                                        if (produto_aux.ipi != null) {
                                                            if (produto_aux.ipi.length() > 0) {
                                                                double ipi = Double.parseDouble(produto_aux.ipi);
                                                                // The rate applies to each item's own total after
                                                                // discount (discounted unit price times quantity).
                                                                total_ipi = total_ipi + ((ipi / 100.0) * Double.parseDouble(p.valortotalproduto));
                                                            }
                                                        }
                                                        if (produto_aux.st != null) {
                                                            if (produto_aux.st.length() > 0) {
                                                                double st = Double.parseDouble(produto_aux.st);
                                                                total_st = total_st + ((st / 100.0) * Double.parseDouble(p.valortotalproduto));
                                                            }
                                                        }
                                                    }
                                                }
                                                itens.clear();

                                                // The four totals are saved to the order as Double
                                                // strings.
                                                db.updateTotalPedido(idpedido, String.valueOf(totalp), String.valueOf(totald), String.valueOf(total_ipi),String.valueOf(total_st));
                                                // When adding a new order, the product list opens
                                                // with order id "-1". Otherwise it reopens the same
                                                // order for editing. In both cases idfornecedor and
                                                // flagPesquisarProduto are not passed on, unlike on
                                                // the back key.
                                                if (flagPedidoAdicionar) {
                                                    Intent cara = new Intent(com.app.minharepresentacao.minharepresentacaoapp.addProduto.this, selecionarProduto.class);
                                                    cara.putExtra("idpedido", "-1");
                                                    cara.putExtra("flagPedidoAdicionar", true);
                                                    startActivity(cara);
                                                    finish();
                                                } else {
                                                    Intent editarpeddo = new Intent(com.app.minharepresentacao.minharepresentacaoapp.addProduto.this, selecionarProduto.class);
                                                    editarpeddo.putExtra("idpedido", idpedido);
                                                    editarpeddo.putExtra("flagPedidoAdicionar", false);
                                                    startActivity(editarpeddo);
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to get
                // the memory warning.
                e.printStackTrace();
                FirebaseCrash.log("Falta de memória RAM para adicionar o produto ao pedido ");
                // The dialog's button only closes it; the screen stays, with whatever views were
                // filled before the failure.
                new AlertDialog.Builder(addProduto.this)
                        .setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Falta de memória RAM disponível para o aplicativo funcionar! Mantenha no mínimo 100MB livres para o bom funcionamento do aparelho.")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } catch (Exception e) {
                // Catches parse failures and null records met while loading, and shows a generic
                // message.
                e.printStackTrace();
                FirebaseCrash.log("Erro inesperado ao adicionar o produto ao pedido ");
                new AlertDialog.Builder(addProduto.this)
                        .setTitle("minhaRepresentacao").setCancelable(false)
                        .setMessage("Ocorreu um erro inesperado.")
                        .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }

        }

        @Override
        protected void onCancelled() {
            progress.dismiss();
        }

    }

    /**
     * Shows each discount's desconto text in the spinner. The item id equals the row position,
     * which the selection listener relies on.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        /**
         * This holds the same list reference as the activity's descontos field.
         */
        private List<database.Desconto> descontos;

        public CustomSpinnerAdapter(Context context, List<database.Desconto> descontos) {
            this.descontos = descontos;
            activity = context;
        }

        @Override
        public int getCount() {
            return descontos.size();
        }

        @Override
        public Object getItem(int i) {
            return descontos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is returned as the id, so the first row's id is 0; the listener treats
            // that as no discount.
            return i;
        }

        // Esta função chamada para cada linha exibida no Dropdownlist
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call and convertView is not reused. Dropdown rows
            // use 18sp text against 16sp in the closed spinner.
            TextView txt = new TextView(addProduto.this);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.LEFT);
            String desconto = descontos.get(position).desconto;
            txt.setText(desconto);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        // Esta função chamada para cada linha exibida quando
        // Um é selecionado
        @Override
        public View getView(int i, View convertView, ViewGroup viewgroup) {
            // Builds the closed spinner's view of the selected row in the same way.
            TextView txt = new TextView(addProduto.this);
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);
            String desconto = descontos.get(i).desconto;
            txt.setText(desconto);
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }
    }

}
