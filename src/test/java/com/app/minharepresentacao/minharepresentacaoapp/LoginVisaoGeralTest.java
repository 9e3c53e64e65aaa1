package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        StandIn.fresh();
    }

    @Test
    public void logsInDownloadsAndShowsTheMainScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Ui.type(login, R.id.email, "ana@representacao.example");
        Ui.type(login, R.id.password, "ana123");
        login.findViewById(R.id.email_sign_in_button).performClick();

        VisaoGeral download = Ui.next(login, VisaoGeral.class);
        Ui.answer("Atualizado com sucesso!", DialogInterface.BUTTON_NEUTRAL);
        VisaoGeral main = Ui.next(download, VisaoGeral.class);
        Ui.waitFor("the recent orders", () -> ((RecyclerView) main.findViewById(R.id.card_ultimos_pedidos)).getAdapter() != null);
        assertTrue(login.getSharedPreferences("datauser", Context.MODE_PRIVATE).contains("token"));
        assertEquals("Ana", ((TextView) main.findViewById(R.id.usuario)).getText().toString().substring(0, 3));
        RecyclerView cards = main.findViewById(R.id.card_ultimos_pedidos);
        assertEquals(4, cards.getAdapter().getItemCount());
    }
}
