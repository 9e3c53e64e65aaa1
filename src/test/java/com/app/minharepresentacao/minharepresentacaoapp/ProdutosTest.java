/*
 * Drives the product catalogue through Robolectric: each test logs in, opens Produtos in the
 * drawer, taps a supplier row and then a product row, and checks the screen it lands on. The
 * static helpers chain the screens: catalogo returns the supplier list, toca clicks the first row
 * whose text contains a given substring and returns the activity it opens, and linhas and texto
 * read back what is shown. The login decides which product screen opens: the administrator account
 * gets the editable atualizarProduto, the other account the read-only visualizarProduto. Update
 * tests check both StandIn.state() and the local database, so a change must reach both.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The product catalogue from the drawer: browse, view (visualizarProduto), update (atualizarProduto). */
@RunWith(RobolectricTestRunner.class)
public class ProdutosTest {

    @Before
    public void server() throws Exception {
        // Runs before every test because tests rewrite the first product and assert exact server
        // values, such as its original name "Tecido Brim Azul".
        StandIn.fresh();
    }

    /** Logs in, picks Produtos in the drawer and returns the suppliers screen. */
    static selecionarFornecedor catalogo(String email, String senha) {
        VisaoGeral main = Ui.entrar(email, senha, VisaoGeral.class);
        LoginVisaoGeralTest.drawer(main, R.id.produtos);
        return Ui.next(main, selecionarFornecedor.class);
    }

    /** The rows of the list as shown, top to bottom. */
    static String linhas(ListView lv) {
        // Rows are joined with " | " only between items, so two rows read "A | B", one row has no
        // separator and an empty adapter gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(b.length() > 0 ? " | " : "").append(lv.getAdapter().getItem(i));
        }
        return b.toString();
    }

    /** Taps the list's row that shows the text and follows the screen it opens. */
    static <T extends Activity> T toca(Activity tela, int lista, String texto, Class<T> abre) {
        ListView lv = tela.findViewById(lista);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The match is by substring and the first match wins, so the text must be unique among
            // the rows; "Brim" picks BV-100 only. String.valueOf turns a null item into "null"
            // instead of throwing.
            if (String.valueOf(lv.getAdapter().getItem(i)).contains(texto)) {
                // No row view is passed, and the position doubles as the row id.
                lv.performItemClick(null, i, i);
                return Ui.next(tela, abre);
            }
        }
        // The message lists every row so a failed lookup shows what the list held.
        throw new AssertionError("no row with " + texto + " in " + linhas(lv));
    }

    static JSONObject produtoNoServidor(int i) throws Exception {
        // The index is the position in the server's "produtos" array, not the product id: index 0
        // is the Brim product whose local id is "1".
        return StandIn.state().getJSONArray("produtos").getJSONObject(i);
    }

    static String texto(Activity a, int id) {
        // The cast requires a TextView or a subclass such as EditText at that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseSuppliersThenProductsAndSearch() {
        selecionarFornecedor fornecedores = catalogo("ana@representacao.example", "ana123");
        assertEquals("Calçados Passo Firme S.A. | Tecelagem Boa Vista Ltda", linhas(fornecedores.findViewById(R.id.listViewFornecedor)));
        selecionarProduto produtos = toca(fornecedores, R.id.listViewFornecedor, "Boa Vista", selecionarProduto.class);
        ListView lv = produtos.findViewById(R.id.listViewProduto);
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(linhas(lv), linhas(lv).startsWith("BV-200 Malha Algodão Branca R$\u00a032,00"));
        SearchView busca = produtos.findViewById(R.id.textSearch);
        // Passing false filters without submitting the query; the wait is needed because the list
        // may update after the call returns.
        busca.setQuery("sarja", false);
        Ui.waitFor("one product for \"sarja\"", () -> lv.getAdapter().getCount() == 1);
        assertTrue(linhas(lv).startsWith("BV-110 Tecido Sarja Preta R$\u00a019,50"));
        busca.setQuery("bv-1", false);
        // "bv-1" in lower case matches BV-100 and BV-110 but not BV-200, so the search ignores
        // case and matches the product code as well as the name.
        Ui.waitFor("two products for \"bv-1\"", () -> lv.getAdapter().getCount() == 2);
    }

    @Test
    public void viewAProductWithItsPriceAndBackToTheSuppliers() {
        // Bruno is not responsible for the products: he gets the read-only screen
        selecionarFornecedor fornecedores = catalogo("bruno@representacao.example", "bruno123");
        selecionarProduto produtos = toca(fornecedores, R.id.listViewFornecedor, "Passo Firme", selecionarProduto.class);
        visualizarProduto tela = toca(produtos, R.id.listViewProduto, "Tênis", visualizarProduto.class);
        assertEquals("Tênis Casual Couro", texto(tela, R.id.textViewNome));
        assertEquals("Tênis de couro, numeração 34 a 44", texto(tela, R.id.textViewDescricao));
        assertEquals("R$\u00a0149,90", texto(tela, R.id.textViewValor));
        assertEquals("PF-301", texto(tela, R.id.textViewCodigo));
        assertEquals("PAR", texto(tela, R.id.textViewTipoUnidade));
        assertEquals("Calçados", texto(tela, R.id.textViewCategoria));
        // A product without an observation shows an empty string, not a placeholder.
        assertEquals("", texto(tela, R.id.textViewObs));
        assertEquals("Calçados Passo Firme S.A.", texto(tela, R.id.textViewFornecedor));
        tela.onBackPressed();
        selecionarFornecedor de_novo = Ui.next(tela, selecionarFornecedor.class);
        // Going back reopens the supplier list with flagProduto set, and the product screen
        // finishes.
        assertTrue(de_novo.getIntent().getBooleanExtra("flagProduto", false));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void updateNameDescriptionAndPrice() throws Exception {
        selecionarFornecedor fornecedores = catalogo("ana@representacao.example", "ana123");
        selecionarProduto produtos = toca(fornecedores, R.id.listViewFornecedor, "Boa Vista", selecionarProduto.class);
        atualizarProduto tela = toca(produtos, R.id.listViewProduto, "Brim", atualizarProduto.class);
        EditText valor = tela.findViewById(R.id.editTextValor);
        // The price loads after the screen opens. It is shown as "24,9": comma decimal, no
        // trailing zero, from the stored "24.9".
        Ui.waitFor("the price", () -> valor.getText().length() > 0);
        assertEquals("24,9", valor.getText().toString());
        assertTrue(valor.isEnabled());
        Ui.type(tela, R.id.editTextNome, "TECIDO BRIM AZUL ROYAL");
        Ui.type(tela, R.id.editTextDescricao, "Brim 100% algodão, largura 1,80 m");
        // The price is typed with a decimal comma, "27,50". It reaches the server as "27.5", the
        // local copy as "27.50" and the list as "R$ 27,50".
        Ui.type(tela, R.id.editTextValor, "27,50");
        tela.findViewById(R.id.btnAtualizarProduto).performClick();
        // Accepting the success dialog returns to the product list.
        Ui.answer("Produto atualizado com sucesso!", DialogInterface.BUTTON_POSITIVE);
        selecionarProduto lista = Ui.next(tela, selecionarProduto.class);

        JSONObject servidor = produtoNoServidor(0);
        assertEquals("TECIDO BRIM AZUL ROYAL", servidor.getString("nome"));
        assertEquals("Brim 100% algodão, largura 1,80 m", servidor.getString("descricao"));
        assertEquals("27.5", servidor.getString("valor"));
        assertEquals("", servidor.getString("observacao"));
        // the local copy keeps the price dot-decimal, as the download does
        database.Produto local = new database(lista).getProduto("1");
        assertEquals("TECIDO BRIM AZUL ROYAL", local.nome);
        assertEquals("27.50", local.valor);
        assertTrue(linhas(lista.findViewById(R.id.listViewProduto)).contains("BV-100 TECIDO BRIM AZUL ROYAL R$\u00a027,50"));
    }

    @Test
    public void emptyNameOrPriceShowsItsMessageAndSendsNothing() throws Exception {
        selecionarFornecedor fornecedores = catalogo("ana@representacao.example", "ana123");
        selecionarProduto produtos = toca(fornecedores, R.id.listViewFornecedor, "Boa Vista", selecionarProduto.class);
        atualizarProduto tela = toca(produtos, R.id.listViewProduto, "Brim", atualizarProduto.class);
        EditText nome = tela.findViewById(R.id.editTextNome), valor = tela.findViewById(R.id.editTextValor);
        Ui.waitFor("the price", () -> valor.getText().length() > 0);
        // Each field is cleared while the other is filled, so each check hits its own error
        // message.
        Ui.type(tela, R.id.editTextNome, "");
        tela.findViewById(R.id.btnAtualizarProduto).performClick();
        Ui.waitFor("the name's error", () -> nome.getError() != null);
        assertEquals("Informe o nome!", nome.getError().toString());
        Ui.type(tela, R.id.editTextNome, "Tecido Brim");
        Ui.type(tela, R.id.editTextValor, "");
        tela.findViewById(R.id.btnAtualizarProduto).performClick();
        Ui.waitFor("the price's error", () -> valor.getError() != null);
        assertEquals("Informe o valor!", valor.getError().toString());
        // Nothing happened after either error: no screen started, the form still open, the server
        // name and the local price "24.9" unchanged.
        assertNull(Shadows.shadowOf(tela).peekNextStartedActivity());
        assertFalse(tela.isFinishing());
        assertEquals("Tecido Brim Azul", produtoNoServidor(0).getString("nome"));
        assertEquals("24.9", new database(tela).getProduto("1").valor);
    }
}
