/*
 * Tests the Mine tab of the main screen: what it shows for each user type, the personal-info page
 * online and offline, switching organisation, and logging out through a confirm dialog. mineTab
 * stores a login through MainTest.saveLogin, builds MainActivity, taps the me item and finds the
 * MineFragment among the activity's fragments. Screens opened from the tab are followed with next,
 * and results from the test server are awaited with waitUntil.
 */
package com.obdera.happyfish.mine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.MainTest;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.mine.view.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** Taps the me item; returns the Mine tab's view. */
    private static View mineTab(MainActivity main) {
        // Clicks the navigation item the way a user does rather than setting the selection, so the
        // tab's own click handling runs.
        main.findViewById(R.id.navigation_me).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // After the tap the Mine fragment must be the one marked visible to the user.
                assertTrue(f.getUserVisibleHint());
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /**
     * The user type decides what the tab offers: type 2 shows the change-organisation entry and
     * type 1 hides it.
     */
    private static View mineTab(int userType) {
        MainTest.saveLogin(userType);
        return mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsTheOrganisationAndUserAndHidesChangeForUserType1() {
        View mine = mineTab(2);
        assertTrue(mine.findViewById(R.id.riv_org).isShown());
        assertEquals("晨光职业培训学校", text(mine, R.id.tv_org_name));
        assertEquals("李文静", text(mine, R.id.tv_username));
        assertTrue(mine.findViewById(R.id.tv_change_org).isShown());

        // A second, separately built main screen with user type 1 has the entry hidden.
        assertFalse(mineTab(1).findViewById(R.id.tv_change_org).isShown());
    }

    @Test
    public void myInfoShowsTheServersUserInfo() throws Exception {
        mineTab(2).findViewById(R.id.tv_info).performClick();
        ProxyActivity info = next(ProxyActivity.class);
        // The info page loads from the server, so the username is awaited before the other fields
        // are read.
        waitUntil(() -> "李文静".equals(text(info.getWindow().getDecorView(), R.id.tv_username)));
        assertEquals("13900000002", text(info.getWindow().getDecorView(), R.id.tv_phone_num));
        assertEquals("2024-02-15 09:05:00", text(info.getWindow().getDecorView(), R.id.tv_start_time));
    }

    @Test
    public void myInfoOfflineWithNothingCachedShowsTheError() throws Exception {
        // PersonalInfoPresenter shows a failure as a message (a toast); the fragment's error view
        // is never shown.
        View mine = mineTab(2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        mine.findViewById(R.id.tv_info).performClick();
        ProxyActivity info = next(ProxyActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您未连接网络请检查网络"));
        // Nothing was cached, so the username field stays empty.
        assertEquals("", text(info.getWindow().getDecorView(), R.id.tv_username));
    }

    @Test
    public void changeOrganisationSavesTheChoiceAndReturnsToMainWithIt() throws Exception {
        mineTab(2).findViewById(R.id.tv_change_org).performClick();
        ProxyActivity list = next(ProxyActivity.class);
        View root = list.getWindow().getDecorView();
        waitUntil(() -> viewWithText(root, "启航会计学堂") != null);
        // The header shows the current organisation; the list leaves it out.
        assertNotNull(viewWithText(root, "晨光职业培训学校"));
        ((View) viewWithText(root, "启航会计学堂").getParent()).performClick();
        root.findViewById(R.id.btn_submit).performClick();

        // Choosing an organisation saves both its id and the matching user id before the welcome
        // screen appears.
        assertEquals("1002", LoginPrefs.getInstance().getOrganizeId());
        assertEquals("U1002-01", LoginPrefs.getInstance().getUserId());
        ProxyActivity welcome = next(ProxyActivity.class);
        assertEquals("启航会计学堂", text(welcome.getWindow().getDecorView(), R.id.tv_org_name));
        // Two seconds runs out the welcome screen's delay, after which it starts main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(MainActivity.class);
        assertEquals("启航会计学堂", text(mineTab(main), R.id.tv_org_name));
        // Switching triggers a login record for the new user, which lands on the server some time
        // later.
        waitUntil(() -> server.loginRecords().stream().anyMatch(r -> "U1002-01".equals(r.get("userID"))));
    }

    @Test
    public void logOutAsksFirstThenClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        View mine = mineTab(2);
        mine.findViewById(R.id.tv_logout).performClick();
        DialogFragment dialog = dialog(mine);
        // The left button cancels: the login is kept and the dialog is dismissed.
        dialog.getView().findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginPrefs.isLoggedIn());
        assertFalse(dialog.isAdded());

        mine.findViewById(R.id.tv_logout).performClick();
        dialog = dialog(mine);
        // The dialog shows the logout prompt in its tv_service_num text view.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_logout_tips),
                text(dialog.getView(), R.id.tv_service_num));
        // The right button confirms: the login flag and username are cleared, the login screen
        // starts and main finishes.
        dialog.getView().findViewById(R.id.tv_right).performClick();
        assertFalse(LoginPrefs.isLoggedIn());
        assertEquals("", LoginPrefs.fetchUsername());
        next(LoginActivity.class);
        assertTrue(((MainActivity) mine.getContext()).isFinishing());
    }

    /**
     * Idles the main looper first so the dialog's fragment transaction is committed, then finds it
     * by the "logout" tag in the Mine fragment's child fragment manager and checks it is showing.
     */
    private static DialogFragment dialog(View mine) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((MainActivity) mine.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                DialogFragment dialog = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("logout");
                assertTrue(dialog.getDialog().isShowing());
                return dialog;
            }
        }
        throw new AssertionError("no Mine tab");
    }
}
