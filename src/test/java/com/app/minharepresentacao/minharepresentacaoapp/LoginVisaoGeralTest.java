/*
 * Robolectric tests drive the Login and VisaoGeral screens the way a user would. They check the
 * saved "datauser" preferences, the recent-order cards, the local database after the download, and
 * the dialogs for updates, refused tokens and a lost connection. StandIn.fresh() runs before every
 * test. The tests' own comments treat that call as a server restart that drops every handed-out
 * token, so several tests call it again mid-test to force a refusal. The static helpers read the
 * preferences, lay out the card list to read its order numbers, find a showing dialog by its
 * message, and log in up to VisaoGeral's intent without launching it. They also fire drawer items.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, the main screen (VisaoGeral) and its drawer, the version and token checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginVisaoGeralTest {

    /**
     * shown() matches this as a substring of the dialog message, so the real message may carry
     * more text around it.
     */
    static final String ATUALIZACAO = "Necessário fazer a atualização";

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    static SharedPreferences datauser(Context c) {
        // The tests read the token, the user and the "dataatualizacaoapp" timestamp from this
        // preferences file, and one test writes the timestamp back.
        return c.getSharedPreferences("datauser", Context.MODE_PRIVATE);
    }

    /** The order numbers on the cards, top to bottom. */
    static List<String> cards(VisaoGeral main) {
        RecyclerView rv = main.findViewById(R.id.card_ultimos_pedidos);
        // The adapter is set asynchronously after the download, so the measure and layout below
        // would find nothing before it.
        Ui.waitFor("the recent orders", () -> rv.getAdapter() != null);
        // A RecyclerView only creates children for the area it is laid out in, so the tall exact
        // size lets it bind a row for every card that fits in 8000 pixels.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> ids = new ArrayList<>();
        // Children are read in layout order, so the list goes top to bottom, for example "#4"
        // first when the newest order is 4.
        for (int i = 0; i < rv.getChildCount(); i++) {
            ids.add(((TextView) rv.getChildAt(i).findViewById(R.id.textViewId)).getText().toString());
        }
        return ids;
    }

    /** A dialog on the screen whose message holds the text (not only the newest), or null. */
    static Dialog shown(String text) {
        // The shown-dialogs list can still hold dialogs that were dismissed, which is why
        // isShowing() is checked too.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View m = d.findViewById(android.R.id.message);
            // A dialog without a standard message TextView is skipped, so a custom-layout dialog
            // is never returned.
            if (d.isShowing() && m instanceof TextView && ((TextView) m).getText().toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Logs in on a new Login screen and returns its intent for VisaoGeral, whose download hasn't started. */
    static Intent aposLogin(String email, String senha) {
        Login login = Ui.digitarLogin(email, senha);
        // peek waits without consuming the intent; getNextStartedActivity then takes it, so
        // VisaoGeral is recorded but never launched.
        Ui.waitFor("VisaoGeral to be started", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        // Callers build VisaoGeral from this intent themselves, which lets them change the server
        // or the network before its download runs.
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, without opening the drawer.
     */
    static void drawer(VisaoGeral main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void logsInDownloadsAndShowsTheMainScreen() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        SharedPreferences prefs = datauser(main);
        assertTrue(prefs.getString("token", "").length() > 0);
        assertEquals("ana@representacao.example", prefs.getString("user", ""));
        assertFalse(prefs.contains("password"));   // the password is not kept on the phone
        assertEquals("Ana Souza", ((TextView) main.findViewById(R.id.usuario)).getText().toString());
        // The expected name is read from StandIn's current state rather than written out, so the
        // test follows whatever representation comes first there.
        assertEquals(StandIn.state().getJSONArray("representacoes").getJSONObject(0).getString("nome"),
                ((TextView) main.findViewById(R.id.representante)).getText().toString());
        assertEquals(Arrays.asList("#4", "#3", "#2", "#1"), cards(main));
        // the download is in SQLite: the representation's 6 products and 3 clients
        database db = new database(main);
        // Each supplier key holds three products, which together make the six in the comment
        // above.
        assertEquals(3, db.listProdutos("1").size());
        assertEquals(3, db.listProdutos("2").size());
        assertEquals(3, db.listClientes().size());
        // the seed's app version is 59: no update dialog
        assertNull(shown(ATUALIZACAO));
    }

    @Test
    public void fieldErrorsAndWrongPassword() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText email = login.findViewById(R.id.email), senha = login.findViewById(R.id.password);
        View entrar = login.findViewById(R.id.email_sign_in_button);
        // With both fields empty, both errors are set on the same click.
        entrar.performClick();
        assertEquals("Informe o seu email cadastrado!", String.valueOf(email.getError()));
        assertEquals("Informe a sua senha de acesso", String.valueOf(senha.getError()));
        // An address without '@' fails the format check, and the valid password clears the earlier
        // password error to null.
        Ui.type(login, R.id.email, "ana.representacao.example");
        Ui.type(login, R.id.password, "ana123");
        entrar.performClick();
        assertEquals("Informe um email válido", String.valueOf(email.getError()));
        assertNull(senha.getError());
        Ui.type(login, R.id.email, "ana@representacao.example");
        Ui.type(login, R.id.password, "ana124");
        entrar.performClick();
        Ui.waitForDialog("Não foi possível encontrar um usuário através do email e senha informados!");
        assertFalse(datauser(login).contains("token"));
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        // the server can't be reached: the spinner closes and the error shows
        StandIn.parar();
        Ui.type(login, R.id.password, "ana123");
        entrar.performClick();
        Ui.waitForDialog("Ocorreu um erro inesperado ao fazer o login.");
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void reopeningWithTheSavedTokenGoesStraightToTheMainScreen() {
        Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        // With a token already saved, a new Login hides its form and forwards straight away.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.login_form).getVisibility());
        VisaoGeral main = Ui.next(again, VisaoGeral.class);
        // The "login" extra is false on this path, unlike the intent that follows a typed login.
        assertFalse(main.getIntent().getBooleanExtra("login", false));
        assertEquals(Arrays.asList("#4", "#3", "#2", "#1"), cards(main));
        assertEquals("Ana Souza", ((TextView) main.findViewById(R.id.usuario)).getText().toString());
        // the server accepted the token (util.checkValidationToken): the user stays here
        assertNull(Shadows.shadowOf(main).peekNextStartedActivity());
        assertTrue(datauser(main).contains("token"));
    }

    @Test
    public void recentOrdersNewestFirstAndTheSearchFiltersThem() {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        assertEquals(Arrays.asList("#4", "#3", "#2", "#1"), cards(main));
        SearchView busca = main.findViewById(R.id.searchPedido);
        // by client, supplier, seller, order number; empty shows all again
        String[][] casos = {{"oliveira", "[#3, #1]"}, {"passo firme", "[#3, #2]"}, {"eduarda", "[#4, #2]"}, {"4", "[#4]"},
                {"", "[#4, #3, #2, #1]"}};
        for (String[] c : casos) {
            busca.setQuery(c[0], false);
            // The wait is needed because the filtered list appears after setQuery returns, not at
            // once.
            Ui.waitFor("the orders matching \"" + c[0] + "\"", () -> cards(main).toString().equals(c[1]));
        }
        // The no-orders message stays hidden once the empty query brings every card back.
        assertEquals(View.GONE, main.findViewById(R.id.textViewMensagemSemPedido).getVisibility());
    }

    @Test
    public void atualizarDadosBringsWhatChangedOnTheServer() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        // meanwhile Bruno saves an order from his phone
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        JSONArray itens = new JSONArray().put(new JSONObject().put("codigoproduto", "5").put("qtdeProduto", "2")
                .put("valorunitario", "79.9").put("iddesconto", "-1").put("valordesconto", "0").put("valortotalproduto", "159.8").put("quantidade", "2"));
        // Bruno's order goes in through servicehttp directly with his own token, so Ana's screen
        // knows nothing of it until it refreshes.
        JSONObject r = servicehttp.addPedido(servicehttp.login("bruno@representacao.example", "bruno123", "prod").token, "prod", "-1", hoje,
                "4", "10", "2", "2", "", "Retira no local", "159.8", "0", "", "false", "true", itens, new JSONArray(), "0", "0");
        // The "dados" field holds JSON as a string, so it is parsed a second time to read the new
        // order number.
        String novo = new JSONObject(r.getString("dados")).getString("pedido");
        // Index 5 is the sixth entry, the first one after the five orders the state starts with.
        assertEquals("2", StandIn.state().getJSONArray("pedidos").getJSONObject(5).getString("vendedor"));

        drawer(main, R.id.atualizardados);
        Ui.answer("Deseja atualizar os dados cadastrais de clientes, pedidos e outros ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Atualizado com sucesso!", DialogInterface.BUTTON_NEUTRAL);
        // After the update the screen opens a fresh VisaoGeral, and that new screen is the one
        // checked.
        VisaoGeral again = Ui.next(main, VisaoGeral.class);
        assertEquals(Arrays.asList("#" + novo, "#4", "#3", "#2", "#1"), cards(again));
        RecyclerView rv = again.findViewById(R.id.card_ultimos_pedidos);
        assertEquals("Bruno Lima", ((TextView) rv.getChildAt(0).findViewById(R.id.textViewVendedor)).getText().toString());
        // the incremental download replaced the rows it brought again, nothing doubled
        assertEquals(3, new database(again).listClientes().size());
        assertEquals(3, new database(again).listProdutos("2").size());
    }

    @Test
    public void logoutRemovesTheTokenAndGoesToLogin() {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        drawer(main, R.id.logout);
        Ui.answer("Deseja sair ?", DialogInterface.BUTTON_POSITIVE);
        Login login = Ui.next(main, Login.class);
        // The drawer's logout closes the main screen, so Back cannot return to it.
        assertTrue(main.isFinishing());
        assertFalse(datauser(login).contains("token"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateDialog() throws Exception {
        // The argument raises the server's current app version to 60, one above the 59 the login
        // test relies on.
        StandIn.fresh("-Dstandin.versaoappatual=60");
        // VisaoGeral is launched from the login's intent, so its download and version check run.
        VisaoGeral download = Ui.next(Ui.digitarLogin("ana@representacao.example", "ana123"), VisaoGeral.class);
        Ui.waitFor("the update dialog", () -> shown(ATUALIZACAO) != null);
        ((AlertDialog) shown(ATUALIZACAO)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor("the store page", () -> Shadows.shadowOf(download).peekNextStartedActivity() != null);
        Intent loja = Shadows.shadowOf(download).getNextStartedActivity();
        assertEquals("market://details?id=com.appminharepresentacao", loja.getDataString());
    }

    @Test
    public void aRefusedTokenOnTheVersionCheckSendsToLogin() throws Exception {
        VisaoGeral first = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        StandIn.fresh();   // the server restarts: the token it handed out is no longer accepted
        // five hours later the version check is due again
        datauser(first).edit().putString("dataatualizacaoapp",
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() - 5 * 3600000L))).commit();
        // The reopened app runs that version check with the refused token, which raises the login
        // dialog below.
        VisaoGeral main = Ui.next(Robolectric.buildActivity(Login.class).setup().get(), VisaoGeral.class);
        Ui.answer("Necessário fazer o Login!", DialogInterface.BUTTON_POSITIVE);
        Login login = Ui.next(main, Login.class);
        assertFalse(datauser(login).contains("token"));
    }

    @Test
    public void aRefusedTokenSendsToLogin() throws Exception {
        Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        StandIn.fresh();   // the server restarts: the token it handed out is no longer accepted
        VisaoGeral main = Ui.next(Robolectric.buildActivity(Login.class).setup().get(), VisaoGeral.class);
        Login login = Ui.next(main, Login.class);
        assertTrue(main.isFinishing());
        assertFalse(datauser(login).contains("token"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        // the version check was not due (it ran at the login): the token check sent the user back
        assertNull(shown("Necessário fazer o Login!"));

        // the session is refused on the download that follows a login: its error, then Login
        Intent download = aposLogin("ana@representacao.example", "ana123");
        // The token from this new login is dropped before VisaoGeral's download has used it.
        StandIn.fresh();
        VisaoGeral recusada = Robolectric.buildActivity(VisaoGeral.class, download).setup().get();
        Ui.answer("Ocorreu um erro inesperado ao atualizar os dados cadastrais.", DialogInterface.BUTTON_NEUTRAL);
        // The error makes VisaoGeral restart itself first, and only then move on to Login, hence
        // the two hops.
        assertFalse(datauser(Ui.next(Ui.next(recusada, VisaoGeral.class), Login.class)).contains("token"));
    }

    @Test
    public void leavingDuringTheDownloadStartsItAgainOnReturn() throws Exception {
        Intent download = aposLogin("ana@representacao.example", "ana123");
        // the phone is busy: the screen's tasks wait in line, and the user leaves before they end
        CountDownLatch ocupado = new CountDownLatch(1);
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time, so this blocked task holds back every
        // AsyncTask the screen queues behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                ocupado.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<VisaoGeral> c = Robolectric.buildActivity(VisaoGeral.class, download).setup();
        // The screen is left while its download is still queued.
        c.pause().stop();
        ocupado.countDown();
        // The queued tasks run to completion while the screen is stopped.
        Ui.settle();
        // On return the download has to start again and show its success message.
        c.restart().resume();
        Ui.answer("Atualizado com sucesso!", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.formvisaogeral).getVisibility());
        assertEquals(3, new database(c.get()).listClientes().size());
    }

    @Test
    public void withoutConnectionAfterLoginTheDrawerStillWorks() {
        Intent download = aposLogin("ana@representacao.example", "ana123");
        // The network is off before VisaoGeral starts, so the download after login cannot finish.
        SincronizarTest.rede(false);
        VisaoGeral main = Robolectric.buildActivity(VisaoGeral.class, download).setup().get();
        Ui.answer("Não há conexão com a Internet no momento para finalizar o cadastro dos dados cadastrais!", DialogInterface.BUTTON_NEUTRAL);
        Ui.settle();
        // Even with the download unfinished, the drawer's new-order item still opens client
        // selection.
        drawer(main, R.id.cadastrarpedido);
        Ui.next(main, selecionarCliente.class);
    }
}
