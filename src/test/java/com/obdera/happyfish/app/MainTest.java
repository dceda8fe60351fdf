/*
 * Tests MainActivity after a saved login: switching tabs from the bottom navigation, the pager
 * ignoring swipes, the double-back exit and the update check. saveLogin fills LoginPrefs with one
 * logged-in user before startMain builds the activity, so the prefs are in place when the activity
 * is created. page finds the shown tab by looking for the single fragment whose user-visible hint
 * is set.
 */
package com.obdera.happyfish.app;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.home.view.HomeFragment;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.mine.view.MineFragment;
import com.obdera.happyfish.study.view.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    /** What a login of 13900000002 and the choice of organisation 1001 leave in the prefs (userType as given). */
    public static void saveLogin(int userType) {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50002");
        LoginPrefs prefs = LoginPrefs.getInstance();
        prefs.setUserType(userType);
        prefs.setMobile("13900000002");
        prefs.setMemberId("M50002");
        prefs.setLoginPhone("13900000002");
        prefs.setLoginPwd("abc12345");
        prefs.setLogoUrl("http://img.example/org/1001.png");
        prefs.setOrganizeId("1001");
        prefs.setUserId("U1001-02");
        prefs.setOrganizeName("晨光职业培训学校");
        prefs.setServicePhone("400-600-1001");
        LoginPrefs.saveUsername("李文静");
    }

    static MainActivity startMain() {
        saveLogin(2);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page the pager shows: the adapter marks it as the one visible to the user. */
    static Fragment page(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                // Fails if a second fragment is also marked visible. When none is marked, page
                // returns null, and the instanceof checks then fail.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void bottomNavigationSwitchesTheTabsAndSwipingDoesNot() {
        MainActivity main = startMain();
        assertTrue(page(main) instanceof HomeFragment);
        main.findViewById(R.id.navigation_study).performClick();
        assertTrue(page(main) instanceof StudyFragment);
        main.findViewById(R.id.navigation_me).performClick();
        assertTrue(page(main) instanceof MineFragment);

        SViewPager pager = main.findViewById(R.id.svp);
        long t = SystemClock.uptimeMillis();
        // A horizontal drag of 300 px. The test expects the pager to reject both the down and the
        // move event and to stay on the Mine tab.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0)));
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 600, 100, 0)));
        assertTrue(page(main) instanceof MineFragment);

        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(page(main) instanceof HomeFragment);
    }

    @Test
    public void backShowsTheHintThenBackWithinThreeSecondsLeaves() {
        MainActivity main = startMain();
        // The last click ClickUtil remembers is static and may come from an earlier test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String hint = main.getString(R.string.click_back_button);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Four seconds is beyond the three-second window, so this press counts as a first press
        // again and only shows the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Two seconds after the previous press is inside the window, so this press is expected to
        // finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startAndTappingTheUserNameCheckTheServerForAnUpdate() throws Exception {
        MainActivity main = startMain();
        // Installed 1, the server's 1.
        waitUntil(() -> logged("不需要升级"));
        // With equal versions only the no-upgrade message should be logged.
        assertFalse(logged("需要升级，走异步升级流程"));

        // Lowering the installed versionCode to 0, below the server's 1, should make the check
        // triggered by tapping the user name on the Mine tab log the upgrade-needed message.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 0;
        main.findViewById(R.id.navigation_me).performClick();
        page(main).getView().findViewById(R.id.tv_username).performClick();
        waitUntil(() -> logged("需要升级，走异步升级流程"));
    }

    private static boolean logged(String message) {
        // Matches the exact message of any captured log entry, whatever its tag or level.
        return ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg));
    }
}
