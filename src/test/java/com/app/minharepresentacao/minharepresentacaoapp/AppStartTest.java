/*
 * Checks that the package's launcher intent resolves to Login, and that Login, brought through its
 * start-up lifecycle by Robolectric, shows its form and sign-in button.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginWithItsForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start, post-create, resume and visible, so views are checked as
        // on a real launch.
        Activity login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_sign_in_button).getVisibility());
    }
}
