package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import layout.tabcomprador_add_cliente;
import layout.tabdadoscadastrais_add_cliente;
import layout.tabdadoscadastrais_cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clients and orders saved without a connection or with a refused session, and sending them (drawer, alarm, boot), several at once. */
@RunWith(RobolectricTestRunner.class)
public class SincronizarTest {

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    @Test
    public void enviadosPeloMenu() throws Exception {
        VisaoGeral main = guardarSemRede();
        enviarPeloMenu(main);
        conferirNoServidor();
        VisaoGeral reaberta = Ui.next(Robolectric.buildActivity(Login.class).setup().get(), VisaoGeral.class);
        assertEquals("#6", LoginVisaoGeralTest.cards(reaberta).get(0));
    }

    @Test
    public void editadosEnviadosPeloAlarme() throws Exception {
        VisaoGeral main = guardarEdicoesSemRede();
        enviarPeloAlarme(main);

        JSONObject c = ClientesTest.clienteNoServidor("Comercial Oliveira Ltda");
        assertEquals("Oliveira e Filhos", c.getString("nomefantasia"));
        assertEquals("1", c.getString("idtipoLogradouro"));
        assertEquals(List.of("Marcos Oliveira", "Paula Oliveira", "Lia Souza"), ClientesTest.noServidor("compradores", "1", "nome"));
        JSONObject p = StandIn.state().getJSONArray("pedidos").getJSONObject(1);
        assertEquals("12", p.getJSONArray("itens").getJSONObject(0).getString("quantidade"));
        assertEquals("149.9", p.getJSONArray("itens").getJSONObject(0).getString("valorunitario"));
        assertEquals("1744.84", p.getString("totalpedido"));   // 12 x 149,90 less 3%
        assertEquals("Maria Flor", p.getString("comprador1"));
    }

    @Test
    public void enviadosDepoisDeLigarOTelefone() throws Exception {
        VisaoGeral main = guardarSemRede();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wl.isHeld());
        rodarServico();
        assertTrue(filaVazia(main));
        conferirNoServidor();
        assertFalse(wl.isHeld());
    }

    @Test
    public void menuSemConexaoOuSemNadaGuardadoSoAvisa() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        rede(false);
        LoginVisaoGeralTest.drawer(main, R.id.enviarpedidocliente);
        Ui.answer("Não há conexão com a Internet no momento para enviar os pedidos e clientes armazenados na memória!", DialogInterface.BUTTON_NEUTRAL);
        rede(true);
        LoginVisaoGeralTest.drawer(main, R.id.enviarpedidocliente);
        Ui.answer("Deseja enviar os clientes e pedidos", DialogInterface.BUTTON_POSITIVE);
        Ui.waitForDialog("Não há pedidos ou clientes armazenados na memória do telefone para serem enviados!");
    }

    @Test
    public void sessaoRecusadaGuardaOClienteEOServicoONaoPerde() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        addCliente add = ClientesTest.novo(ClientesTest.clientes(main));
        tabdadoscadastrais_add_cliente.mRazaoSocial.setText("Armazém Central Ltda");
        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        tabdadoscadastrais_add_cliente.mCNPJ.setText("55.666.777/0001-88");
        StandIn.fresh();   // the server forgot the session: its token is refused (401)
        ClientesTest.salvar(add);
        Ui.waitForDialog("O Cliente foi salvo na memória do telefone e será enviado automaticamente!");
        // under it, the dialog that asks for a new login
        ((AlertDialog) LoginVisaoGeralTest.shown("Necessário fazer o Login!")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.next(add, Login.class);
        assertFalse(LoginVisaoGeralTest.datauser(add).contains("token"));
        assertEquals(1, new database(add).listClientesSincronizar().size());

        // the alarm's run is refused too: the client stays for a later run
        dispararAlarme(main);
        rodarServico();
        assertEquals(1, new database(add).listClientesSincronizar().size());
        assertEquals(4, StandIn.state().getJSONArray("clientes").length());
    }

    /** The session is refused while the drawer sends a queued order: the user is told and the order stays queued. */
    @Test
    public void sessaoRecusadaAoEnviarPeloMenuAvisaEOPedidoFica() throws Exception {
        VisaoGeral main = salvarPedidoSemRede(PedidoTest.adicionarProduto(PedidoTest.novoPedido(
                Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira", "Calçados Passo Firme"),
                "Tênis Casual", "6", null, "3"), "Marcos Oliveira");
        StandIn.fresh();   // the server forgot the session: its token is refused (401)
        LoginVisaoGeralTest.drawer(main, R.id.enviarpedidocliente);
        Ui.answer("Deseja enviar os clientes e pedidos", DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor("the error", () -> "Ocorreu um erro inesperado ao enviar um pedido salvo na memória do telefone!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new database(main).listPedidosSincronizar().size());
    }

    /** Two edited clients and two new orders queued together, sent from the drawer: each arrives whole. */
    @Test
    public void variosEnviadosPeloMenuChegamCadaUmInteiro() throws Exception {
        VisaoGeral main = guardarVariosSemRede();
        enviarPeloMenu(main);
        conferirVariosNoServidor();
    }

    /** The same queue sent by the alarm's service. */
    @Test
    public void variosEnviadosPeloServicoChegamCadaUmInteiro() throws Exception {
        VisaoGeral main = guardarVariosSemRede();
        enviarPeloAlarme(main);
        conferirVariosNoServidor();
    }

    // ---------- steps ----------

    /** Turns the phone's connection off (false) or on again. */
    static void rede(boolean ligada) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ligada ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The drawer's "enviar pedidos e clientes", answered yes, until the local queue is empty. */
    static void enviarPeloMenu(VisaoGeral main) {
        LoginVisaoGeralTest.drawer(main, R.id.enviarpedidocliente);
        Ui.answer("Deseja enviar os clientes e pedidos", DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor("the queue to be sent", () -> filaVazia(main));
    }

    /** The 40-minute alarm goes off and its service runs until it stops, leaving the local queue empty. */
    static void enviarPeloAlarme(VisaoGeral main) throws Exception {
        dispararAlarme(main);
        rodarServico();
        assertTrue(filaVazia(main));
    }

    /** Nothing left in the local queue: no client, buyer or order. */
    static boolean filaVazia(Context c) {
        database db = new database(c);
        return db.listClientesSincronizar().isEmpty() && db.listPedidosSincronizar().isEmpty()
                && DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "sincronizar_compradorcliente") == 0;
    }

    /** The 40-minute alarm VisaoGeral set goes off: its PendingIntent is sent and the broadcast delivered. */
    static void dispararAlarme(Context c) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarme = Shadows.shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(40 * 60 * 1000L, alarme.getIntervalMs());
        alarme.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the broadcast started, as Android does (created, then its start command), until it stops itself. */
    static void rodarServico() {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.class.getName(), i.getComponent().getClassName());
        service s = Robolectric.buildService(service.class, i).create().startCommand(0, 1).get();
        Ui.waitFor("the service to do its work and stop", () -> Shadows.shadowOf(s).isStoppedBySelf());
    }

    /** Logs in as ana, then saves a new client and a new order with the connection off; returns the main screen. */
    static VisaoGeral guardarSemRede() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        addCliente add = ClientesTest.novo(ClientesTest.clientes(main));
        tabdadoscadastrais_add_cliente.mRazaoSocial.setText("Armazém Central Ltda");
        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        tabdadoscadastrais_add_cliente.mCNPJ.setText("55.666.777/0001-88");
        tabdadoscadastrais_add_cliente.mIsento.performClick();
        tabdadoscadastrais_add_cliente.mTelefone1.setText("(31) 3222-1000");
        tabdadoscadastrais_add_cliente.mAddEndereco.performClick();
        tabdadoscadastrais_add_cliente.selectEstado.setSelection(1);            // MG
        tabdadoscadastrais_add_cliente.selectTipoLogradouro.setSelection(2);    // Avenida
        tabdadoscadastrais_add_cliente.mCidade.setText("Belo Horizonte");
        tabdadoscadastrais_add_cliente.mLogradouro.setText("Amazonas, 900");
        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(1);
        tabcomprador_add_cliente.mNome1.setText("Rita Alves");
        rede(false);
        ClientesTest.salvar(add);
        Ui.answer("Não há conexão com a Internet no momento!", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("O cliente foi salvo na memório da telefone", DialogInterface.BUTTON_POSITIVE);
        main = Ui.next(add, VisaoGeral.class);
        rede(true);

        addPedido pedido = PedidoTest.novoPedido(main, "Comercial Oliveira", "Calçados Passo Firme");
        pedido = PedidoTest.adicionarProduto(pedido, "Tênis Casual", "6", null, "3");
        pedido = PedidoTest.adicionarProduto(pedido, "Sandália", "6", null, null);
        main = salvarPedidoSemRede(pedido, "Marcos Oliveira", "Paula Oliveira");

        database db = new database(main);
        assertEquals(1, db.listClientesSincronizar().size());
        assertEquals("true", db.listPedidosSincronizar().get(0).flagadicionar);   // queued as a new order
        assertEquals(5, StandIn.state().getJSONArray("pedidos").length());
        return main;
    }

    /** Logs in as ana, then edits a client and an order with the connection off; returns the main screen. */
    static VisaoGeral guardarEdicoesSemRede() throws Exception {
        VisaoGeral main = editarClienteSemRede(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class), "Comercial Oliveira Ltda", () -> {
            tabcomprador_add_cliente.mNome3.setText("Lia Souza");
            tabdadoscadastrais_cliente.mNomeFantasia.setText("Oliveira e Filhos");
        });

        editarPedido pedido = PedidoTest.abrirPedido(main, "2");   // 6 x Tênis Casual less 3%
        PedidoTest.botaoDoItem(pedido, 0, R.id.btnEditarItem).performClick();
        editarProduto item = Ui.next(pedido, editarProduto.class);
        Ui.waitFor("the item's quantity", () -> PedidoTest.texto(item, R.id.editTextQuantidade).equals("6"));
        Ui.type(item, R.id.editTextQuantidade, "12");
        item.findViewById(R.id.btnAtualizarProduto).performClick();
        editarPedido editado = Ui.next(item, editarPedido.class);
        Ui.waitFor("the order's tabs", () -> PedidoTest.texto(editado, R.id.textViewCliente).length() > 0);
        rede(false);
        editado.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Não há conexão com a Internet no momento!", DialogInterface.BUTTON_POSITIVE);
        // under it, the dialog that tells the order was queued
        ((AlertDialog) LoginVisaoGeralTest.shown("Pedido salvo na memória com sucesso.")).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        main = Ui.next(editado, VisaoGeral.class);
        rede(true);

        database db = new database(main);
        assertEquals(1, db.listClientesSincronizar().size());
        assertEquals(1, db.listPedidosSincronizar().size());
        assertEquals("Loja Oliveira", ClientesTest.clienteNoServidor("Comercial Oliveira Ltda").getString("nomefantasia"));
        return main;
    }

    /** Logs in as ana, then with the connection off adds a buyer to two clients and saves a new order for each; returns the main screen. */
    static VisaoGeral guardarVariosSemRede() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        main = editarClienteSemRede(main, "Comercial Oliveira Ltda", () -> tabcomprador_add_cliente.mNome3.setText("Lúcia Prado"));
        main = editarClienteSemRede(main, "Boutique Maria Flor ME", () -> tabcomprador_add_cliente.mNome2.setText("Otávio Reis"));
        main = salvarPedidoSemRede(PedidoTest.adicionarProduto(PedidoTest.novoPedido(main, "Comercial Oliveira", "Calçados Passo Firme"), "Tênis Casual", "6", null, "3"), "Marcos Oliveira");
        main = salvarPedidoSemRede(PedidoTest.adicionarProduto(PedidoTest.novoPedido(main, "Boutique Maria Flor", "Calçados Passo Firme"), "Sandália", "12", null, "3"), "Maria Flor");
        database db = new database(main);
        assertEquals(2, db.listClientesSincronizar().size());
        assertEquals(2, db.listPedidosSincronizar().size());
        return main;
    }

    /** Opens the client on its Comprador tab, makes the change and saves it with the connection off; returns the main screen. */
    static VisaoGeral editarClienteSemRede(VisaoGeral main, String cliente, Runnable mudanca) {
        editarCliente e = ClientesTest.abrir(ClientesTest.clientes(main), cliente);
        ((ViewPager) e.findViewById(R.id.container)).setCurrentItem(3);   // Comprador
        Ui.waitFor("the client's buyers", () -> tabcomprador_add_cliente.mNome1 != null
                && tabcomprador_add_cliente.mNome1 == e.findViewById(R.id.editTextNome1) && tabcomprador_add_cliente.mNome1.length() > 0);
        mudanca.run();
        rede(false);
        ClientesTest.salvar(e);
        Ui.answer("O cliente foi salvo na memória do telefone!", DialogInterface.BUTTON_POSITIVE);
        VisaoGeral depois = Ui.next(e, VisaoGeral.class);
        rede(true);
        return depois;
    }

    /** Picks "30/60", types the carrier, ticks the buyers and saves the order with the connection off; returns the main screen. */
    static VisaoGeral salvarPedidoSemRede(addPedido pedido, String... compradores) {
        Ui.waitFor("the Cadastro tab", () -> ((Spinner) pedido.findViewById(R.id.selectCondicaoPagamento)).getAdapter() != null);
        PedidoTest.escolher(pedido, R.id.selectCondicaoPagamento, "30/60");
        Ui.type(pedido, R.id.editTextTransportadora, "Transportes Rápido Sul");
        PedidoTest.marcarCompradores(pedido, compradores);
        rede(false);
        pedido.findViewById(R.id.btnSalvarPedido).performClick();
        Ui.answer("Deseja salvar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("O pedido será salvo na memória do telefone", DialogInterface.BUTTON_NEUTRAL);
        Ui.answer("Pedido salvo na memória com sucesso.", DialogInterface.BUTTON_NEUTRAL);
        VisaoGeral main = Ui.next(pedido, VisaoGeral.class);
        rede(true);
        return main;
    }

    /** Each client holds its own buyers; each order its own item with the values the app sent, its buyer and its total. */
    static void conferirVariosNoServidor() throws Exception {
        assertEquals(List.of("Marcos Oliveira", "Paula Oliveira", "Lúcia Prado"), ClientesTest.noServidor("compradores", "1", "nome"));
        assertEquals(List.of("Maria Flor", "Otávio Reis"), ClientesTest.noServidor("compradores", "2", "nome"));
        JSONArray pedidos = StandIn.state().getJSONArray("pedidos");
        assertEquals(7, pedidos.length());
        assertEquals(Set.of("1", "2"), Set.of(pedidos.getJSONObject(5).getString("cliente"), pedidos.getJSONObject(6).getString("cliente")));
        for (int i = 5; i < 7; i++) {
            JSONObject p = pedidos.getJSONObject(i);
            boolean oliveira = p.getString("cliente").equals("1");
            JSONArray itens = p.getJSONArray("itens");
            assertEquals(1, itens.length());
            assertEquals(oliveira ? "4" : "5", itens.getJSONObject(0).getString("produto"));
            // 6 x 149,90 less 3% and 12 x 79,90 less 3%
            assertEquals(oliveira ? "26.98" : "28.76", itens.getJSONObject(0).getString("valordesconto"));
            assertEquals(oliveira ? "872.42" : "930.04", itens.getJSONObject(0).getString("valortotalproduto"));
            assertEquals(oliveira ? "872.42" : "930.04", p.getString("totalpedido"));
            assertEquals(oliveira ? "Marcos Oliveira" : "Maria Flor", p.getString("comprador1"));
            assertEquals("", p.getString("comprador2"));
        }
    }

    /** The server holds the queued client with its buyer and the queued order with its items, buyers and totals. */
    static void conferirNoServidor() throws Exception {
        JSONObject c = ClientesTest.clienteNoServidor("Armazém Central Ltda");
        assertEquals("55666777000188", c.getString("cnpj"));
        assertEquals("true", c.getString("isento"));
        assertEquals("2", c.getString("idestado"));
        assertEquals("2", c.getString("idtipoLogradouro"));
        assertEquals("4", c.getString("idcidadeselecionada"));
        assertEquals(List.of("Rita Alves"), ClientesTest.noServidor("compradores", c.getString("id"), "nome"));

        JSONArray pedidos = StandIn.state().getJSONArray("pedidos");
        assertEquals(6, pedidos.length());
        JSONObject p = pedidos.getJSONObject(5);
        assertEquals("1", p.getString("cliente"));
        assertEquals("2", p.getString("fornecedor"));
        assertEquals("5", p.getString("cp"));
        assertEquals("Transportes Rápido Sul", p.getString("transportadora"));
        assertEquals("Marcos Oliveira", p.getString("comprador1"));
        assertEquals("Paula Oliveira", p.getString("comprador2"));
        assertEquals(2, p.getJSONArray("itens").length());
        assertEquals("1351.82", p.getString("totalpedido"));   // 6 x 149,90 less 3% = 872,42 + 6 x 79,90 = 479,40
    }
}
