package com.obdera.happyfish.exam;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.baseui.widget.CommonDialog;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.newexam.data.ExamPreferences;
import com.obdera.happyfish.newexam.db.store.CollectStore;
import com.obdera.happyfish.newexam.db.store.ExamRecordStore;
import com.obdera.happyfish.newexam.db.store.PaperRecordStore;
import com.obdera.happyfish.newexam.db.store.ResultStore;
import com.obdera.happyfish.newexam.db.store.UnDoneRecordStore;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardPanelFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;
import com.obdera.happyfish.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;
import com.obdera.happyfish.newexam.util.PaperLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoQuestionTest extends AppTest {

    /** A user of one organisation, saved as the login does. */
    private static void login() {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setUserId("U1001-01");
    }

    /** The screen PaperLauncher is called from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The answering screen PaperLauncher started. */
    private static NewExamDoQuestionActivity<?> started() throws Exception {
        NewExamDoQuestionActivity<?> paper = next(NewExamDoQuestionActivity.class);
        // Robolectric leaves the window hidden (so views that run only while shown, like the
        // clock, stand still); the window manager shows it.
        ReflectionHelpers.callInstanceMethod(paper.getWindow().getDecorView().getParent(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return paper;
    }

    private static NewExamDoQuestionActivity<?> shown(NewExamDoQuestionActivity<?> paper) throws Exception {
        waitUntil(() -> page(paper) != null);
        return paper;
    }

    /** Chapter practice of point PT11 (Q1 single choice, Q2 multiple choice), as the chapter list opens it. */
    private static NewExamDoQuestionActivity<?> practice() throws Exception {
        PaperLauncher.launch(host(), "会计要素", "901", "Q901", "CH1", "PT11", 2, false, false);
        return shown(started());
    }

    /** The 2023 past paper: Q1 and Q4 single choice, Q2 multiple choice, Q3 judge, in that order. */
    private static NewExamDoQuestionActivity<?> pastPaper() throws Exception {
        PaperLauncher.openPaper(host(), "", "901", "PV2023", 24);
        return shown(started());
    }

    /** The page on screen. */
    private static View page(NewExamDoQuestionActivity<?> paper) {
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static ViewGroup option(NewExamDoQuestionActivity<?> paper, int i) {
        return (ViewGroup) ((LinearLayout) page(paper).findViewById(R.id.ll_options)).getChildAt(i);
    }

    private static void choose(NewExamDoQuestionActivity<?> paper, int... options) {
        for (int i : options) {
            option(paper, i).performClick();
        }
    }

    private static boolean checked(NewExamDoQuestionActivity<?> paper, int i) {
        return ((CheckedTextView) option(paper, i).getChildAt(0)).isChecked();
    }

    /** Waits for the current-question bar to show question n. */
    private static void at(NewExamDoQuestionActivity<?> paper, int n) throws Exception {
        waitUntil(() -> String.valueOf(n).equals(text(paper, R.id.tv_tv_currentIndex)) && page(paper) != null
                && ((ViewPager) paper.findViewById(R.id.question_viewpager)).getCurrentItem() == n - 1);
    }

    private static int seconds(NewExamDoQuestionActivity<?> paper) {
        String[] t = text(paper, R.id.tv_clock).split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    /** Lets the main looper's clock run on. */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static CommonDialog dialog() {
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static View fragmentView(NewExamDoQuestionActivity<?> paper, Class<?> type) {
        Fragment f = paper.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f == null || !f.isVisible() ? null : f.getView();
    }

    /** The shown TextView holding exactly this text, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Map<String, Object> lastSubmission(int before) throws Exception {
        waitUntil(() -> server.examSubmissions().size() > before);
        List<Map<String, Object>> list = server.examSubmissions();
        return list.get(list.size() - 1);
    }

    @Test
    public void chapterPracticeAndPastPaperShowOneQuestionAPage() throws Exception {
        login();
        NewExamDoQuestionActivity<?> paper = practice();
        assertEquals("一、单选题", text(paper, R.id.tv_question_type));
        assertEquals("1", text(paper, R.id.tv_tv_currentIndex));
        assertEquals("2", text(paper, R.id.tv_totalQuesCount));
        View page = page(paper);
        assertEquals("1. 下列各项中，属于会计要素的是（　）。", text(page, R.id.tv_question_content).replace("\n", ""));
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.ll_options)).getChildCount());
        assertEquals("A", ((TextView) option(paper, 0).getChildAt(0)).getText().toString());
        assertEquals("资产", ((TextView) option(paper, 0).getChildAt(1)).getText().toString());
        assertFalse(checked(paper, 0));
        int clock = seconds(paper);
        idle(3);
        assertEquals(clock + 3, seconds(paper));

        NewExamDoQuestionActivity<?> past = pastPaper();
        assertEquals("4", text(past, R.id.tv_totalQuesCount));
        ((ViewPager) past.findViewById(R.id.question_viewpager)).setCurrentItem(2);
        at(past, 3);
        assertEquals("二、多选题", text(past, R.id.tv_question_type));
        assertTrue(text(page(past), R.id.tv_question_content).startsWith("3. 下列各项中，属于反映财务状况"));
    }
}
