/*
 * Runs MainActivity's Home tab, and the course and live pages it opens, against the test server.
 * Each test checks the texts shown, what taps start, and how lists refresh, page and fail. Views
 * are found by walking the hierarchy. texts lists each shown TextView's text, find returns the
 * first shown view with a given text or type, and tap clicks the nearest ancestor with a listener.
 * Started activities are read either built, through next, or as bare intents, through nextIntent,
 * which takes them off the app's queue. Some tests use a 1400dp-tall screen so more of the list is
 * laid out.
 */
package com.obdera.happyfish.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.app.view.ServiceNumberDialog;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.happyfish.home.view.HomeFragment;
import com.obdera.happyfish.home.view.TabCourseMainActivity;
import com.obdera.happyfish.home.view.TabLiveMainActivity;
import com.obdera.happyfish.home.view.column.CourseColumnView;
import com.obdera.happyfish.home.view.column.HomeHeaderView;
import com.obdera.happyfish.home.view.column.LiveColumnView;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.view.CourseDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Computed once when the class loads. Live times are this date plus a time, e.g. TODAY + "
     * 08:30-09:30".
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** What a login of 13800000001 leaves in LoginPrefs: organisation 1001. */
    private static void saveLogin() {
        // The storage write permission is granted before MainActivity is set up. The organisation
        // name and service phone are what the header and the service dialog show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setMemberId("M50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setOrganizeName("晨光职业培训学校");
        LoginPrefs.getInstance().setUserId("U1001-01");
        LoginPrefs.getInstance().setServicePhone("400-600-1001");
    }

    /** MainActivity's Home tab, once its recommended lives have loaded. */
    private static View home() throws Exception {
        // Home counts as loaded once the recommended lives include 会计要素串讲.
        View home = startHome();
        waitUntil(() -> texts(home).contains("会计要素串讲"));
        return home;
    }

    private static View startHome() {
        saveLogin();
        // setup runs MainActivity through resume. If several HomeFragments are attached the last
        // one wins, and home is null if none is.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
        return home;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, parent before children, so index 0 is the first text shown: the
        // organisation name, as the first test asserts. isShown is false for everything under a
        // hidden view, so hidden subtrees add nothing.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first shown view with this text, or else of this type. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, String text, Class<T> type) {
        // With text null, only the type decides. With a text, any TextView with exactly that text
        // matches and the type is not checked, hence the unchecked cast. Because the walk is
        // pre-order, an outer match wins over its children.
        if (view.isShown() && (text == null ? type.isInstance(view)
                : view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text once it is there. */
    private static void tap(View root, String text) throws Exception {
        // Looks the view up again after the wait, since the lambda cannot hand it back.
        waitUntil(() -> find(root, text, View.class) != null);
        View view = find(root, text, View.class);
        // a list item takes the tap on its row
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The next intent the app starts, without starting it. */
    private static Intent nextIntent() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. Each call therefore yields the
        // next start, and a later assertNull means nothing more was started.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Scrolls the list to its end and swipes on up, as a user does, which lets load-more run. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Jumps to the last item, then drags from y 300 up by 20 per step to y 100. The wait lets
        // the scroll settle before the caller checks for loaded items.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        drag(list, 300, -20);
        waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void pullDown(View list) {
        // Pulls from y 20 down 40 per step to y 420, a 400 pixel pull from near the top.
        drag(list, 20, 40);
    }

    /** A finger put down at y and moved by step ten times, then lifted. */
    private static void drag(View list, int y, int step) {
        // Events are 20 ms apart and the up comes at t + 220, all at x 100. Move i is at y + i *
        // step, so drag(list, 300, -20) moves through 280, 260 and on to 100.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, y + 10 * step, 0));
    }

    private static int stateIcon(View home, String liveName) {
        // The state icon sits in the same row as the live's name. The assert compares the resource
        // id the drawable was created from.
        View row = (View) find(home, liveName, TextView.class).getParent();
        ImageView icon = row.findViewById(R.id.iv_state);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static <T extends FragmentActivity> T tabPage(Class<T> type, String firstItem) throws Exception {
        // Takes the started activity and waits until the given first item shows, which marks its
        // list as loaded.
        T page = next(type);
        waitUntil(() -> texts(root(page)).contains(firstItem));
        return page;
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void homeShowsTheOrganisationsBannerLivesAndCoursesAndPullRefreshReloads() throws Exception {
        View home = home();
        waitUntil(() -> texts(home).contains("预算管理"));
        List<String> texts = texts(home);
        assertEquals("晨光职业培训学校", texts.get(0));
        // The banner's first child is its ViewPager, holding 2 pages.
        assertEquals(2, ((ViewPager) find(home, null, Banner.class).getChildAt(0)).getAdapter().getCount());
        assertTrue(texts.containsAll(Arrays.asList("课程", "直播")));
        // recommended lives: name, time, teacher and the state's icon
        assertTrue(texts.containsAll(Arrays.asList("会计要素串讲", TODAY + " 08:30-09:30", "陈老师", "会计凭证精讲", "会计账簿答疑")));
        // Each live state has its own icon: play_back1 for the replay, living1 for the live now,
        // fore_show1 for the one not yet started.
        assertEquals(R.drawable.play_back1, stateIcon(home, "会计要素串讲"));
        assertEquals(R.drawable.living1, stateIcon(home, "会计凭证精讲"));
        assertEquals(R.drawable.fore_show1, stateIcon(home, "会计账簿答疑"));
        // This live is not on Home; the live page lists it under 考前冲刺.
        assertFalse(texts.contains("习题讲评（一）"));
        // featured courses, two to a row
        assertTrue(texts.containsAll(Arrays.asList("会计基础精讲班", "会计基础习题班", "财务管理基础", "预算管理")));
        assertFalse(texts.contains("会计要素与会计等式"));
        RecyclerView courses = find(home, null, CourseColumnView.class).findViewById(R.id.lrv_common_column_list);
        assertEquals(2, ((GridLayoutManager) courses.getLayoutManager()).getSpanCount());

        // The header instance is kept for comparison. The refresh rebuilds it, so a new instance
        // together with the last course shown again marks the reload as done.
        HomeHeaderView header = find(home, null, HomeHeaderView.class);
        pullDown(find(home, null, LRecyclerView.class));
        waitUntil(() -> find(home, null, HomeHeaderView.class) != header && texts(home).contains("预算管理"));
    }

    @Test
    public void tappingABannerOpensItsPage() throws Exception {
        View home = home();
        Banner banner = find(home, null, Banner.class);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        // The wait holds until the pager has both banner pages. Page 1 opens CommonWebActivity
        // with that banner's url extra.
        waitUntil(() -> pages.getChildCount() == 2);
        pages.getChildAt(1).performClick();
        CommonWebActivity web = next(CommonWebActivity.class);
        assertEquals("http://www.portal.example/activity/exam-guide.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void courseCategoriesPageTheirCoursesAndOpenACourse() throws Exception {
        View home = home();
        tap(home, "课程");
        TabCourseMainActivity page = tabPage(TabCourseMainActivity.class, "会计基础精讲班");
        List<String> texts = texts(root(page));
        assertTrue(texts.containsAll(Arrays.asList("会计基础", "财务管理", "税法")));
        tap(root(page), "会计基础习题班");
        Intent detail = nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The course row passes its id to the detail screen as courseID, here C102.
        assertEquals("C102", detail.getStringExtra("courseID"));
        // the course column's "more" opens the same page
        tap(find(home, null, CourseColumnView.class), "更多");
        assertEquals(TabCourseMainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void liveCategoriesOpenTheLiveNowInThePlayer() throws Exception {
        View home = home();
        tap(home, "直播");
        TabLiveMainActivity page = tabPage(TabLiveMainActivity.class, "会计凭证精讲");
        assertTrue(texts(root(page)).containsAll(Arrays.asList("公开课", "考前冲刺")));
        tap(root(page), "会计凭证精讲");
        Intent player = nextIntent();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The live now opens the player in LIVE mode, with the room id inside the info extra and
        // today's start time.
        assertEquals(LoginType.LIVE, player.getSerializableExtra("loginType"));
        assertTrue(player.getStringExtra("info"), player.getStringExtra("info").contains("CCROOM101"));
        assertEquals(TODAY + " 10:00:00", player.getStringExtra("startTime"));
    }

    @Test
    public void serviceButtonShowsTheOrganisationsNumberToDial() throws Exception {
        tap(home(), "课程");
        TabCourseMainActivity page = tabPage(TabCourseMainActivity.class, "会计基础精讲班");
        // The dialog is attached under the page's class name. It shows the saved service phone;
        // its right button dials that number and its left button dismisses the dialog.
        page.findViewById(R.id.tv_service).performClick();
        String tag = TabCourseMainActivity.class.getName();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(tag) instanceof ServiceNumberDialog);
        View view = page.getSupportFragmentManager().findFragmentByTag(tag).getView();
        assertEquals("400-600-1001", ((TextView) view.findViewById(R.id.tv_service_num)).getText().toString());
        view.findViewById(R.id.tv_right).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-600-1001", dial.getDataString());
        view.findViewById(R.id.tv_left).performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void aColumnWithNoItemsShowsTheEmptyStateAndAFailedRequestItsRetry() throws Exception {
        // The server is stopped before Home is built, so the live column's request fails and shows
        // the error with a retry. It is restarted on the port taken after the url's last colon,
        // e.g. 8080 from a url ending ":8080", so retrying reaches it again.
        String url = server.url();
        server.stop();
        View home = startHome();
        waitUntil(() -> texts(home).contains("点击重试"));
        View lives = find(home, null, LiveColumnView.class);
        assertTrue(texts(lives).contains("接口调用错误"));
        server = StubServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        tap(lives, "点击重试");
        waitUntil(() -> texts(lives).contains("会计要素串讲"));
        assertFalse(texts(lives).contains("点击重试"));

        tap(home, "课程");
        TabCourseMainActivity page = tabPage(TabCourseMainActivity.class, "会计基础精讲班");
        // This category has no courses, so the page shows its empty text.
        tap(root(page), "税法");
        waitUntil(() -> texts(root(page)).contains("暂无数据"));
    }

    @Test
    public void eachLiveStateHasItsAction() throws Exception {
        View home = home();
        // The live now starts the player in LIVE mode, and the finished one starts it in REPLAY
        // mode with its recording id. The one not yet started only shows a toast.
        tap(home, "会计凭证精讲");
        Intent live = nextIntent();
        assertEquals(LoginType.LIVE, live.getSerializableExtra("loginType"));
        tap(home, "会计要素串讲");
        Intent replay = nextIntent();
        assertEquals(LoginType.REPLAY, replay.getSerializableExtra("loginType"));
        assertTrue(replay.getStringExtra("info"), replay.getStringExtra("info").contains("CCREC101"));
        tap(home, "会计账簿答疑");
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());

        tap(home, "直播");
        TabLiveMainActivity page = tabPage(TabLiveMainActivity.class, "会计凭证精讲");
        tap(root(page), "会计要素串讲");
        assertEquals(LoginType.REPLAY, nextIntent().getSerializableExtra("loginType"));
        tap(root(page), "会计科目速记");
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        // Switching to 考前冲刺 lists 习题讲评（一）, whose replay toast says it is still being made.
        tap(root(page), "考前冲刺");
        tap(root(page), "习题讲评（一）");
        assertEquals("回放制作中", ShadowToast.getTextOfLatestToast());
        // The toasts started nothing, so the queue is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void coursesComeTenAPageAndLoadMoreStopsAfterTheLast() throws Exception {
        tap(home(), "课程");
        TabCourseMainActivity page = tabPage(TabCourseMainActivity.class, "会计基础精讲班");
        LRecyclerView list = find(root(page), null, LRecyclerView.class);
        // a refresh that fails ends: its header folds away
        serverReachable(false);
        pullDown(list);
        // The refresh header is taken as the parent of the first shown ProgressBar.
        View header = (View) find(list, null, ProgressBar.class).getParent();
        waitUntil(() -> header.getLayoutParams().height == 0);
        serverReachable(true);
        // The first page ends with 财务报表: the next course is not there yet, and the end footer is
        // not shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list).contains("财务报表"));
        assertFalse(texts(list).contains("会计档案管理"));
        assertFalse(texts(list).contains("没有更多了"));
        scrollToEnd(list);
        // the second page: header, 12 courses, footer
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // Another scroll to the end shows the last two courses and the no-more footer.
        scrollToEnd(list);
        waitUntil(() -> texts(list).containsAll(Arrays.asList("会计档案管理", "会计基础模拟考试", "没有更多了")));
    }
}
