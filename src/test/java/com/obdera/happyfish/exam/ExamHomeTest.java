/*
 * Drives the course picker and the question-bank home screen under Robolectric as an unpaid,
 * signed-in user. It checks titles, subject tabs, the error view and the saved preferences. Each
 * test builds an activity with setup(), waits for content that arrives after setup returns, and
 * then reads the view tree with the static helpers at the bottom. A course saved through
 * SearchHistory before QBankFreeNewActivity is built decides which course and tabs that instance
 * shows. texts and find are package-visible so that ExamScreensTest can reuse them.
 */
package com.obdera.happyfish.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.happyfish.newexam.prefs.SearchHistory;
import com.obdera.happyfish.newexam.ui.ChapterExpandListActivity;
import com.obdera.happyfish.newexam.ui.OverYearPaperActivity;
import com.obdera.happyfish.newexam.ui.PaperLessAndPracticalActivity;
import com.obdera.happyfish.newexam.ui.QBankFreeNewActivity;
import com.obdera.happyfish.newexam.ui.TutorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a course and the question-bank home, as an unpaid user signed in. */
public class ExamHomeTest extends ExamTest {

    @Test
    public void choosingAnExamSavesItAndOpensTheBankHome() throws Exception {
        // setup() runs the activity through create, start and resume, so the bar title is already
        // bound, but the course list fills later and has to be awaited.
        TutorActivity<?> tutor = Robolectric.buildActivity(TutorActivity.class).setup().get();
        assertEquals("请选择关注的考试", ((TextView) tutor.findViewById(R.id.bar_title)).getText().toString());
        // Waiting on the size first keeps the exact-order assert below from reading a half-filled
        // list.
        waitUntil(() -> texts(tutor.findViewById(R.id.tutor_recycler)).size() == 2);
        assertEquals(Arrays.asList("初级会计职称", "中级会计职称"), texts(tutor.findViewById(R.id.tutor_recycler)));

        // One click on the second course must persist its ids and name, set tutor_selected, finish
        // the picker and open the bank home, and all of these are checked below.
        find(tutor.findViewById(R.id.tutor_recycler), "中级会计职称").performClick();
        // The ids are the ones the course list returned for this entry, compared as strings.
        FreeQbankSelectTutorshipBean saved = SearchHistory.getSelectedTutorship();
        assertEquals("32", saved.getCourseEduID());
        assertEquals("911", saved.getEduSubjectID());
        assertEquals("中级会计职称", saved.getCourseEduName());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("newexam_prefs", Context.MODE_PRIVATE)
                .getBoolean("tutor_selected", false));
        assertTrue(tutor.isFinishing());
        // The home opened by the click shows the chosen course as its title and, once its subjects
        // load, exactly one tab.
        QBankFreeNewActivity<?> home = next(QBankFreeNewActivity.class);
        assertEquals("中级会计职称", title(home));
        waitUntil(() -> tabs(home).equals(Arrays.asList("中级会计实务")));
    }

    @Test
    public void theBankHomeShowsTheSavedCourseWithOneTabPerSubject() throws Exception {
        // none chosen: the gateway refuses, the empty view shows and the title falls back to the first course
        QBankFreeNewActivity<?> unchosen = Robolectric.buildActivity(QBankFreeNewActivity.class).setup().get();
        // The fallback title and the error view only appear after the failed request, so both are
        // awaited together rather than asserted straight after setup().
        waitUntil(() -> errorShown(unchosen) && "初级会计职称".equals(title(unchosen)));
        // The parent of the id-2018 view is the error view, so its texts must include the no_data
        // string.
        assertTrue(texts((View) unchosen.findViewById(2018).getParent()).contains(unchosen.getString(R.string.no_data)));

        // The next activity instance reads this saved course when it starts, and ids 31 and 901
        // pick the course with two subjects.
        SearchHistory.saveSelectedTutorship("31", "901", "初级会计职称");
        QBankFreeNewActivity<?> home = Robolectric.buildActivity(QBankFreeNewActivity.class).setup().get();
        assertEquals("初级会计职称", title(home));
        waitUntil(() -> tabs(home).size() == 2);
        assertEquals(Arrays.asList("初级会计实务", "经济法基础"), tabs(home));
        // The home also leaves guest_mode true in the newexam_account preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("newexam_account", Context.MODE_PRIVATE)
                .getBoolean("guest_mode", false));
        assertFalse(errorShown(home));

        // a course the gateway has no subjects for leaves no tabs
        SearchHistory.saveSelectedTutorship("99", "", "无此课程");
        QBankFreeNewActivity<?> none = Robolectric.buildActivity(QBankFreeNewActivity.class).setup().get();
        // The wait is on the adapter and not on the tab count, because zero tabs is also the state
        // before loading ends.
        waitUntil(() -> none.findViewById(R.id.qbank_free_home_viewPager) != null
                && ((ViewPager) none.findViewById(R.id.qbank_free_home_viewPager)).getAdapter() != null);
        assertEquals(0, tabs(none).size());
        assertFalse(errorShown(none));
    }

    @Test
    public void aFailedCourseListEndsItsLoading() throws Exception {
        // With the server out of reach, the course request fails, and the refresh spinner must
        // still hide, so the failure path ends the loading state.
        serverReachable(false);
        TutorActivity<?> tutor = Robolectric.buildActivity(TutorActivity.class).setup().get();
        waitUntil(() -> !tutor.findViewById(R.id.iv_refresh_circle).isShown());
    }

    @Test
    public void theTitlesDropDownMarksTheSavedCourseAndAnotherReloadsTheTabs() throws Exception {
        SearchHistory.saveSelectedTutorship("31", "901", "初级会计职称");
        QBankFreeNewActivity<?> home = Robolectric.buildActivity(QBankFreeNewActivity.class).setup().get();
        waitUntil(() -> tabs(home).size() == 2);

        // Tapping the title opens a PopupWindow, and the shadow application keeps the latest one
        // shown.
        home.findViewById(R.id.bar_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.qbank_free_popwindow_recycler);
        // RecyclerView creates and binds rows only during layout, so the popup content is measured
        // and laid out by hand before its rows are read.
        layOut(popup.getContentView());
        assertEquals(Arrays.asList("初级会计职称", "中级会计职称"), texts(list));
        // The saved course is marked by the selected state of its row's TextView, and the other
        // row is not.
        assertTrue(find(list, "初级会计职称").isSelected());
        assertFalse(find(list, "中级会计职称").isSelected());

        // Picking the other course must close the popup, retitle the home, save the new course and
        // reload the tabs for it.
        find(list, "中级会计职称").performClick();
        assertFalse(popup.isShowing());
        assertEquals("中级会计职称", title(home));
        assertEquals("32", SearchHistory.getSelectedTutorship().getCourseEduID());
        waitUntil(() -> tabs(home).equals(Arrays.asList("中级会计实务")));
    }

    @Test
    public void theSubjectPageShowsItsCountsAndItsBarsOpenTheirScreens() throws Exception {
        SearchHistory.saveSelectedTutorship("31", "901", "初级会计职称");
        QBankFreeNewActivity<?> home = Robolectric.buildActivity(QBankFreeNewActivity.class).setup().get();
        // tv_days_left is absent until the subject page is inflated, hence the null check before
        // its text is read.
        waitUntil(() -> home.findViewById(R.id.tv_days_left) != null
                && "150".equals(((TextView) home.findViewById(R.id.tv_days_left)).getText().toString()));
        // The counts are read from the page that holds ll_option_bars, which keeps them scoped to
        // that page if other pager pages reuse the same ids.
        View page = (View) home.findViewById(R.id.ll_option_bars).getParent();
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_today_count)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_average_count)).getText().toString());
        // Bars are added after the page appears, so the count of five is awaited before their
        // labels are read.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.ll_option_bars)).getChildCount() == 5);
        ViewGroup bars = home.findViewById(R.id.ll_option_bars);
        assertEquals(Arrays.asList("章节练习", "历年真题", "全真模拟", "无纸化考试", "智能组卷"), texts(bars));

        // The chapter bar forwards its own title and the saved subject id 901.
        Intent chapters = open(home, bars, "章节练习", ChapterExpandListActivity.class);
        assertEquals("章节练习", chapters.getStringExtra("title"));
        assertEquals("901", chapters.getStringExtra("eduSubjectID"));
        assertEquals("901", open(home, bars, "历年真题", OverYearPaperActivity.class).getStringExtra("eduSubjectID"));
        Intent practical = open(home, bars, "全真模拟", PaperLessAndPracticalActivity.class);
        // Both web bars start the same activity and differ only in the from extra: A10006 for the
        // first, A10008 for the second.
        assertEquals("A10006", practical.getStringExtra("from"));
        assertEquals("901", practical.getStringExtra("eduSubjectID"));
        assertEquals("A10008", open(home, bars, "无纸化考试", PaperLessAndPracticalActivity.class).getStringExtra("from"));

        // The row, not its label, holds the enabled state and the click handler, and a disabled
        // row starts nothing.
        View disabled = (View) find(bars, "智能组卷").getParent();
        assertFalse(disabled.isEnabled());
        disabled.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Clicks the row holding the label, then takes the next started Intent and checks its target
     * class. If nothing was started, the Intent is null and getComponent throws instead of the
     * assert failing.
     */
    private static Intent open(Activity from, View bars, String name, Class<? extends Activity> type) {
        ((View) find(bars, name).getParent()).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bar_title)).getText().toString();
    }

    /**
     * Reads every tab label in order, and String.valueOf turns a missing label into "null" rather
     * than throwing.
     */
    private static List<String> tabs(Activity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.qbank_free_home_tablayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    /** The error view's retry button carries the id 2018. */
    private static boolean errorShown(Activity activity) {
        // A null result means the error view has not been added yet, which counts as not shown.
        // Only the parent's own visibility flag is read, not that of its ancestors.
        View retry = activity.findViewById(2018);
        return retry != null && ((View) retry.getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * Measures at exactly 720 wide and at most 1280 tall, then lays out at the measured height so
     * a RecyclerView inside can bind its visible rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    /**
     * Collects the texts depth-first in child order. Hidden views are included, and so are
     * EditText and Button, since they are TextView subclasses.
     */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Returns the first TextView, depth-first, whose whole text equals the string, or null when
     * none does, which lets callers use it inside wait conditions.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
