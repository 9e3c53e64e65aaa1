package com.app.minharepresentacao.minharepresentacaoapp;

import android.database.DatabaseUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A write of what the server sent that fails half-way keeps what the phone had. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** One entry that lacks every field but its id. */
    static final String INCOMPLETO = "[{\"id\":\"99\"}]";

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    static long linhas(database db, String tabela) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), tabela);
    }

    @Test
    public void downloadIncompletoNaoApagaOQueHavia() throws Exception {
        database db = new database(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class));
        JSONArray ruim = new JSONArray(INCOMPLETO);
        assertFalse(db.addDadosProdutos(true, ruim));
        assertFalse(db.addDadosClientes(true, ruim, new JSONArray(), new JSONArray()));
        assertFalse(db.addDadosGerais(ruim, ruim, ruim, ruim, ruim, ruim, ruim, ruim, ruim));
        assertFalse(db.addDadosUltimosPedidos(new JSONObject().put("ultimos10pedidos", "[]")));
        assertEquals(3, db.listProdutos("1").size());
        assertEquals(3, db.listClientes().size());
        assertEquals("Ana Souza", db.getUsuario().nome);
        assertEquals(4, db.listUltimosPedidos().size());

        // a client's last orders and products, downloaded again with an entry lacking its fields
        assertTrue(db.addUltimosPedidosCliente(new JSONArray().put(new JSONObject().put("id", "1").put("totalpedido", "10.0")
                .put("fornecedor", "F").put("situacao", "Pedido").put("data", "01/01/2025").put("transportadora", ""))));
        assertTrue(db.addUltimosProdutosCliente(new JSONArray().put(new JSONObject().put("id", "1").put("valorunit", "1.0")
                .put("nome", "P").put("codigo", "C").put("fornecedor", "F").put("qtdeProduto", "1").put("totalProduto", "1.0"))));
        assertFalse(db.addUltimosPedidosCliente(ruim));
        assertFalse(db.addUltimosProdutosCliente(ruim));
        assertEquals(1, linhas(db, "editarpedidoscliente"));
        assertEquals(1, linhas(db, "editarprodutoscliente"));
    }

    @Test
    public void clienteOuPedidoIncompletoNaoApagaOQueHavia() throws Exception {
        database db = new database(Ui.entrar("ana@representacao.example", "ana123", VisaoGeral.class));
        JSONArray ruim = new JSONArray(INCOMPLETO);
        // the client the server returned without its fields: the one on the phone stays
        assertFalse(db.addDatabaseCliente(new JSONObject().put("id", "1"), new JSONArray(), new JSONArray()));
        assertEquals("Comercial Oliveira Ltda", db.getCliente("1").nome);
        // an accepted order whose history lacks its fields: neither its row nor the history change
        long historico = linhas(db, "historico_pedidos");
        assertFalse(db.addDatabaseUltimosPedidos("9", "01/01/2025", "10.0", "Cliente", "10", "Orçamento", "Fornecedor", "Ana", ruim));
        assertEquals(4, db.listUltimosPedidos().size());
        assertEquals(historico, linhas(db, "historico_pedidos"));

        // a draft, then queued with an item lacking its fields: the draft stays, nothing is queued
        assertTrue(db.addPedido());
        assertFalse(db.addPedidoSincronizar("-1", "5", "10", "1", "2", "-1", "", "10.0", "0.0", "", "false", "true", "Ana",
                ruim, new JSONArray(), "0", "0"));
        assertNotNull(db.getPedido());
        assertTrue(db.listPedidosSincronizar().isEmpty());
        // a client queued with a buyer lacking its fields: nothing is queued
        assertFalse(db.addClienteSincronizar("1", "Comercial Oliveira Ltda", "", "", "", "1", "", "", "", "", "1", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "Sim", "", "", "", "false", "false", "false", new JSONArray(), ruim, "false"));
        assertTrue(db.listClientesSincronizar().isEmpty());
    }
}
