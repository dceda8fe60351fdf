/*
 * Drives the real login screen under Robolectric and checks where each login leads: a phone with
 * one organisation goes to the welcome page and then main, a phone with two first gets a choice
 * list, refused input stays on the login screen, and a saved login is replayed by the splash
 * screen. Each test types through typeLogin, follows started activities with next and polls
 * asynchronous results with waitUntil. It then checks LoginPrefs and the server's login records,
 * reading a record count first because the server keeps records from earlier logins.
 */
package com.obdera.happyfish.login;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.model.CaptureRecord;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.app.view.SplashActivity;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Builds a fresh, fully set-up login activity on each call, so the fields start empty; the
     * click sends whatever was typed, including empty strings, which the refusal test relies on.
     */
    private static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void oneOrganisationLogsInToTheWelcomeThenMain() throws Exception {
        typeLogin("13800000001", "123456");
        ProxyActivity welcome = next(ProxyActivity.class);
        assertEquals("晨光职业培训学校", ((TextView) welcome.findViewById(R.id.tv_org_name)).getText().toString());
        assertEquals("1001", LoginPrefs.getInstance().getOrganizeId());
        next(MainActivity.class);

        // leaving the welcome screen before its two seconds starts nothing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The second login repeats the first so that a new welcome screen is started, this time to
        // be left early.
        typeLogin("13800000001", "123456");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Builds the welcome screen from the very intent the app started, so it runs with the
        // extras the login put there.
        ActivityController<ProxyActivity> left = Robolectric.buildActivity(ProxyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        left.pause().stop().destroy();
        // Three seconds is past the welcome delay, so anything it had scheduled would already have
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twoOrganisationsChooseOneThenWelcomeAndMainAndTheLoginIsRecorded() throws Exception {
        // The count before logging in is the index where this login's record will land, read back
        // below as get(records).
        int records = server.loginRecords().size();
        typeLogin("13900000002", "abc12345");
        ProxyActivity list = next(ProxyActivity.class);
        // The organisation list arrives asynchronously, so the test polls until the entry's text
        // exists before clicking its row.
        waitUntil(() -> textView(list.getWindow().getDecorView(), "启航会计学堂") != null);
        ((View) textView(list.getWindow().getDecorView(), "启航会计学堂").getParent()).performClick();
        list.findViewById(R.id.btn_submit).performClick();
        ProxyActivity welcome = next(ProxyActivity.class);
        assertEquals("启航会计学堂", ((TextView) welcome.findViewById(R.id.tv_org_name)).getText().toString());
        assertEquals("李文静", ((TextView) welcome.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("1002", LoginPrefs.getInstance().getOrganizeId());
        // The login record is written on the server after the welcome screen appears, so it is
        // awaited rather than read at once.
        waitUntil(() -> server.loginRecords().size() > records);
        Map<String, String> record = server.loginRecords().get(records);
        assertEquals("U1002-01", record.get("userID"));
        assertEquals("127.0.0.1", record.get("ip"));
        next(MainActivity.class);
    }

    @Test
    public void refusedLoginsStayOnTheLoginScreen() throws Exception {
        // Baseline of captured login requests; the comparison below proves that none of the three
        // refused inputs reached the network.
        int sent = loginRequests();
        LoginActivity login = typeLogin("", "123456");
        assertEquals("请输入用户名", toastText());
        typeLogin("13800000001", "");
        assertEquals("请输入密码", toastText());
        // Five characters is below the six-to-twenty length rule named in the expected toast.
        typeLogin("13800000001", "12345");
        assertEquals("请输入6-20位密码", toastText());
        assertEquals(sent, loginRequests());

        // Seven characters passes the local checks, so this login is sent and the server refuses
        // it.
        login = typeLogin("13800000001", "1234567");
        waitUntil(() -> "用户名或密码错误".equals(toastText()));
        // A refused login leaves the screen open, starts nothing and does not mark the user as
        // logged in.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(LoginPrefs.isLoggedIn());
    }

    @Test
    public void savedLoginLogsInAtStartAndARefusedOneOpensTheLoginScreen() throws Exception {
        int records = server.loginRecords().size();
        LoginPrefs prefs = LoginPrefs.getInstance();
        // A stored logged-in flag with organisation, user, phone and password makes the splash
        // screen log in again without showing the login screen.
        LoginPrefs.setLoggedIn(true);
        prefs.setOrganizeId("1002");
        prefs.setUserId("U1002-01");
        prefs.setLoginPhone("13900000002");
        prefs.setLoginPwd("abc12345");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        waitUntil(() -> server.loginRecords().size() > records);
        assertEquals("U1002-01", server.loginRecords().get(records).get("userID"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A wrong stored password makes the replayed login fail, so splash falls back to the login
        // screen.
        prefs.setLoginPwd("abc99999");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
        // The count rose by one in all, for the first replay only, so the refused replay left no
        // record.
        assertEquals(records + 1, server.loginRecords().size());
    }

    @Test
    public void theAgreementLinkOpensItsPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_info_page).performClick();
        CommonWebActivity web = next(CommonWebActivity.class);
        // The agreement page is loaded from the test server's base URL plus its fixed path.
        assertEquals(server.url() + "/xieyi/ydkt.shtml",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.x5webview)).getLastLoadedUrl());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none matches, which lets waitUntil poll until a list row appears.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The login screen's toasts carry their own view. */
    private static String toastText() {
        // Reads the message from the toast's own view, not from ShadowToast's text; null when no
        // toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_login_message)).getText().toString();
    }

    /**
     * Scans every captured request and counts those whose body contains the URL-encoded path
     * "user%2Flogin"; requests without a body are skipped.
     */
    private static int loginRequests() {
        int n = 0;
        for (CaptureRecord record : CaptureStore.getInstance().records) {
            if (record.getRequestBody() != null && record.getRequestBody().contains("user%2Flogin")) {
                n++;
            }
        }
        return n;
    }
}
