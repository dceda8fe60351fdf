/*
 * Checks that, with no saved login, the app is created as MyApplication and the splash screen
 * leads to the login screen. That screen must show an empty user name field and a visible login
 * button.
 */
package com.obdera.happyfish.app;

import android.widget.EditText;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.SplashActivity;
import com.obdera.happyfish.login.view.impl.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void withNoSavedLoginTheSplashOpensTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // next waits for the intent the splash screen starts and builds LoginActivity from it.
        LoginActivity login = next(LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
