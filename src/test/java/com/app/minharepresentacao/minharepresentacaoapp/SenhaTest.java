/*
 * Tests the two password flows against StandIn's server state and outbox. renovarSenha, reached
 * from Login's link, mails a generated password that replaces the stored one. alterarSenha, from
 * the drawer, sets a typed one. Each flow then proves the switch by logging in: loginRecusado
 * expects the old password to be refused and entrar expects the new one to pass. Empty or unknown
 * input must leave both the outbox and the stored password untouched.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password (renovarSenha from Login) and change password (alterarSenha from the drawer). */
@RunWith(RobolectricTestRunner.class)
public class SenhaTest {

    /**
     * senhaNoServidor reads index 0 of "usuarios", so this e-mail must belong to the first seeded
     * user.
     */
    static final String ANA = "ana@representacao.example";

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    /** Ana's password as the stand-in holds it. */
    static String senhaNoServidor() throws Exception {
        return StandIn.state().getJSONArray("usuarios").getJSONObject(0).getString("senha");
    }

    /** Types Ana's login with that password on the Login screen and waits for the "not found" dialog. */
    static void loginRecusado(Login login, String senha) {
        Ui.type(login, R.id.email, ANA);
        Ui.type(login, R.id.password, senha);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Returns only after the dialog for unmatched e-mail and password appears.
        Ui.waitForDialog("Não foi possível encontrar um usuário através do email e senha informados!");
    }

    static renovarSenha esqueceuSenha() {
        // Login is built directly because this flow starts without a session.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.linkEsqueceuSenha).performClick();
        return Ui.next(login, renovarSenha.class);
    }

    @Test
    public void forgotPasswordMailsANewOneThatReplacesTheOld() throws Exception {
        renovarSenha tela = esqueceuSenha();
        Ui.type(tela, R.id.editTextEmail, ANA);
        tela.findViewById(R.id.btnNovaSenha).performClick();
        Ui.answer("Uma nova senha de acesso foi enviada para o email " + ANA, DialogInterface.BUTTON_POSITIVE);
        Login login = Ui.next(tela, Login.class);
        assertTrue(tela.isFinishing());
        List<JSONObject> mails = StandIn.outbox();
        // Exactly one mail, addressed to ANA as the first "para" entry.
        assertEquals(1, mails.size());
        assertEquals(ANA, mails.get(0).getJSONArray("para").getString(0));
        String nova = mails.get(0).getString("senha");
        // The mailed password is the one now stored, and the next lines show it replaces "ana123".
        assertEquals(nova, senhaNoServidor());
        loginRecusado(login, "ana123");
        VisaoGeral main = Ui.entrar(ANA, nova, VisaoGeral.class);
        // The login preferences keep no "password" key after a successful login.
        assertFalse(LoginVisaoGeralTest.datauser(main).contains("password"));
    }

    @Test
    public void changePasswordFromTheDrawer() throws Exception {
        VisaoGeral main = Ui.entrar(ANA, "ana123", VisaoGeral.class);
        LoginVisaoGeralTest.drawer(main, R.id.alterarsenha);
        alterarSenha tela = Ui.next(main, alterarSenha.class);
        Ui.type(tela, R.id.editTextNovaSenha, "nova456");
        tela.findViewById(R.id.btnNovaSenha).performClick();
        // The change dialog also reports an e-mail to the account.
        Ui.answer("A sua nova senha de acesso foi enviada para o email " + ANA, DialogInterface.BUTTON_POSITIVE);
        assertTrue(tela.isFinishing());
        assertEquals("nova456", senhaNoServidor());
        assertFalse(LoginVisaoGeralTest.datauser(main).contains("password"));
        // the session goes on with its token; after a logout the next login needs the new password
        LoginVisaoGeralTest.drawer(main, R.id.logout);
        Ui.answer("Deseja sair ?", DialogInterface.BUTTON_POSITIVE);
        loginRecusado(Ui.next(main, Login.class), "ana123");
        Ui.entrar(ANA, "nova456", VisaoGeral.class);
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() throws Exception {
        renovarSenha renovar = esqueceuSenha();
        renovar.findViewById(R.id.btnNovaSenha).performClick();
        EditText email = renovar.findViewById(R.id.editTextEmail);
        // Clicking with an empty e-mail sets the field error and makes no request.
        Ui.waitFor("the e-mail's error", () -> email.getError() != null);
        assertEquals("Informe o email que receberá a nova senha!", email.getError().toString());
        // an e-mail the server doesn't know: the error dialog, nothing mailed
        Ui.type(renovar, R.id.editTextEmail, "ninguem@representacao.example");
        renovar.findViewById(R.id.btnNovaSenha).performClick();
        // An e-mail the server doesn't know shows the generic error dialog, and nothing is mailed.
        Ui.waitForDialog("Ocorreu um erro inesperado ao renovar a sua senha de acesso");
        assertTrue(StandIn.outbox().isEmpty());

        VisaoGeral main = Ui.entrar(ANA, "ana123", VisaoGeral.class);
        LoginVisaoGeralTest.drawer(main, R.id.alterarsenha);
        alterarSenha alterar = Ui.next(main, alterarSenha.class);
        alterar.findViewById(R.id.btnNovaSenha).performClick();
        EditText senha = alterar.findViewById(R.id.editTextNovaSenha);
        Ui.waitFor("the password's error", () -> senha.getError() != null);
        assertEquals("Informe a nova senha de acesso!", senha.getError().toString());
        // The empty new password keeps the screen open and leaves "ana123" stored.
        assertFalse(alterar.isFinishing());
        assertEquals("ana123", senhaNoServidor());
    }
}
