/*
 * Covers the representation flows. A user without one lands on BemVindo2Activity and is led to
 * addRepresentante; users who have one open editarRepresentante from the drawer. After saving, the
 * tests check VisaoGeral's text, the server's "representacoes" and "usuarios" arrays in
 * StandIn.state(), and the local database. A form rejected for a missing name, or a login without
 * edit rights, must leave those arrays unchanged. The seeded data holds two representations; the
 * administrator account edits the first, and user "3" has none until the first test creates one.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The representation — the welcome screen, registering it, viewing and editing it. */
@RunWith(RobolectricTestRunner.class)
public class RepresentanteTest {

    @Before
    public void server() throws Exception {
        // Reset before every test because the tests assert exact array sizes, 2 seeded and 3 after
        // a registration, and user "3"'s empty idrepresentante.
        StandIn.fresh();
    }

    /** Opens the drawer's "representante" on the main screen and waits for the loaded form. */
    static editarRepresentante abrir(VisaoGeral main) {
        LoginVisaoGeralTest.drawer(main, R.id.representante);
        editarRepresentante e = Ui.next(main, editarRepresentante.class);
        // Both conditions must hold before returning; the assertions that follow read the form's
        // fields and spinners and rely on this wait.
        Ui.waitFor("the representation to load", () -> e.idrepresentante != null && e.mEditarRepresentante == null);
        return e;
    }

    /**
     * Linear search on the "id" string. It returns null when no user matches, so a caller chaining
     * getString on a missing id fails with a NullPointerException.
     */
    static JSONObject usuario(String id) throws Exception {
        JSONArray us = StandIn.state().getJSONArray("usuarios");
        for (int i = 0; i < us.length(); i++) {
            if (us.getJSONObject(i).getString("id").equals(id)) {
                return us.getJSONObject(i);
            }
        }
        return null;
    }

    static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void semRepresentacaoBemVindoCadastraEAparece() throws Exception {
        BemVindo2Activity bv = Ui.entrar("carla@representacao.example", "carla123", BemVindo2Activity.class);
        // The welcome screen shows the user's name in capitals.
        assertEquals("CARLA MENDES", texto(bv, R.id.textViewNome));
        bv.findViewById(R.id.btnOk).performClick();
        addRepresentante add = Ui.next(bv, addRepresentante.class);
        // The welcome screen finishes once the form opens, so going back from the form cannot
        // return to it.
        assertTrue(bv.isFinishing());
        // The form's scroll stays hidden until its data loads; typing earlier could be lost.
        Ui.waitFor("the form", () -> add.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        Ui.type(add, R.id.editTextRazaoSocial, "Mendes Representações");
        // Clicking the checkbox reveals the optional group that holds the phone fields.
        add.findViewById(R.id.checkBoxDemaisInformacoes).performClick();
        Ui.type(add, R.id.editTextTelefone1, "(21) 3333-4444");
        add.findViewById(R.id.btnSalvarRepresentante).performClick();
        Ui.answer("Representação comercial atualizada com sucesso!", DialogInterface.BUTTON_POSITIVE);
        VisaoGeral main = Ui.next(add, VisaoGeral.class);
        Ui.waitFor("the main screen's data", () -> main.user != null);
        assertEquals("Mendes Representações", texto(main, R.id.representante));
        // a new representation has no orders yet
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewMensagemSemPedido).getVisibility());
        // With no orders the recycler has no adapter at all, not an empty one.
        assertNull(((RecyclerView) main.findViewById(R.id.card_ultimos_pedidos)).getAdapter());

        JSONArray reps = StandIn.state().getJSONArray("representacoes");
        // Two seeded plus the new one; it is appended, so it sits at index 2.
        assertEquals(3, reps.length());
        JSONObject nova = reps.getJSONObject(2);
        assertEquals("Mendes Representações", nova.getString("nome"));
        // "(21) 3333-4444" is saved as "21 33334444": punctuation removed, and the area code
        // separated from the number by a space.
        assertEquals("21 33334444", nova.getString("telefone1"));
        // The server links user "3" to the new representation's id.
        assertEquals(nova.getString("id"), usuario("3").getString("idrepresentante"));

        // the next download brings the representation's id: no welcome screen this time
        LoginVisaoGeralTest.drawer(main, R.id.atualizardados);
        Ui.answer("Deseja atualizar os dados cadastrais de clientes, pedidos e outros ?", DialogInterface.BUTTON_POSITIVE);
        Ui.answer("Atualizado com sucesso!", DialogInterface.BUTTON_NEUTRAL);
        VisaoGeral again = Ui.next(main, VisaoGeral.class);
        // After the download the local user carries the new id.
        assertEquals(nova.getString("id"), new database(again).getUsuario().idrepresentante);
    }

    @Test
    public void voltarNoBemVindoSaiDoSistemaESemNomeNadaEEnviado() throws Exception {
        BemVindo2Activity bv = Ui.entrar("carla@representacao.example", "carla123", BemVindo2Activity.class);
        bv.onBackPressed();
        Ui.answer("você precisa cadastrar uma representação", DialogInterface.BUTTON_POSITIVE);
        // The first back with a positive answer keeps the welcome screen and starts nothing.
        assertNull(Shadows.shadowOf(bv).peekNextStartedActivity());
        bv.onBackPressed();
        Ui.answer("você precisa cadastrar uma representação", DialogInterface.BUTTON_NEGATIVE);
        Login login = Ui.next(bv, Login.class);
        // The negative answer logs out: the stored login preferences are emptied and the login
        // form is shown again.
        assertTrue(LoginVisaoGeralTest.datauser(login).getAll().isEmpty());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());

        // logged in again, she saves the form without a name
        bv = Ui.entrar("carla@representacao.example", "carla123", BemVindo2Activity.class);
        bv.findViewById(R.id.btnOk).performClick();
        addRepresentante add = Ui.next(bv, addRepresentante.class);
        Ui.waitFor("the form", () -> add.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.btnSalvarRepresentante).performClick();
        EditText nome = add.findViewById(R.id.editTextRazaoSocial);
        Ui.waitFor("the field error", () -> nome.getError() != null);
        assertEquals("Informe o nome!", nome.getError().toString());
        // The rejected save sent nothing: still two representations, and user "3" still unlinked.
        assertEquals(2, StandIn.state().getJSONArray("representacoes").length());
        assertEquals("", usuario("3").getString("idrepresentante"));
        assertNull(Shadows.shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void administradorVeEditaESalva() throws Exception {
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        editarRepresentante e = abrir(main);
        assertEquals("Souza & Lima Representações Comerciais Ltda", texto(e, R.id.editTextRazaoSocial));
        assertEquals("São Paulo", texto(e, R.id.editTextCidade));
        // The spinners hold database.Estado and database.TipoLogradouro rows, so the selection is
        // compared by nome.
        assertEquals("SP", ((database.Estado) ((Spinner) e.findViewById(R.id.selectEstado)).getSelectedItem()).nome);
        assertEquals("Avenida", ((database.TipoLogradouro) ((Spinner) e.findViewById(R.id.selectTipoLogradouro)).getSelectedItem()).nome);
        // the optional groups show with their checkboxes
        assertEquals(View.GONE, e.findViewById(R.id.editTextCNPJ).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.editTextCEP).getVisibility());
        ((CheckBox) e.findViewById(R.id.checkBoxDemaisInformacoes)).setChecked(true);
        ((CheckBox) e.findViewById(R.id.checkBoxAddEndereco)).setChecked(true);
        // setChecked alone shows the groups, so visibility follows the checked state, not clicks.
        // The CNPJ already holds its loaded value.
        assertEquals("12345678000190", texto(e, R.id.editTextCNPJ));
        assertEquals(View.VISIBLE, e.findViewById(R.id.editTextCEP).getVisibility());

        Ui.type(e, R.id.editTextRazaoSocial, "Souza & Lima Ltda");
        ((Spinner) e.findViewById(R.id.selectEstado)).setSelection(1);   // MG (the rows: none, MG, PR, RJ, SP)
        e.findViewById(R.id.btnSalvarRepresentante).performClick();
        Ui.answer("Representação comercial atualizada com sucesso!", DialogInterface.BUTTON_POSITIVE);
        VisaoGeral depois = Ui.next(e, VisaoGeral.class);
        Ui.waitFor("the main screen's data", () -> depois.user != null);
        assertEquals("Souza & Lima Ltda", texto(depois, R.id.representante));
        JSONObject rep = StandIn.state().getJSONArray("representacoes").getJSONObject(0);
        assertEquals("Souza & Lima Ltda", rep.getString("nome"));
        // Spinner row 1 is saved as idestado "2": the row index and the state's id differ, and
        // this assertion pins the mapping.
        assertEquals("2", rep.getString("idestado"));
        // The existing phone reference survives an edit that did not touch the phone fields.
        assertEquals("101", rep.getString("idTelefone1"));
        // The edit updated index 0 in place; no representation was added.
        assertEquals(2, StandIn.state().getJSONArray("representacoes").length());
    }

    @Test
    public void semDireitoNaoSalvaEVoltarPergunta() {
        VisaoGeral main = Ui.entrar("bruno@representacao.example", "bruno123", VisaoGeral.class);
        editarRepresentante e = abrir(main);
        assertEquals("Souza & Lima Representações Comerciais Ltda", texto(e, R.id.editTextRazaoSocial));
        // Without edit rights the save button is hidden, so the only way out is back.
        assertEquals(View.GONE, e.findViewById(R.id.btnSalvarRepresentante).getVisibility());
        e.onBackPressed();
        Ui.answer("Nenhuma informação será salvar. Deseja voltar ?", DialogInterface.BUTTON_NEGATIVE);
        // The negative answer keeps the form open and starts nothing.
        assertNull(Shadows.shadowOf(e).peekNextStartedActivity());
        e.onBackPressed();
        Ui.answer("Nenhuma informação será salvar. Deseja voltar ?", DialogInterface.BUTTON_POSITIVE);
        Ui.next(e, VisaoGeral.class);
        // The positive answer returns to VisaoGeral and closes the form.
        assertTrue(e.isFinishing());
    }
}
