package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * What a user does on the screen, for the tests: waits while the app's background tasks and the
 * stand-in server work, reads dialogs and follows the activities the app starts.
 */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The message of the newest dialog on the screen, or "" when none shows. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        View message = d.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : "";
    }

    /** Waits for a dialog whose message holds the text, and returns it. */
    public static Dialog waitForDialog(String text) {
        waitFor("a dialog with \"" + text + "\" (showing: \"" + dialogText() + "\")", () -> dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog and clicks one of its buttons (DialogInterface.BUTTON_*). */
    public static void answer(String text, int button) {
        Dialog d = waitForDialog(text);
        ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and starts that one the way Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to be started", () -> {
            Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(expected.getName());
        });
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        ActivityController<T> c = Robolectric.buildActivity(expected, intent);
        T started = c.setup().get();
        settle();
        return started;
    }

    /** Runs the main looper until the AsyncTasks the screen started have all ended. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Types the e-mail and password on a new Login screen and taps "Entrar"; returns that screen. */
    public static Login digitarLogin(String email, String senha) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, senha);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    /** Logs in on a new Login screen, answers "Atualizado com sucesso!" and returns the screen the app opens next. */
    public static <T extends Activity> T entrar(String email, String senha, Class<T> depois) {
        VisaoGeral download = next(digitarLogin(email, senha), VisaoGeral.class);
        answer("Atualizado com sucesso!", DialogInterface.BUTTON_NEUTRAL);
        return next(download, depois);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
