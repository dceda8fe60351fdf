/*
 * Robolectric tests of the Study tab and the course detail screen. Each test first stores a login
 * through saveLogin, and the stored user and organisation decide which result the test expects:
 * courses, an empty list, a refusal, or the login screen. Helpers find views by exact visible text
 * under the Study page or the window, then tap the nearest clickable ancestor. They also read the
 * next started activity or the latest toast. days and sessions flatten the detail screen into a
 * list of strings, so its grouping is checked in one assertion.
 */
package com.obdera.happyfish.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.app.view.ServiceNumberDialog;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.view.CourseDetailActivity;
import com.obdera.happyfish.study.view.CourseDetailItemView;
import com.obdera.happyfish.study.view.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// wide enough for the whole week's strip
@Config(qualifiers = "w800dp-h1200dp")
public class StudyTest extends AppTest {

    /** Saves a login as LoginModel.saveLoginResult does for a user of one organisation. */
    private static void saveLogin(String uid, String memberId, String organizeId, String servicePhone) {
        // With an empty organisation id here, the Study tab opens the login screen instead, as the
        // second test shows.
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid(uid);
        LoginPrefs.getInstance().setMemberId(memberId);
        LoginPrefs.getInstance().setOrganizeId(organizeId);
        LoginPrefs.getInstance().setServicePhone(servicePhone);
    }

    /** Starts MainActivity and taps the bottom navigation's Study item. */
    private static MainActivity studyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Study page loads after this click, so callers wait for its content rather than
        // assume it is there.
        main.findViewById(R.id.navigation_study).performClick();
        return main;
    }

    /** The shown TextView holding exactly this text, or null. */
    private static TextView shown(View root, String text) {
        // Visibility is checked on each TextView itself. Hidden groups are still walked, but
        // nothing inside them can match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The Study tab's page in MainActivity, or the activity's whole window. */
    private static View root(Activity activity) {
        if (activity instanceof MainActivity) {
            // Only the StudyFragment's view is searched, so texts held by other fragments of the
            // activity cannot match.
            for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof StudyFragment) {
                    return f.getView();
                }
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** Taps the row (the nearest clickable ancestor) that shows this text. */
    private static void tap(Activity activity, String text) throws Exception {
        waitUntil(() -> shown(root(activity), text) != null);
        View v = shown(root(activity), text);
        // Climbs from the label to the first ancestor with a click listener, since that row
        // handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The next activity the app started, past MainActivity's storage permission request. */
    private static Intent started() throws Exception {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        final Intent[] intent = new Intent[1];
        // Intents without a component are taken off the queue and skipped until one names an
        // activity.
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        return intent[0];
    }

    private static void assertPlayer(LoginType type, String ccInfo) throws Exception {
        Intent intent = started();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra("loginType"));
        // The info extra doubles as the failure message, so a mismatch prints the whole text. Only
        // the room or record id inside it is checked.
        assertTrue(intent.getStringExtra("info"), intent.getStringExtra("info").contains(ccInfo));
    }

    private static void assertToast(int text) throws Exception {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
        // Reset clears the latest toast, so the next call waits for a new one instead of matching
        // this one again.
        ShadowToast.reset();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar carries across month ends, so on the 5th an offset of -10 gives a date in the
        // previous month, printed as yyyy-MM-dd.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void theStudyTabShowsThisWeeksLivesAndMyCourses() throws Exception {
        saveLogin("50001", "M50001", "1001", "400-600-1001");
        MainActivity main = studyTab();
        // Both a week live and a course appear only once both have been answered.
        waitUntil(() -> shown(root(main), "会计凭证精讲") != null && shown(root(main), "财务管理基础") != null);
        // The week strip shows the live's date and time range together, here day(0) followed by
        // 08:30-09:30.
        assertNotNull(shown(root(main), day(0) + " 08:30-09:30"));
        assertNotNull(shown(root(main), "会计基础精讲班"));
        assertNotNull(shown(root(main), "会计基础习题班"));
    }

    @Test
    public void withNoOrganisationSavedTheStudyTabOpensTheLoginScreen() throws Exception {
        saveLogin("50001", "M50001", "", "");
        studyTab();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tappingAWeekLiveActsOnItsState() throws Exception {
        saveLogin("50001", "M50001", "1001", "400-600-1001");
        MainActivity main = studyTab();
        // Each tap has its own check, which consumes the started intent or resets the toast, so
        // each tap is judged alone. A live session opens the player as LIVE and a finished one as
        // REPLAY. An unopened room and a replay still being made only show a toast.
        tap(main, "会计凭证精讲");
        assertPlayer(LoginType.LIVE, "CCROOM101");
        tap(main, "会计要素串讲");
        assertPlayer(LoginType.REPLAY, "CCREC101");
        tap(main, "会计账簿答疑");
        assertToast(R.string.room_not_open);
        tap(main, "习题讲评（一）");
        assertToast(R.string.play_back_making);
    }

    @Test
    public void aCourseOpensItsDetail() throws Exception {
        saveLogin("50001", "M50001", "1001", "400-600-1001");
        MainActivity main = studyTab();
        tap(main, "会计基础精讲班");
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        // The course id reaches the detail screen as the courseID extra.
        assertEquals("C101", detail.getIntent().getStringExtra("courseID"));
        waitUntil(() -> shown(root(detail), "会计要素串讲") != null);
        assertEquals("会计基础精讲班", ((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString());
        assertNotNull(shown(root(detail), detail.getString(R.string.face_live)));
        assertNotNull(shown(root(detail), detail.getString(R.string.course_detail)));
        TextView info = detail.findViewById(R.id.tv_course_info);
        // The info field holds the name, a blank line, then the description, and trim drops any
        // surrounding whitespace.
        assertEquals("会计基础精讲班\n\n从会计要素到会计凭证，系统讲解会计基础知识。", info.getText().toString().trim());

        detail.findViewById(R.id.tv_service).performClick();
        // The service button opens its dialog as a fragment, so the check looks for it among the
        // activity's fragments.
        waitUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ServiceNumberDialog));
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    private static CourseDetailActivity courseDetail(String courseID) {
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailActivity.class).putExtra("courseID", courseID)).setup().get();
    }

    /** Each shown day block: its date, then each session's time, state label, name and teacher. */
    private static void days(View v, List<String> out) {
        // A visible day block adds its date and then its sessions. Hidden blocks are skipped
        // whole, and any other group is searched deeper.
        if (v instanceof CourseDetailItemView && v.isShown()) {
            out.add(((TextView) v.findViewById(R.id.tv_date)).getText().toString());
            sessions(v, out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                days(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void sessions(View v, List<String> out) {
        // Each tv_name marks one session row, and its parent holds the time, state, name and
        // teacher. The leading space tells sessions apart from dates. An empty state label shows
        // as two adjacent pipes, as in " 10:00-11:30||...".
        if (v.getId() == R.id.tv_name) {
            View row = (View) v.getParent();
            out.add(" " + text(row, R.id.tv_time) + "|" + text(row, R.id.tv_state) + "|" + text(row, R.id.tv_name)
                    + "|" + text(row, R.id.tv_teacher));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sessions(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sessionsAreGroupedByDayInOrderWithTheirStateLabels() throws Exception {
        saveLogin("50001", "M50001", "1001", "400-600-1001");
        CourseDetailActivity detail = courseDetail("C101");
        waitUntil(() -> shown(root(detail), "会计账簿答疑") != null);
        List<String> days = new ArrayList<>();
        days(root(detail), days);
        // Expected order: the block from ten days back with one replay, then today's block with a
        // replay, a live session with no label, and an upcoming one, each rising by time.
        assertEquals(Arrays.asList(
                day(-10), " 19:00-20:00|回放|开班导学|陈老师",
                day(0), " 08:30-09:30|回放|会计要素串讲|陈老师", " 10:00-11:30||会计凭证精讲|陈老师",
                " 19:00-20:30|预告|会计账簿答疑|陈老师"), days);
    }

    @Test
    public void tappingASessionActsOnItsPlayState() throws Exception {
        saveLogin("50001", "M50001", "1001", "400-600-1001");
        CourseDetailActivity detail = courseDetail("C101");
        tap(detail, "会计凭证精讲");
        assertPlayer(LoginType.LIVE, "CCROOM101");
        tap(detail, "开班导学");
        // The session from ten days back carries its own record id, CCREC105, distinct from
        // today's replay.
        assertPlayer(LoginType.REPLAY, "CCREC105");
        tap(detail, "会计账簿答疑");
        assertToast(R.string.room_not_open);
    }

    @Test
    public void noCoursesShowsTheEmptyState() throws Exception {
        // This user and organisation yield no courses, so the no-data text takes the place of the
        // list.
        saveLogin("50003", "M50003", "1002", "400-600-1002");
        MainActivity main = studyTab();
        String noData = main.getString(R.string.no_data);
        waitUntil(() -> shown(root(main), noData) != null);
    }

    @Test
    public void aFailedRequestShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
        // the user is not in organisation 1002: the server refuses
        saveLogin("50001", "M50001", "1002", "400-600-1002");
        MainActivity main = studyTab();
        waitUntil(() -> shown(root(main), "用户不属于该机构") != null);
        // The organisation is corrected before the retry, so the reload succeeds and shows the
        // week live.
        LoginPrefs.getInstance().setOrganizeId("1001");
        // the message with its icon and the retry button lie whole inside the column, and a touch there retries
        TextView message = shown(root(main), "用户不属于该机构");
        // The retry view is looked up by id 2018 under the same parent as the message.
        View retry = ((View) message.getParent()).findViewById(2018);
        for (View view : Arrays.asList(message, retry)) {
            Rect inside = new Rect();
            assertTrue(view.getGlobalVisibleRect(inside));
            // A visible rect of the view's full size means the column does not clip it. For
            // example, a 300x120 view must report a 300x120 visible rect.
            assertEquals(view.getWidth() + "x" + view.getHeight(), inside.width() + "x" + inside.height());
        }
        int[] at = new int[2];
        retry.getLocationInWindow(at);
        // A real DOWN then UP is dispatched through the activity, so hit-testing is exercised
        // rather than performClick. It lands at the view's window location plus half its width and
        // height.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    at[0] + retry.getWidth() / 2f, at[1] + retry.getHeight() / 2f, 0));
        }
        waitUntil(() -> shown(root(main), "会计凭证精讲") != null);
    }
}
