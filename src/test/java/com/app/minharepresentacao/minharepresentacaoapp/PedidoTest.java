/*
 * Robolectric tests of the order flow run from VisaoGeral through client, supplier and product
 * selection into addPedido. They also cover editing items in editarProduto, saving, reopening
 * saved orders in editarPedido, locked order states and sending an order by e-mail. Each test
 * checks the totals on screen and what StandIn.state() and StandIn.outbox() recorded. The step
 * helpers at the end chain Ui.next across activities and return the screen the flow lands on, so a
 * test reads as a sequence of screens. tocar, escolher and botaoDoItem wait for their list or pump
 * the main looper before acting, because the screens fill in asynchronously. StandIn.fresh() runs
 * before each test and is called again mid-test where a refused token is wanted.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders: new order, items, save, edit, e-mail, driven from Login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest {

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    @Test
    public void novoPedidoEscolheClienteEFornecedorEAbreAsAbas() throws Exception {
        // Names are matched as substrings of list rows, so "Comercial Oliveira" finds the
        // "Comercial Oliveira Ltda" row.
        addPedido pedido = novoPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira", "Tecelagem Boa Vista");

        TabLayout abas = pedido.findViewById(R.id.tabs);
        assertEquals(3, abas.getTabCount());
        assertEquals("Cadastro", abas.getTabAt(0).getText().toString());
        assertEquals("Itens", abas.getTabAt(1).getText().toString());
        assertEquals("Comprador", abas.getTabAt(2).getText().toString());
        // The Cadastro tab fills in after the screen opens, so the client is waited for and the
        // supplier then read once.
        Ui.waitFor("the client on Cadastro", () -> texto(pedido, R.id.textViewCliente).equals("Comercial Oliveira Ltda"));
        assertEquals("Tecelagem Boa Vista Ltda", texto(pedido, R.id.textViewFornecedor));
    }

    @Test
    public void produtosEntramNoPedidoEOsTotaisAcompanham() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        addPedido pedido = novoPedido(main, "Comercial Oliveira", "Tecelagem Boa Vista");
        pedido.findViewById(R.id.btnAddProduto).performClick();
        selecionarProduto produtos = Ui.next(pedido, selecionarProduto.class);
        tocar(produtos, R.id.listViewProduto, "Tecido Brim");
        addProduto produto = Ui.next(produtos, addProduto.class);
        Ui.waitFor("the product", () -> texto(produto, R.id.textViewNome).equals("Tecido Brim Azul"));
        assertEquals("10", texto(produto, R.id.textViewQtdeMinima));
        assertEquals("2025", texto(produto, R.id.textViewTabela));
        // Price null keeps the list price, and "10/5" must equal the discount spinner's text
        // exactly.
        pedido = adicionarProduto(pedido, produto, "20", null, "10/5");
        pedido = adicionarProduto(pedido, "Tecido Sarja", "30", null, null);

        // 20 x 24,90 less 10% and 5% = 425,79 (IPI 10%: 42,58); 30 x 19,50 = 585,00 (IPI 10%: 58,50)
        assertTotais(pedido, "R$ 1.010,79", "R$ 72,21", "R$ 101,08", "R$ 0,00");
        ViewPager abas = pedido.findViewById(R.id.container);
        // The items list lives on the second page of the pager, so it is only built once that page
        // is shown.
        abas.setCurrentItem(1);
        RecyclerView itens = pedido.findViewById(R.id.recycler);
        Ui.waitFor("the two items", () -> itens.getAdapter() != null && itens.getAdapter().getItemCount() == 2);

        // the app opened again: the draft with a total is offered to be continued, or restarted
        VisaoGeral outra = reabrirECadastrarPedido();
        // Continuing the draft must bring back the same totals that were on screen before the app
        // reopened.
        Ui.answer("Deseja continuá-lo ?", DialogInterface.BUTTON_POSITIVE);
        assertTotais(Ui.next(outra, addPedido.class), "R$ 1.010,79", "R$ 72,21", "R$ 101,08", "R$ 0,00");
        VisaoGeral denovo = reabrirECadastrarPedido();
        // Refusing the draft clears it: the stored order's total becomes "" and its items are
        // removed.
        Ui.answer("Deseja continuá-lo ?", DialogInterface.BUTTON_NEGATIVE);
        Ui.next(denovo, selecionarCliente.class);
        assertEquals("", new database(denovo).getPedido().totalpedido);
        assertEquals(0, new database(denovo).listItensPedido().size());
    }

    @Test
    public void itemEditadoEExcluidoRecalculaOsTotais() throws Exception {
        addPedido pedido = novoPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira", "Tecelagem Boa Vista");
        pedido = adicionarProduto(pedido, "Tecido Brim", "20", null, "10/5");
        // metres with a decimal comma, at a price below the list's 19,50
        pedido = adicionarProduto(pedido, "Tecido Sarja", "30,5", "18,00", null);

        // Row 1 is the second item added, the Tecido Sarja.
        botaoDoItem(pedido, 1, R.id.btnEditarItem).performClick();
        editarProduto item = Ui.next(pedido, editarProduto.class);
        // The quantity comes back in the decimal-comma form it was typed in.
        Ui.waitFor("the item's quantity", () -> texto(item, R.id.editTextQuantidade).equals("30,5"));
        Ui.type(item, R.id.editTextQuantidade, "40,4");
        Ui.waitFor("the discounts", () -> ((Spinner) item.findViewById(R.id.selectDesconto)).getAdapter() != null);
        escolher(item, R.id.selectDesconto, "2,5");
        item.findViewById(R.id.btnAtualizarProduto).performClick();
        pedido = Ui.next(item, addPedido.class);
        // 40,4 x 18,00 less 2,5% = 709,02 (IPI 70,90) with 425,79 (IPI 42,58) from the first item
        assertTotais(pedido, "R$ 1.134,81", "R$ 90,39", "R$ 113,48", "R$ 0,00");

        botaoDoItem(pedido, 0, R.id.btnDeleteItem).performClick();
        Ui.answer("Deseja excluir esse item do pedido ?", DialogInterface.BUTTON_POSITIVE);
        // Only the second item is left, so every total is that item's alone.
        assertTotais(Ui.next(pedido, addPedido.class), "R$ 709,02", "R$ 18,18", "R$ 70,90", "R$ 0,00");
    }

    @Test
    public void pedidoSalvoVaiAoServidorEApareceNosUltimos() throws Exception {
        addPedido pedido = novoPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira", "Calçados Passo Firme");
        // The "3" is the item's discount; the saved item later carries iddesconto "4".
        pedido = adicionarProduto(pedido, "Tênis Casual", "6", null, "3");
        // tela is a final copy for the lambda, because pedido is reassigned below.
        addPedido tela = pedido;
        Ui.waitFor("the Cadastro tab", () -> ((Spinner) tela.findViewById(R.id.selectCondicaoPagamento)).getAdapter() != null);
        escolher(pedido, R.id.selectCampanha, "Feira de Calçados");
        escolher(pedido, R.id.selectCondicaoPagamento, "30/60");
        escolher(pedido, R.id.selectSituacaoPedido, "Pedido");
        // the choices stay when the order comes back from adding another product
        pedido = adicionarProduto(pedido, "Sandália", "6", null, null);
        addPedido depois = pedido;
        Ui.waitFor("the Cadastro tab", () -> ((Spinner) depois.findViewById(R.id.selectCondicaoPagamento)).getAdapter() != null);
        // The pause lets the restored spinner selections settle before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Feira de Calçados", String.valueOf(((Spinner) pedido.findViewById(R.id.selectCampanha)).getSelectedItem()));
        Ui.type(pedido, R.id.editTextTransportadora, "Transportes Rápido Sul");
        marcarCompradores(pedido, "Marcos Oliveira", "Paula Oliveira");

        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // Declining the e-mail goes straight back to the main screen.
        Ui.answer("Pedido adicionado com sucesso! Deseja enviar o pedido por email ?", DialogInterface.BUTTON_NEGATIVE);
        VisaoGeral main = Ui.next(pedido, VisaoGeral.class);

        // Index 5 is the new order's slot after the five orders the state starts with, and its id
        // is "6".
        JSONObject salvo = StandIn.state().getJSONArray("pedidos").getJSONObject(5);
        assertEquals("6", salvo.getString("id"));
        assertEquals("1", salvo.getString("cliente"));
        assertEquals("2", salvo.getString("fornecedor"));
        // The server keeps ids, not labels, for the state, payment term and campaign picked above.
        assertEquals("20", salvo.getString("situacao"));
        assertEquals("5", salvo.getString("cp"));
        assertEquals("2", salvo.getString("campanha"));
        assertEquals("Transportes Rápido Sul", salvo.getString("transportadora"));
        assertEquals("Marcos Oliveira", salvo.getString("comprador1"));
        assertEquals("Paula Oliveira", salvo.getString("comprador2"));
        assertEquals(2, salvo.getJSONArray("itens").length());
        assertEquals("4", salvo.getJSONArray("itens").getJSONObject(0).getString("iddesconto"));
        assertEquals("1351.82", salvo.getString("totalpedido"));   // 872,42 + 479,40

        RecyclerView cards = main.findViewById(R.id.card_ultimos_pedidos);
        // Five cards, the four from before plus the saved order, show that the list was rebuilt.
        Ui.waitFor("the recent orders", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 5);
        boolean mostrado = false;
        // Reading the adapter's pedidos list checks the data without needing the card to be laid
        // out.
        for (database.UltimosPedidos u : ((VisaoGeral.Adapter) cards.getAdapter()).pedidos) {
            mostrado |= u.id.equals("6") && u.cliente.equals("Comercial Oliveira Ltda") && u.nomesituacao.equals("Pedido");
        }
        assertTrue(mostrado);
    }

    @Test
    public void semItensOuAbaixoDoMinimoNadaEEnviado() throws Exception {
        addPedido pedido = novoPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira", "Tecelagem Boa Vista");
        Ui.waitFor("the tabs", () -> texto(pedido, R.id.textViewCliente).length() > 0);
        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // Saving with no items stops at a toast, before anything is sent.
        assertEquals("Adicione produtos ao pedido!", ShadowToast.getTextOfLatestToast());

        addPedido comItem = adicionarProduto(pedido, "Tecido Brim", "20", null, null);
        // 20 x 24,90 = 498,00 with no discount, and 10% IPI gives 49,80.
        assertTotais(comItem, "R$ 498,00", "R$ 0,00", "R$ 49,80", "R$ 0,00");
        comItem.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // The total 498,00 is under the supplier's minimum of 1.500,00. The no-break space the
        // currency formatting may use is replaced so the message compares as plain text.
        assertEquals("A representada Tecelagem Boa Vista Ltda possui pedido mínimo de R$ 1.500,00",
                ShadowToast.getTextOfLatestToast().replace('\u00a0', ' '));
        // The server still holds only its five orders.
        assertEquals(5, StandIn.state().getJSONArray("pedidos").length());
    }

    @Test
    public void sessaoRecusadaAoSalvarGuardaOPedidoNoTelefone() throws Exception {
        addPedido pedido = novoPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Boutique Maria Flor", "Calçados Passo Firme");
        pedido = adicionarProduto(pedido, "Tênis Casual", "6", null, null);
        // The token used to open this order is refused from here on.
        StandIn.fresh();   // the server forgot the session: its token is refused (401)

        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // Accepting the login prompt keeps the order in the phone's database before moving to
        // Login.
        Ui.answer("Necessário fazer o Login novamente!", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Pedido salvo na memória com sucesso.", DialogInterface.BUTTON_NEUTRAL);
        Ui.next(pedido, Login.class);
        assertFalse(pedido.getSharedPreferences("datauser", Context.MODE_PRIVATE).contains("token"));
        // One order now waits in the local queue to be synchronised later.
        assertEquals(1, new database(pedido).listPedidosSincronizar().size());
        assertEquals(5, StandIn.state().getJSONArray("pedidos").length());
    }

    @Test
    public void pedidoExistenteEditadoMudaNoServidor() throws Exception {
        // The order is opened by tapping its card on the main screen, not by typing its id.
        editarPedido pedido = abrirPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "2");   // Orçamento: 6 x Tênis Casual less 3%
        // The state spinner is filled asynchronously, so it is waited for before it is changed.
        Ui.waitFor("the order's state", () -> ((Spinner) pedido.findViewById(R.id.selectSituacaoPedido)).getSelectedItem() != null);
        escolher(pedido, R.id.selectSituacaoPedido, "Pedido");
        botaoDoItem(pedido, 0, R.id.btnEditarItem).performClick();
        editarProduto item = Ui.next(pedido, editarProduto.class);
        Ui.waitFor("the item's quantity", () -> texto(item, R.id.editTextQuantidade).equals("6"));
        Ui.type(item, R.id.editTextQuantidade, "12");
        item.findViewById(R.id.btnAtualizarProduto).performClick();
        editarPedido editado = Ui.next(item, editarPedido.class);
        // 12 x 149,90 less 3% = 1.744,84; IPI 5% and ST 12,5% of it
        assertTotais(editado, "R$ 1.744,84", "R$ 53,96", "R$ 87,24", "R$ 218,10");

        editado.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Pedido salvo com sucesso! Enviá-lo por email ?", DialogInterface.BUTTON_NEGATIVE);
        Ui.next(editado, VisaoGeral.class);
        // Index 1 is order 2 in the server's list.
        JSONObject salvo = StandIn.state().getJSONArray("pedidos").getJSONObject(1);
        assertEquals("20", salvo.getString("situacao"));
        assertEquals("1744.84", salvo.getString("totalpedido"));
        assertEquals("12", salvo.getJSONArray("itens").getJSONObject(0).getString("quantidade"));
        assertEquals("4", salvo.getJSONArray("itens").getJSONObject(0).getString("iddesconto"));
        // The buyer already on the order is kept even though the test never ticks it.
        assertEquals("Maria Flor", salvo.getString("comprador1"));
    }

    @Test
    public void pedidoFaturadoOuVendidoFicaBloqueadoEMostraSeusCompradores() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        editarPedido faturado = abrirPedido(main, "3");   // Faturado, bought by Marcos and Paula
        // With no names this only opens the buyers tab and waits, so the boxes already ticked on
        // the order can be checked.
        marcarCompradores(faturado);
        assertTrue(((CheckBox) faturado.findViewById(R.id.chkComprador1)).isChecked());
        assertTrue(((CheckBox) faturado.findViewById(R.id.chkComprador2)).isChecked());
        faturado.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // The save is refused, and the server still holds the invoiced order's earlier total.
        Ui.answer("bloqueado para edição após a situação de Faturado", DialogInterface.BUTTON_NEUTRAL);

        assertEquals("1654.32", StandIn.state().getJSONArray("pedidos").getJSONObject(2).getString("totalpedido"));

        // order 2 is sold (Venda) and saved; from then on it is locked too
        faturado.onBackPressed();
        Ui.answer("Deseja sair desse pedido ?", DialogInterface.BUTTON_POSITIVE);
        editarPedido orcamento = abrirPedido(Ui.next(faturado, VisaoGeral.class), "2");
        Ui.waitFor("the order's state", () -> ((Spinner) orcamento.findViewById(R.id.selectSituacaoPedido)).getSelectedItem() != null);
        // An order still in Orçamento can be moved to Venda and saved.
        escolher(orcamento, R.id.selectSituacaoPedido, "Venda");
        orcamento.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Pedido salvo com sucesso!", DialogInterface.BUTTON_NEGATIVE);
        editarPedido vendido = abrirPedido(Ui.next(orcamento, VisaoGeral.class), "2");
        Ui.waitFor("the order's state", () -> ((Spinner) vendido.findViewById(R.id.selectSituacaoPedido)).getSelectedItem() != null);
        // Once it is in Venda, going back to Pedido is refused and the stored state stays "30".
        escolher(vendido, R.id.selectSituacaoPedido, "Pedido");
        vendido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("bloqueado para edição após a situação de Venda", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("30", StandIn.state().getJSONArray("pedidos").getJSONObject(1).getString("situacao"));
    }

    @Test
    public void pedidoEnviadoPorEmailFicaNaCaixaDeSaida() throws Exception {
        enviaremail email = salvarEEnviarPorEmail();
        // The addresses show in upper case beside their checkboxes, while the outbox later holds
        // them in lower case.
        assertEquals("MARIAFLOR@BOUTIQUE.EXAMPLE", texto(email, R.id.chc1));
        assertEquals("PEDIDOS@PASSOFIRME.EXAMPLE", texto(email, R.id.chf1));
        // This supplier has one address, so its second box stays hidden.
        assertEquals(View.GONE, email.findViewById(R.id.chf2).getVisibility());
        ((CheckBox) email.findViewById(R.id.chc1)).setChecked(true);
        ((CheckBox) email.findViewById(R.id.chf1)).setChecked(true);
        Ui.type(email, R.id.editTextEmail, "compras@outra.example");
        email.findViewById(R.id.btnEnviar).performClick();
        Ui.answer("Enviar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Email enviado com sucesso!", DialogInterface.BUTTON_POSITIVE);
        Ui.next(email, VisaoGeral.class);

        List<JSONObject> enviados = StandIn.outbox();
        assertEquals(1, enviados.size());
        assertEquals("2", enviados.get(0).getString("pedido"));
        // Recipients are sent in a fixed order: the client, then the supplier, then the address
        // typed in.
        assertEquals("[\"mariaflor@boutique.example\",\"pedidos@passofirme.example\",\"compras@outra.example\"]",
                enviados.get(0).getJSONArray("para").toString());
    }

    @Test
    public void sessaoRecusadaAoSalvarPedidoEditadoGuardaONoTelefone() throws Exception {
        editarPedido pedido = abrirPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "2");
        Ui.waitFor("the order's tabs", () -> texto(pedido, R.id.textViewCliente).length() > 0);
        StandIn.fresh();   // the server forgot the session: its token is refused (401)
        // the order screen opened again (as after editing an item): Login, and the screen closes
        editarPedido denovo = Robolectric.buildActivity(editarPedido.class, pedido.getIntent()).setup().get();
        Ui.next(denovo, Login.class);
        assertTrue(denovo.isFinishing());

        // The first editarPedido screen is still open and now tries to save with the refused
        // token.
        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Necessário fazer o Login novamente!", DialogInterface.BUTTON_POSITIVE);
        Ui.next(pedido, Login.class);
        assertFalse(pedido.getSharedPreferences("datauser", Context.MODE_PRIVATE).contains("token"));
        assertEquals(1, new database(pedido).listPedidosSincronizar().size());
    }

    @Test
    public void emailQueNaoSaiNaoSeDizEnviado() throws Exception {
        enviaremail email = salvarEEnviarPorEmail();
        StandIn.fresh();   // the server forgot the session: the sending is refused
        ((CheckBox) email.findViewById(R.id.chc1)).setChecked(true);
        email.findViewById(R.id.btnEnviar).performClick();
        Ui.answer("Enviar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        // A refused send shows the e-mail error, and the screen stays open with the outbox empty.
        Ui.waitForDialog("Ocorreu um erro inesperado ao enviar o email.");
        assertFalse(email.isFinishing());
        assertTrue(StandIn.outbox().isEmpty());
    }

    // ---------- steps ----------

    /** Logs in as ana, opens order 2, saves it and answers yes to e-mailing it: the e-mail screen with its addresses. */
    static enviaremail salvarEEnviarPorEmail() {
        // Order 2 belongs to Boutique Maria Flor and Calçados Passo Firme, whose addresses the
        // e-mail tests expect.
        editarPedido pedido = abrirPedido(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "2");
        Ui.waitFor("the order's tabs", () -> texto(pedido, R.id.textViewCliente).length() > 0);
        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Pedido salvo com sucesso! Enviá-lo por email ?", DialogInterface.BUTTON_POSITIVE);
        enviaremail email = Ui.next(pedido, enviaremail.class);
        // The address boxes only become visible once the addresses have loaded.
        Ui.waitFor("the addresses", () -> email.findViewById(R.id.chc1).getVisibility() == View.VISIBLE);
        return email;
    }

    /** The app opened again (its token kept), then the drawer's "cadastrar pedido". */
    static VisaoGeral reabrirECadastrarPedido() {
        // With the token already saved, Login forwards to VisaoGeral without showing its form.
        VisaoGeral main = Ui.next(Robolectric.buildActivity(Login.class).setup().get(), VisaoGeral.class);
        // The drawer is only used once the screen's database field is set.
        Ui.waitFor("the main screen's data", () -> main.db != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cadastrarpedido, 0);
        return main;
    }

    /** The main screen's add button, then the client and the supplier whose rows hold those names. */
    static addPedido novoPedido(VisaoGeral main, String cliente, String fornecedor) {
        main.findViewById(R.id.btnAddPedido).performClick();
        selecionarCliente clientes = Ui.next(main, selecionarCliente.class);
        tocar(clientes, R.id.listViewCliente, cliente);
        selecionarFornecedor fornecedores = Ui.next(clientes, selecionarFornecedor.class);
        tocar(fornecedores, R.id.listViewFornecedor, fornecedor);
        // Each Ui.next takes the activity the previous screen started, so the order of steps has
        // to follow the app's own screen order.
        return Ui.next(fornecedores, addPedido.class);
    }

    /** "Adicionar produto", the product whose row holds that name, then back to the order. */
    static addPedido adicionarProduto(addPedido pedido, String nome, String quantidade, String preco, String desconto) {
        pedido.findViewById(R.id.btnAddProduto).performClick();
        selecionarProduto produtos = Ui.next(pedido, selecionarProduto.class);
        tocar(produtos, R.id.listViewProduto, nome);
        // The product screen opened by the tap is handed to the overload below.
        return adicionarProduto(pedido, Ui.next(produtos, addProduto.class), quantidade, preco, desconto);
    }

    /** Types the quantity and the price (null: the list price), picks the discount (null: none), saves, back to the order. */
    static addPedido adicionarProduto(addPedido pedido, addProduto produto, String quantidade, String preco, String desconto) {
        Spinner descontos = produto.findViewById(R.id.selectDesconto);
        Ui.waitFor("the discounts", () -> descontos.getAdapter() != null);
        // The loop starts at 1, so a null discount leaves the spinner on its first entry. The loop
        // keeps going after a match, so the last entry with equal text wins.
        for (int i = 1; desconto != null && i < descontos.getAdapter().getCount(); i++) {
            if (desconto.equals(descontos.getAdapter().getItem(i).toString())) {
                descontos.setSelection(i);
            }
        }
        Ui.type(produto, R.id.editTextQuantidade, quantidade);
        if (preco != null) {
            Ui.type(produto, R.id.editTextValor, preco);
        }
        // Idling the looper lets the screen react to the typed text before the add button reads
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        produto.findViewById(R.id.btnAddProduto).performClick();
        // Adding a product returns to product selection for the next one, and Back from there
        // returns to the order.
        selecionarProduto outra = Ui.next(produto, selecionarProduto.class);
        outra.onBackPressed();
        return Ui.next(outra, addPedido.class);
    }

    /** Taps the card of that order among the recent orders; the order is downloaded and opened. */
    static editarPedido abrirPedido(VisaoGeral main, String id) {
        RecyclerView cards = main.findViewById(R.id.card_ultimos_pedidos);
        Ui.waitFor("the recent orders", () -> cards.getAdapter() != null);
        // The last card with a matching id wins. With no match the position stays -1, and the wait
        // below never finds a holder.
        int pos = -1;
        List<database.UltimosPedidos> pedidos = ((VisaoGeral.Adapter) cards.getAdapter()).pedidos;
        for (int i = 0; i < pedidos.size(); i++) {
            pos = pedidos.get(i).id.equals(id) ? i : pos;
        }
        int linha = pos;
        // The card may lie below the laid-out area, so it is scrolled into view, and the looper is
        // pumped until its holder exists.
        cards.scrollToPosition(linha);
        Ui.waitFor("the card of order " + id, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cards.findViewHolderForAdapterPosition(linha) != null;
        });
        cards.findViewHolderForAdapterPosition(linha).itemView.performClick();
        return Ui.next(main, editarPedido.class);
    }

    /** A button of the item's row on the "Itens" tab. */
    static View botaoDoItem(Activity pedido, int linha, int botao) {
        ((ViewPager) pedido.findViewById(R.id.container)).setCurrentItem(1);
        RecyclerView itens = pedido.findViewById(R.id.recycler);
        itens.scrollToPosition(linha);
        Ui.waitFor("row " + linha + " of the items", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // lets the screen draw
            return itens.findViewHolderForAdapterPosition(linha) != null;
        });
        // The button is looked up inside that row's view, so each row's own edit or delete button
        // is the one clicked.
        return itens.findViewHolderForAdapterPosition(linha).itemView.findViewById(botao);
    }

    /** Picks the entry shown with that text in a spinner of the screen. */
    static void escolher(Activity a, int id, String texto) {
        Spinner sp = a.findViewById(id);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            // The match must be exact text, unlike tocar's substring match.
            if (texto.equals(String.valueOf(sp.getAdapter().getItem(i)))) {
                sp.setSelection(i);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The check confirms the screen kept the selection after its listeners ran.
                assertEquals(texto, String.valueOf(sp.getSelectedItem()));
                return;
            }
        }
        // An entry that is missing fails the test at once instead of saving the wrong choice.
        throw new AssertionError("no \"" + texto + "\" to pick");
    }

    /** Opens the "Comprador" tab and ticks the buyers with those names. */
    static void marcarCompradores(Activity pedido, String... nomes) {
        ((ViewPager) pedido.findViewById(R.id.container)).setCurrentItem(2);
        // The two arrays run in parallel, so chk[i] is the box for the name shown in nome[i].
        int[] chk = {R.id.chkComprador1, R.id.chkComprador2, R.id.chkComprador3, R.id.chkComprador4, R.id.chkComprador5, R.id.chkComprador6};
        int[] nome = {R.id.textViewNome1, R.id.textViewNome2, R.id.textViewNome3, R.id.textViewNome4, R.id.textViewNome5, R.id.textViewNome6};
        // the boxes show before the client's buyers are loaded: wait for the first name
        Ui.waitFor("the buyers", () -> pedido.findViewById(R.id.textViewNome1) != null && texto(pedido, R.id.textViewNome1).length() > 0);
        for (String n : nomes) {
            for (int i = 0; i < 6; i++) {
                // Every box whose name equals a given name is ticked, so duplicate names tick each
                // of them.
                if (texto(pedido, nome[i]).equals(n)) {
                    ((CheckBox) pedido.findViewById(chk[i])).setChecked(true);
                }
            }
        }
    }

    static void assertTotais(Activity pedido, String total, String desconto, String ipi, String st) {
        // Only the total is waited for, because the totals are recalculated asynchronously; the
        // other three are then checked once.
        Ui.waitFor("the totals " + total + " (showing " + texto(pedido, R.id.textViewTotalPedido) + ")",
                () -> texto(pedido, R.id.textViewTotalPedido).equals(total));
        assertEquals(desconto, texto(pedido, R.id.textViewTotalDesconto));
        assertEquals(ipi, texto(pedido, R.id.textViewTotalIPI));
        assertEquals(st, texto(pedido, R.id.textViewTotalST));
    }

    /** Taps the row of the list whose text holds the given one. */
    static void tocar(Activity a, int lista, String inicio) {
        ListView lv = a.findViewById(lista);
        // A one-element array lets the lambda store the position it found.
        int[] pos = {-1};
        Ui.waitFor("a row \"" + inicio + "\"", () -> {
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                // The first row whose text contains the given string is taken.
                if (lv.getAdapter().getItem(i).toString().contains(inicio)) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The click goes through the list's item-click listener, as a tap on the row would.
        Shadows.shadowOf(lv).performItemClick(pos[0]);
    }

    static String texto(Activity a, int id) {
        // No-break spaces become plain ones, so currency text such as "R$ 498,00" compares equal
        // to strings written with ordinary spaces.
        return ((TextView) a.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }
}
