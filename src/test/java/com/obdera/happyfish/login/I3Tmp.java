package com.obdera.happyfish.login;

import android.content.Intent;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.app.view.SplashActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class I3Tmp extends AppTest {
    @Test
    public void t() throws Exception {
        LoginPrefs prefs = LoginPrefs.getInstance();
        LoginPrefs.setLoggedIn(true);
        prefs.setOrganizeId("1002");
        prefs.setUserId("U1002-01");
        prefs.setLoginPhone("13900000002");
        prefs.setLoginPwd("abc12345");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        try { waitUntil(() -> false); } catch (Throwable t) {}
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) System.out.println("INTENT " + i + " " + i.getExtras());
    }
}
