/*
 * Robolectric tests that drive the client screens from login: the client list and its search, the
 * message shown when there is no representation, adding a client with buyers, editing one with its
 * last orders and products, and deleting and adding visits. Static helpers open screens, save and
 * switch tabs, and ClienteRegrasTest reuses them. They wait on view state before returning,
 * because the lists and tabs fill after the screens start. Other helpers read the server's JSON so
 * the assertions check what was sent. tocarDia taps a calendar day through the platform's month
 * views.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import layout.tabcomprador_add_cliente;
import layout.tabdadoscadastrais_add_cliente;
import layout.tabdadoscadastrais_cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Clients, their jobs run from Login: client list, add, edit, visits. */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * JUnit runs this before every test method.
     */
    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    /** The drawer item "Clientes", up to the loaded list. */
    static selecionarCliente clientes(VisaoGeral main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cliente, 0);
        selecionarCliente lista = Ui.next(main, selecionarCliente.class);
        // Callers read rows right after this returns, so the adapter must already be set.
        Ui.waitFor("the client list", () -> ((ListView) lista.findViewById(R.id.listViewCliente)).getAdapter() != null);
        return lista;
    }

    /**
     * Reads through the adapter, so after a search only the filtered rows come back, in display
     * order.
     */
    static List<String> nomes(selecionarCliente lista) {
        ListView lv = lista.findViewById(R.id.listViewCliente);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(lv.getAdapter().getItem(i).toString());
        return l;
    }

    /** Taps the client in the list and waits for its tabs and its downloaded last orders. */
    static editarCliente abrir(selecionarCliente lista, String nome) {
        ListView lv = lista.findViewById(R.id.listViewCliente);
        // The name must be shown, because its index becomes the tapped position.
        int pos = nomes(lista).indexOf(nome);
        // A row view from the adapter plus performItemClick fires the list's OnItemClickListener
        // as a tap does; position and id are both the index.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        editarCliente e = Ui.next(lista, editarCliente.class);
        Ui.waitFor("the client's tabs and last orders", () -> ((ViewPager) e.findViewById(R.id.container)).getAdapter() != null && e.mUltimos == null);
        // mRazaoSocial is static and may still point at an earlier screen's field, so the identity
        // check ties it to this activity before its text is compared.
        Ui.waitFor("the client's data", () -> e.findViewById(R.id.editTextRazaoSocial) == tabdadoscadastrais_cliente.mRazaoSocial
                && tabdadoscadastrais_cliente.mRazaoSocial.getText().toString().equals(nome));
        return e;
    }

    /** The add screen from the list's button, with its spinners filled from the database. */
    static addCliente novo(selecionarCliente lista) {
        lista.findViewById(R.id.btnAddCliente).performClick();
        addCliente add = Ui.next(lista, addCliente.class);
        // Same identity check for the add form; a non-null selectEstado adapter means the spinners
        // are filled.
        Ui.waitFor("the add form", () -> add.findViewById(R.id.editTextRazaoSocial) == tabdadoscadastrais_add_cliente.mRazaoSocial
                && tabdadoscadastrais_add_cliente.selectEstado.getAdapter() != null);
        return add;
    }

    /**
     * Takes any Activity because the add and edit screens share btnSalvarCliente and the same
     * confirmation question.
     */
    static void salvar(android.app.Activity tela) {
        tela.findViewById(R.id.btnSalvarCliente).performClick();
        Ui.answer("Deseja salvar o cliente ?", DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Selecting the page makes its fragment build its view; recycler ids differ per tab, for
     * example recycler2 for last orders and recycler1 for products.
     */
    static RecyclerView aba(editarCliente e, int posicao, int recycler) {
        ((ViewPager) e.findViewById(R.id.container)).setCurrentItem(posicao);
        Ui.waitFor("the list of tab " + posicao, () -> {
            RecyclerView r = e.findViewById(recycler);
            return r != null && r.getAdapter() != null;
        });
        return e.findViewById(recycler);
    }

    /**
     * Linear scan by exact name that returns the first match or null, so callers' getString on a
     * missing client throws.
     */
    static JSONObject clienteNoServidor(String nome) throws Exception {
        JSONArray a = StandIn.state().getJSONArray("clientes");
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("nome").equals(nome)) return a.getJSONObject(i);
        }
        return null;
    }

    /** One field of the client's rows of a collection (compradores, visitas) on the server. */
    static List<String> noServidor(String colecao, String idcliente, String campo) throws Exception {
        JSONArray a = StandIn.state().getJSONArray(colecao);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("idcliente").equals(idcliente)) l.add(a.getJSONObject(i).getString(campo));
        }
        return l;
    }

    /** Taps the day on the month the calendar shows, as a finger does. */
    static void tocarDia(CalendarView calendario, int dia) throws Exception {
        // Idling the main looper for 100 ms lets the month views be created and laid out before
        // they are searched.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lets the months be laid out
        Calendar mostrado = Calendar.getInstance();
        // The month of the calendar's current date is taken as the month on screen.
        mostrado.setTimeInMillis(calendario.getDate());
        List<View> meses = new ArrayList<>();
        // The calendar can hold views for neighbouring months, so every one is collected and
        // matched below.
        juntarMeses(calendario, meses);
        for (View mes : meses) {
            if (campo(mes, "mYear") == mostrado.get(Calendar.YEAR) && campo(mes, "mMonth") == mostrado.get(Calendar.MONTH)) {
                Rect r = new Rect();
                // getBoundsForDay fills r with the day cell's bounds in the month view's
                // coordinates, and the touch lands at its centre.
                Method celula = mes.getClass().getMethod("getBoundsForDay", int.class, Rect.class);
                celula.setAccessible(true);
                celula.invoke(mes, dia, r);
                long t = SystemClock.uptimeMillis();
                // DOWN then UP 50 ms later at one point forms a tap; for example, day 20 on June
                // 2025 becomes the visit date 20/06/2025.
                mes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
                mes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
                return;
            }
        }
        // Reached when no collected month view matches the calendar's year and month.
        throw new AssertionError("no month shown");
    }

    /**
     * getDeclaredField sees only fields declared by the runtime class itself, not by its
     * superclasses.
     */
    private static int campo(View mes, String nome) throws Exception {
        Field f = mes.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.getInt(mes);
    }

    /**
     * Depth-first walk that matches on the simple class name rather than instanceof, so the month
     * class never has to be referenced.
     */
    private static void juntarMeses(View v, List<View> meses) {
        if (v.getClass().getSimpleName().equals("SimpleMonthView")) {
            meses.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                juntarMeses(((ViewGroup) v).getChildAt(i), meses);
            }
        }
    }

    @Test
    public void listaPorNomeEPesquisa() {
        selecionarCliente lista = clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class));
        // The expected list is in the order in which the rows are shown.
        assertEquals(List.of("Boutique Maria Flor ME", "Comercial Oliveira Ltda", "João Pereira da Silva"), nomes(lista));

        ((SearchView) lista.findViewById(R.id.textSearch)).setQuery("oliv", false);
        Ui.waitFor("the filtered list", () -> nomes(lista).size() == 1);
        assertEquals("Comercial Oliveira Ltda", nomes(lista).get(0));
    }

    @Test
    public void semClientesMostraAMensagem() {
        // Carla has no representation: after the download she gets the welcome screen; the app
        // reopened with her token goes to the main screen.
        Ui.entrar("carla@representacao.example", "carla123", BemVindo2Activity.class);
        VisaoGeral main = Ui.next(Robolectric.buildActivity(Login.class).setup().get(), VisaoGeral.class);
        Ui.waitFor("the main screen's data", () -> main.user != null);
        clientes(main);
        // With no representation, a dialog asking to register it first is expected instead of a
        // usable list.
        Ui.waitForDialog("cadastrar a Representação Comercial antes de cadastrar o cliente");
    }

    @Test
    public void adicionaClienteComCompradores() throws Exception {
        addCliente add = novo(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)));
        tabdadoscadastrais_add_cliente.mRazaoSocial.setText("Armazém Central Ltda");
        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        assertEquals(View.VISIBLE, tabdadoscadastrais_add_cliente.mCNPJ.getVisibility());
        // Typed with its mask; the server later holds only the digits, 55666777000188.
        tabdadoscadastrais_add_cliente.mCNPJ.setText("55.666.777/0001-88");
        // Tapping isento fills the inscrição field with ISENTO, and the server stores isento as
        // "true".
        tabdadoscadastrais_add_cliente.mIsento.performClick();
        assertEquals("ISENTO", tabdadoscadastrais_add_cliente.mInscricao.getText().toString());
        tabdadoscadastrais_add_cliente.mTelefone1.setText("(11) 3222-1000");
        tabdadoscadastrais_add_cliente.mEmail1.setText("compras@armazem.example");
        tabdadoscadastrais_add_cliente.mEmail2.setText("financeiro@armazem.example");
        tabdadoscadastrais_add_cliente.mEmail3.setText("diretoria@armazem.example");
        tabdadoscadastrais_add_cliente.mAddEndereco.performClick();
        assertEquals(View.VISIBLE, tabdadoscadastrais_add_cliente.selectEstado.getVisibility());
        // Spinner position 1 shows MG, and the server later stores idestado "2" for it.
        assertEquals("MG", tabdadoscadastrais_add_cliente.selectEstado.getAdapter().getItem(1).toString());
        tabdadoscadastrais_add_cliente.selectEstado.setSelection(1);
        tabdadoscadastrais_add_cliente.selectTipoLogradouro.setSelection(2);   // Avenida, after Alameda
        tabdadoscadastrais_add_cliente.mCidade.setText("Belo Horizonte");
        tabdadoscadastrais_add_cliente.mLogradouro.setText("Amazonas, 900");
        ((ViewPager) add.findViewById(R.id.container)).setCurrentItem(1);
        tabcomprador_add_cliente.mNome1.setText("Rita Alves");
        tabcomprador_add_cliente.mCargo1.setText("Compradora");
        tabcomprador_add_cliente.mE1.setText("rita@armazem.example");
        // A buyer with only a name is still sent, and its email1 arrives as an empty string.
        tabcomprador_add_cliente.mNome2.setText("Caio Nunes");
        salvar(add);

        VisaoGeral main = Ui.next(add, VisaoGeral.class);
        assertEquals("Cliente adicionado com sucesso!", ShadowToast.getTextOfLatestToast());
        JSONObject c = clienteNoServidor("Armazém Central Ltda");
        assertEquals("55666777000188", c.getString("cnpj"));
        assertEquals("true", c.getString("isento"));
        assertEquals("financeiro@armazem.example", c.getString("email2"));
        assertEquals("diretoria@armazem.example", c.getString("email3"));
        assertEquals("2", c.getString("idestado"));
        assertEquals("2", c.getString("idtipoLogradouro"));
        assertEquals("4", c.getString("idcidadeselecionada"));
        assertEquals(List.of("Rita Alves", "Caio Nunes"), noServidor("compradores", c.getString("id"), "nome"));
        assertEquals(List.of("rita@armazem.example", ""), noServidor("compradores", c.getString("id"), "email1"));
        // A freshly opened list shows the new client.
        assertTrue(nomes(clientes(main)).contains("Armazém Central Ltda"));
    }

    @Test
    public void editaClienteComUltimosPedidosEProdutos() throws Exception {
        editarCliente e = abrir(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)), "Comercial Oliveira Ltda");
        TabLayout tabs = e.findViewById(R.id.tabs);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titulos.add(tabs.getTabAt(i).getText().toString());
        // Five tabs for this user's plan; ClienteRegrasTest checks the one-tab plan.
        assertEquals(List.of("Dados", "Visita", "Pedido", "Comprador", "Produto"), titulos);
        // The last-orders tab holds 2 rows and the products tab 4, both downloaded when the client
        // was opened.
        assertEquals(2, aba(e, 2, R.id.recycler2).getAdapter().getItemCount());
        assertEquals(4, aba(e, 4, R.id.recycler1).getAdapter().getItemCount());

        // The buyers fill in later, so the edits below wait until the loaded second buyer is
        // present.
        Ui.waitFor("the client's buyers", () -> tabcomprador_add_cliente.mNome2.getText().toString().equals("Paula Oliveira"));
        tabcomprador_add_cliente.mCargo2.setText("Gerente financeira");
        tabcomprador_add_cliente.mNome3.setText("Lia Souza");
        tabdadoscadastrais_cliente.mNomeFantasia.setText("Oliveira e Filhos");
        tabdadoscadastrais_cliente.mEmail3.setText("vendas@oliveira.example");
        salvar(e);

        VisaoGeral main = Ui.next(e, VisaoGeral.class);
        assertEquals("Cliente atualizado com sucesso!", ShadowToast.getTextOfLatestToast());
        JSONObject c = clienteNoServidor("Comercial Oliveira Ltda");
        assertEquals("Oliveira e Filhos", c.getString("nomefantasia"));
        // A field that was not edited keeps its previous server value.
        assertEquals("financeiro@oliveira.example", c.getString("email2"));
        assertEquals("vendas@oliveira.example", c.getString("email3"));
        // Existing buyers keep their order and the new third buyer is appended, with an empty
        // cargo as the next assertion shows.
        assertEquals(List.of("Marcos Oliveira", "Paula Oliveira", "Lia Souza"), noServidor("compradores", "1", "nome"));
        assertEquals(List.of("Gerente de compras", "Gerente financeira", ""), noServidor("compradores", "1", "cargo"));
        // Reopening the client shows the saved fantasy name.
        abrir(clientes(main), "Comercial Oliveira Ltda");
        assertEquals("Oliveira e Filhos", tabdadoscadastrais_cliente.mNomeFantasia.getText().toString());
    }

    @Test
    public void visitasExcluiPerguntandoEAdicionaNaProximaGravacao() throws Exception {
        editarCliente e = abrir(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)), "Comercial Oliveira Ltda");
        RecyclerView visitas = aba(e, 1, R.id.recycler3);
        assertEquals(2, visitas.getAdapter().getItemCount());
        // measure and layout give the RecyclerView a size so it creates its child views; without
        // them getChildAt(0) would be null.
        visitas.measure(0, 0);
        visitas.layout(0, 0, 1000, 2000);
        visitas.getChildAt(0).findViewById(R.id.btnDeleteItem).performClick();
        Ui.answer("Deseja excluir essa visita ?", DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete removes the row locally, from 2 to 1.
        assertEquals(1, visitas.getAdapter().getItemCount());

        e.findViewById(R.id.btnAddVisita).performClick();
        addVisita nova = Ui.next(e, addVisita.class);
        Calendar dia = Calendar.getInstance();
        // June 5 at noon puts June 2025 on screen, so tocarDia picks 20 June.
        dia.set(2025, Calendar.JUNE, 5, 12, 0);
        CalendarView calendario = nova.findViewById(R.id.textViewDataVisita);
        calendario.setDate(dia.getTimeInMillis());
        tocarDia(calendario, 20);
        Ui.type(nova, R.id.editTextDescricaoVisita, "Levou o catálogo de verão");
        nova.findViewById(R.id.btnSalvarVisita).performClick();
        assertEquals("Visita cadastrada com sucesso!", ShadowToast.getTextOfLatestToast());

        editarCliente e2 = Ui.next(nova, editarCliente.class);
        Ui.waitFor("the client's tabs", () -> ((ViewPager) e2.findViewById(R.id.container)).getAdapter() != null && e2.mUltimos == null);
        // The visit tab shows the kept visit plus the new one.
        assertEquals(2, aba(e2, 1, R.id.recycler3).getAdapter().getItemCount());
        // back on the client screen, its last orders and products are downloaded again, not doubled
        assertEquals(2, aba(e2, 2, R.id.recycler2).getAdapter().getItemCount());
        assertEquals(4, aba(e2, 4, R.id.recycler1).getAdapter().getItemCount());
        // Before the client is saved, the server still holds both original visits, so neither the
        // delete nor the new visit has been sent yet.
        assertEquals(List.of("05/03/2025", "12/04/2025"), noServidor("visitas", "1", "datavisita"));
        salvar(e2);

        Ui.next(e2, VisaoGeral.class);
        // After saving, 05/03 is gone and 20/06 follows the kept visit.
        assertEquals(List.of("12/04/2025", "20/06/2025"), noServidor("visitas", "1", "datavisita"));
        assertEquals("Levou o catálogo de verão", noServidor("visitas", "1", "descricaovisita").get(1));
    }
}
