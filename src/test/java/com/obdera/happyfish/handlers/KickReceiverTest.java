/*
 * Sends the kick broadcast to the app and checks what a receiver registered for that action does
 * with it. It either logs out and starts LoginActivity, or, when the session has expired, first
 * tries a silent login with the saved phone and password. send only posts the broadcast and gives
 * it a turn to run. nextLogin waits for the started intent and checks its target, type 2 and
 * NEW_TASK flag, which a start from outside an activity needs.
 */
package com.obdera.happyfish.handlers;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.sso.KickReceiver;
import com.obdera.happyfish.login.view.impl.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KickReceiverTest extends AppTest {

    /**
     * The action the receiver is registered for; the first test asserts that a receiver exists for
     * it.
     */
    private static final String KICK = "android.intent.action.BROADCAST_ACTION_LEYU_KICK";

    private static Intent kick(String packageName, String message) {
        // The package extra must name this app and the message must be non-empty, or nothing
        // happens, as the last test shows.
        return new Intent(KICK).putExtra("extra_package_name", packageName).putExtra("WatchDog_message", message);
    }

    private static void send(Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The wait on a condition that is always true gives the delivery a turn before the caller
        // checks its effects.
        waitUntil(() -> true);
    }

    private static Intent nextLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(2, started[0].getIntExtra("EXTRA_TYPE", -1));
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started[0];
    }

    private static void saveLogin(String phone, String password) {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.getInstance().setLoginPhone(phone);
        LoginPrefs.getInstance().setLoginPwd(password);
    }

    @Test
    public void aKickLogsOutAndOpensTheLoginScreen() throws Exception {
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(KICK)).isEmpty());
        saveLogin("13800000001", "123456");
        send(kick("com.obdera.happyfish", "KICKED"));
        nextLogin();
        assertFalse(LoginPrefs.isLoggedIn());
    }

    @Test
    public void anExpiredSessionLogsInAgainSilentlyOrOpensTheLoginScreen() throws Exception {
        saveLogin("13800000001", "123456");
        // With the password 123456 the silent login succeeds: the user is logged in again and no
        // screen opens.
        LoginPrefs.setLoggedIn(false);
        send(kick("com.obdera.happyfish", "SIDOVERTIME"));
        waitUntil(LoginPrefs::isLoggedIn);
        waitUntil(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With a different password the silent login fails, so the login screen opens and the user
        // stays logged out. Empty credentials give the same outcome.
        saveLogin("13800000001", "1234567");
        send(kick("com.obdera.happyfish", "SIDOVERTIME"));
        nextLogin();
        assertFalse(LoginPrefs.isLoggedIn());

        saveLogin("", "");
        send(kick("com.obdera.happyfish", "SIDOVERTIME"));
        nextLogin();
        assertFalse(LoginPrefs.isLoggedIn());
    }

    @Test
    public void anotherPackageAnotherActionOrNoMessageChangesNothing() throws Exception {
        // None of these logs out: a wrong or null package, an empty or null message, or another
        // action, even when sent straight to KickReceiver by component.
        saveLogin("13800000001", "123456");
        send(kick("com.example.other", "KICKED"));
        send(kick(null, "KICKED"));
        send(kick("com.obdera.happyfish", ""));
        send(kick("com.obdera.happyfish", null));
        send(kick("com.obdera.happyfish", "KICKED").setAction("android.intent.action.OTHER")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), KickReceiver.class)));
        waitUntil(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(LoginPrefs.isLoggedIn());
    }
}
