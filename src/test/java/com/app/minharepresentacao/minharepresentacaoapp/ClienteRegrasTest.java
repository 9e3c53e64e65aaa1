/*
 * Robolectric tests of the client forms' rules. A missing company name blocks saving, with a toast
 * on the add screen and a field error on the edit screen. The server's rejections come back as
 * dialogs. A client saved with no address gets none from a client opened earlier. A user on the
 * tipo-1 plan sees a single tab. The tests reuse ClientesTest's static helpers, and the count
 * checks compare against the four clients held on the server before each test.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import layout.tabdadoscadastrais_add_cliente;
import layout.tabdadoscadastrais_cliente;

import static com.app.minharepresentacao.minharepresentacaoapp.ClientesTest.abrir;
import static com.app.minharepresentacao.minharepresentacaoapp.ClientesTest.clientes;
import static com.app.minharepresentacao.minharepresentacaoapp.ClientesTest.novo;
import static com.app.minharepresentacao.minharepresentacaoapp.ClientesTest.salvar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The client forms' checks, the server's rejections and the plan with one tab. */
@RunWith(RobolectricTestRunner.class)
public class ClienteRegrasTest {

    /**
     * JUnit runs this before every test method.
     */
    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    @Test
    public void adicionarSemRazaoSocialNaoEnviaNada() throws Exception {
        addCliente add = novo(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)));
        // Opening the extra section makes the CNPJ field visible before it is filled.
        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        tabdadoscadastrais_add_cliente.mCNPJ.setText("55666777000188");
        salvar(add);
        // The rule fires on the phone: the toast appears and the server still holds four clients.
        assertEquals("Informe a razão social do cliente!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, StandIn.state().getJSONArray("clientes").length());
    }

    @Test
    public void rejeicoesDoServidorMostramSuaMensagem() throws Exception {
        addCliente add = novo(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)));
        tabdadoscadastrais_add_cliente.mRazaoSocial.setText("Empresa Sem Documento Ltda");
        salvar(add);
        // The first save has a name but no document, so the rejection comes back as a dialog
        // answered with its neutral button.
        Ui.answer("Informe o CNPJ do cliente!", DialogInterface.BUTTON_NEUTRAL);

        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        // Switches to pessoa física and types a CPF an existing client already has, so the second
        // rejection is the duplicate message.
        tabdadoscadastrais_add_cliente.mPessoaFisica.performClick();
        tabdadoscadastrais_add_cliente.mCPF.setText("123.456.789-09");   // João Pereira da Silva's
        salvar(add);
        Ui.answer("Cliente já foi cadastrado!", DialogInterface.BUTTON_NEUTRAL);
        // Neither rejected save added a client.
        assertEquals(4, StandIn.state().getJSONArray("clientes").length());
    }

    @Test
    public void editarSemRazaoSocialMarcaOCampoDaPropriaAba() throws Exception {
        editarCliente e = abrir(clientes(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class)), "Boutique Maria Flor ME");
        tabdadoscadastrais_cliente.mRazaoSocial.setText("");
        salvar(e);
        // The edit form marks the field with setError instead of showing a toast, and the server
        // keeps the old name.
        assertEquals("Informe a razão social!", tabdadoscadastrais_cliente.mRazaoSocial.getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Boutique Maria Flor ME", ClientesTest.clienteNoServidor("Boutique Maria Flor ME").getString("nome"));
    }

    @Test
    public void clienteSemEnderecoNaoFicaComODoClienteAbertoAntes() throws Exception {
        // Kept so the client list can be opened again from the main screen after the add returns
        // there.
        VisaoGeral main = Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class);
        addCliente add = novo(clientes(main));
        tabdadoscadastrais_add_cliente.mRazaoSocial.setText("Armazém Central Ltda");
        tabdadoscadastrais_add_cliente.mDemaisInformacoes.performClick();
        tabdadoscadastrais_add_cliente.mCNPJ.setText("55.666.777/0001-88");
        salvar(add);
        main = Ui.next(add, VisaoGeral.class);
        // Because the form fields are static, opening this client first fills them with its
        // values, and the next edit screen must not carry those over.
        abrir(clientes(main), "Comercial Oliveira Ltda");   // state and street type of its own
        editarCliente armazem = abrir(clientes(main), "Armazém Central Ltda");
        // Saved with no changes, so empty idestado and idtipoLogradouro show that nothing came
        // from the client opened before.
        salvar(armazem);
        Ui.next(armazem, VisaoGeral.class);
        assertEquals("", ClientesTest.clienteNoServidor("Armazém Central Ltda").getString("idestado"));
        assertEquals("", ClientesTest.clienteNoServidor("Armazém Central Ltda").getString("idtipoLogradouro"));
    }

    @Test
    public void planoTipo1MostraSoOsDados() {
        // The same client shows five tabs in ClientesTest; this user's plan reduces them to one.
        editarCliente e = abrir(clientes(Ui.entrar("duda@representacao.example", "duda123", VisaoGeral.class)), "Comercial Oliveira Ltda");
        assertEquals(1, ((TabLayout) e.findViewById(R.id.tabs)).getTabCount());
    }
}
