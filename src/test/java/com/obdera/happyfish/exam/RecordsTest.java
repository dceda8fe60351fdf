/*
 * Tests the answer-record screen and the wrong-question and favourite lists end to end. Each test
 * first makes records by answering papers that PaperLauncher opens in a NewExamDoQuestionActivity,
 * and waits until the test server has seen the submission or the marks. Only then does it open the
 * list activity and read its rows back through the helpers. The helpers look fragments up by type
 * in the support FragmentManager and return null until a page has built its view, so most lookups
 * sit inside waitUntil. What a row opens is checked on the next started NewExamDoQuestionActivity
 * and its int "cmd" extra.
 */
package com.obdera.happyfish.exam;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.fragment.ErrorFragment;
import com.obdera.happyfish.newexam.fragment.FavoriteFragment;
import com.obdera.happyfish.newexam.fragment.FinishedFragment;
import com.obdera.happyfish.newexam.fragment.NotFinishedFragment;
import com.obdera.happyfish.newexam.fragment.OfflineFragment;
import com.obdera.happyfish.newexam.ui.DoQuestionRecordActivity;
import com.obdera.happyfish.newexam.ui.ErrAndFavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Answer records, wrong questions and favourites, with records made by answering papers. */
public class RecordsTest extends ExamTest {

    /**
     * Paper titles as the list rows show them. The mock paper is opened by its ids, while the past
     * paper is opened with this title passed to openPaper.
     */
    private static final String MOCK = "初级会计实务全真模拟（一）";
    private static final String PAST = "2023年初级会计实务真题";

    /**
     * Checks the empty state of the tabs first, then makes one submitted and one unfinished paper,
     * then checks each tab's rows and what tapping a row starts.
     */
    @Test
    public void answerRecordsListFinishedOfflineAndUnfinishedPapersAndOpenThem() throws Exception {
        // Before any paper is answered, the finished and unfinished tabs both show the empty text.
        // emptyText returns null when that view is hidden, so a list with rows fails these
        // asserts.
        DoQuestionRecordActivity empty = records();
        assertEquals("暂无做题记录", emptyText(list(empty, FinishedFragment.class)));
        // Switching tabs by their labels is what makes NotFinishedFragment build its view; until
        // then list() finds nothing for it.
        empty.findViewById(R.id.tv_accomplish_noFinish).performClick();
        assertEquals("暂无做题记录", emptyText(list(empty, NotFinishedFragment.class)));

        // the mock paper answered and submitted, the past paper answered in part and left
        NewExamDoQuestionActivity<?> mock = open(() -> PaperLauncher.openCenterPaper(host(), "901", "CT1", "Q901", "PVM1", 21, false));
        // Option 0 of the first question is answered here, and the review later shows it as answer
        // A.
        choose(mock, 0);
        mock.onBackPressed();
        // Back on an answered paper shows the exit dialog, and its submit button ends the paper.
        // The wait needs both conditions: the server has counted exactly one submission, and the
        // answer card fragment is attached.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_submit).performClick();
        waitUntil(() -> server.examSubmissions().size() == 1 && isPanelShown(mock));
        NewExamDoQuestionActivity<?> past = open(() -> PaperLauncher.openPaper(host(), PAST, "901", "PV2023", 24));
        choose(past, 0);
        // Waiting for question 2 makes sure the answer was taken before leaving, so the unfinished
        // row can report one question done.
        waitUntil(() -> "2".equals(text(past, R.id.tv_tv_currentIndex)));
        past.onBackPressed();
        // The stop button leaves without submitting, which is what puts this paper in the
        // unfinished tab and not the finished one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_stop).performClick();

        // Row info is checked by prefix against the local date as yyyy-MM-dd, and by suffix
        // against the question count, e.g. the day followed by "共3题".
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A fresh records screen, so its lists are loaded after both papers exist.
        DoQuestionRecordActivity records = records();
        List<List<String>> finished = rows(list(records, FinishedFragment.class));
        assertEquals(1, finished.size());
        assertEquals(MOCK, finished.get(0).get(0));
        assertTrue(finished.get(0).get(1), finished.get(0).get(1).startsWith(today) && finished.get(0).get(1).endsWith("共3题"));
        records.findViewById(R.id.tv_accomplish_off_line).performClick();
        List<List<String>> offline = rows(list(records, OfflineFragment.class));
        // The offline tab keeps both papers, the past paper first, and each row carries only its
        // question count.
        assertEquals(Arrays.asList(Arrays.asList(PAST, "共4题"), Arrays.asList(MOCK, "共3题")), offline);
        records.findViewById(R.id.tv_accomplish_noFinish).performClick();
        List<List<String>> unfinished = rows(list(records, NotFinishedFragment.class));
        assertEquals(1, unfinished.size());
        assertEquals(PAST, unfinished.get(0).get(0));
        // An unfinished row also carries how many questions are done: 4 in total, 1 done.
        assertTrue(unfinished.get(0).get(1), unfinished.get(0).get(1).startsWith(today) && unfinished.get(0).get(1).endsWith("共4题，已做1题"));

        // unfinished: resumes the past paper where it was left, the answer kept
        tap(list(records, NotFinishedFragment.class), 0);
        // next gives the activity the row tap started. Its cmd equals the 24 that openPaper was
        // given for the past paper.
        NewExamDoQuestionActivity<?> resumed = next(NewExamDoQuestionActivity.class);
        assertEquals(24, resumed.getIntent().getIntExtra("cmd", 0));
        waitUntil(() -> page(resumed) != null);
        // Resuming lands on question 2, where the paper was left.
        assertEquals("2", text(resumed, R.id.tv_tv_currentIndex));

        // finished: reviews the submitted paper with its analysis
        records.findViewById(R.id.tv_accomplish_finish).performClick();
        tap(list(records, FinishedFragment.class), 0);
        NewExamDoQuestionActivity<?> review = next(NewExamDoQuestionActivity.class);
        // The finished row opens the paper with cmd 15, not the 21 it was first opened with, and
        // the page then shows the answer panel with the saved choice.
        assertEquals(15, review.getIntent().getIntExtra("cmd", 0));
        waitUntil(() -> page(review) != null);
        assertEquals("3", text(review, R.id.tv_totalQuesCount));
        assertEquals(View.VISIBLE, page(review).findViewById(R.id.ll_answer_panel).getVisibility());
        assertEquals("你的答案：A", text(page(review), R.id.tv_user_answer));

        // offline: opens the kept paper from the device
        records.findViewById(R.id.tv_accomplish_off_line).performClick();
        // Row 1 is the mock paper, following the offline order asserted above, and it opens with
        // its 3 questions.
        tap(list(records, OfflineFragment.class), 1);
        NewExamDoQuestionActivity<?> kept = next(NewExamDoQuestionActivity.class);
        assertEquals(7, kept.getIntent().getIntExtra("cmd", 0));
        waitUntil(() -> page(kept) != null);
        assertEquals("3", text(kept, R.id.tv_totalQuesCount));
    }

    /**
     * Tests marks made while answering, then removed one by one from the detail screen.
     */
    @Test
    public void wrongQuestionsAndFavouritesListTheSubjectsAndLeaveWhenDeletedInTheDetail() throws Exception {
        // the mock paper: both single choices favourited and answered wrong, then submitted
        NewExamDoQuestionActivity<?> mock = open(() -> PaperLauncher.openCenterPaper(host(), "901", "CT1", "Q901", "PVM1", 21, false));
        // The favourite icon is tapped on questions 1 and 2, each before its option is chosen, so
        // both questions end up in both lists.
        mock.findViewById(R.id.iv_collect).performClick();
        choose(mock, 2);
        waitUntil(() -> "2".equals(text(mock, R.id.tv_tv_currentIndex)));
        mock.findViewById(R.id.iv_collect).performClick();
        choose(mock, 0);
        waitUntil(() -> "3".equals(text(mock, R.id.tv_tv_currentIndex)));
        mock.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_submit).performClick();
        // The boolean picks the list: true is the wrong questions and false the favourites, as the
        // removals below show. Both lists must hold exactly Q1 and Q4 for uid 50001.
        waitUntil(() -> server.examMarks(true, "50001").equals(Arrays.asList("Q1", "Q4"))
                && server.examMarks(false, "50001").equals(Arrays.asList("Q1", "Q4")));

        // These are the extras the list screen reads. titleName becomes the bar title, which the
        // next assert checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrAndFavActivity.class).putExtra("eduSubjectID", "901")
                .putExtra("bizCode", "A10006").putExtra("topicType", 1).putExtra("titleName", "错题收藏");
        ActivityController<ErrAndFavActivity> controller = Robolectric.buildActivity(ErrAndFavActivity.class, intent).setup();
        ErrAndFavActivity<?> lists = controller.get();
        assertEquals("错题收藏", text(lists, R.id.bar_title));
        TabLayout tabs = lists.findViewById(R.id.err_and_fav_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(Arrays.asList("错题", "收藏"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        List<String> q1 = Arrays.asList("下列各项中，属于会计要素的是（　）。", "单选题");
        List<String> q4 = Arrays.asList("企业用银行存款偿还短期借款，会计等式两边（　）。", "单选题");
        // The error page builds its view and then loads its rows, so the wait covers both the
        // fragment and a count of two.
        waitUntil(() -> list(lists, ErrorFragment.class) != null && rows(list(lists, ErrorFragment.class)).size() == 2);
        assertEquals(Arrays.asList(q1, q4), rows(list(lists, ErrorFragment.class)));

        // a wrong question opens at its row in the detail mode; deleted there, it leaves the list
        tap(list(lists, ErrorFragment.class), 1);
        NewExamDoQuestionActivity<?> wrong = next(NewExamDoQuestionActivity.class);
        // The detail mode depends on the list: 8 when opened from wrong questions, 9 when opened
        // from favourites.
        assertEquals(8, wrong.getIntent().getIntExtra("cmd", 0));
        waitUntil(() -> page(wrong) != null);
        assertTrue(text(page(wrong), R.id.tv_question_content).contains("企业用银行存款偿还短期借款"));
        // iv_action asks for confirmation, and the dialog's left button removes the question; the
        // server then keeps only Q1.
        wrong.findViewById(R.id.iv_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_left).performClick();
        waitUntil(() -> server.examMarks(true, "50001").equals(Collections.singletonList("Q1")));
        back(wrong, controller);
        // The list loses q4 only after the lists screen has been brought back by back().
        waitUntil(() -> rows(list(lists, ErrorFragment.class)).equals(Collections.singletonList(q1)));

        // a favourite likewise, un-favourited
        tabs.getTabAt(1).select();
        // The favourite tab builds its page only once selected, so the wait covers both the
        // fragment and its two rows.
        waitUntil(() -> list(lists, FavoriteFragment.class) != null && rows(list(lists, FavoriteFragment.class)).size() == 2);
        assertEquals(Arrays.asList(q1, q4), rows(list(lists, FavoriteFragment.class)));
        tap(list(lists, FavoriteFragment.class), 0);
        NewExamDoQuestionActivity<?> favourite = next(NewExamDoQuestionActivity.class);
        assertEquals(9, favourite.getIntent().getIntExtra("cmd", 0));
        waitUntil(() -> page(favourite) != null);
        assertTrue(text(page(favourite), R.id.tv_question_content).contains("属于会计要素的是"));
        favourite.findViewById(R.id.iv_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_left).performClick();
        // Removing the favourite leaves only Q4 in the server's favourite list.
        waitUntil(() -> server.examMarks(false, "50001").equals(Collections.singletonList("Q4")));
        back(favourite, controller);
        waitUntil(() -> rows(list(lists, FavoriteFragment.class)).equals(Collections.singletonList(q4)));
    }

    /** Back out of the detail to the lists, which come to the front again. */
    private static void back(NewExamDoQuestionActivity<?> detail, ActivityController<?> lists) {
        // Back must finish the detail. The lists are then run through onPause and onResume, as
        // when they return to the front, and the waits after each back() rely on their rows
        // refreshing then.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        lists.pause().resume();
    }

    /**
     * Opens records for subject 901 with bizCode A10010. setup runs create through resume, and the
     * wait holds until the finished tab, the first one shown, has its view.
     */
    private static DoQuestionRecordActivity records() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionRecordActivity.class)
                .putExtra("subjectID", "901").putExtra("eduSubjectID", "901").putExtra("bizCode", "A10010");
        DoQuestionRecordActivity records = Robolectric.buildActivity(DoQuestionRecordActivity.class, intent).setup().get();
        waitUntil(() -> list(records, FinishedFragment.class) != null);
        return records;
    }

    /**
     * Lets the lambdas given to open throw checked exceptions, which Runnable would not allow.
     */
    private interface Launch {
        void run() throws Exception;
    }

    /**
     * Runs the launcher, takes the activity it started and waits for a visible answer page, so
     * callers can tap options right away.
     */
    private static NewExamDoQuestionActivity<?> open(Launch launch) throws Exception {
        launch.run();
        NewExamDoQuestionActivity<?> paper = next(NewExamDoQuestionActivity.class);
        waitUntil(() -> page(paper) != null);
        return paper;
    }

    /** The screen PaperLauncher is called from. */
    private static Activity host() {
        // A new, fully set-up plain Activity on each call. PaperLauncher starts from it, and
        // next() picks up what was started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The page on screen. */
    private static View page(NewExamDoQuestionActivity<?> paper) {
        // Among attached AnswerFragments, the current page is the one with its user-visible hint
        // set and a view. The method returns null while none is ready, which the waits depend on.
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static boolean isPanelShown(NewExamDoQuestionActivity<?> paper) {
        // After submission the answer card is attached under this tag.
        return paper.getSupportFragmentManager().findFragmentByTag("AnswerCardFragment") != null;
    }

    /** Taps an option of the question on screen. */
    private static void choose(NewExamDoQuestionActivity<?> paper, int option) {
        ((android.view.ViewGroup) page(paper).findViewById(R.id.ll_options)).getChildAt(option).performClick();
    }

    /**
     * Searches from the decor view, so ids inside fragments are found as well.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the page whose fragment is of the type, once the page is made. */
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the type that has a view, or null when no such fragment
        // has made its page yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_record);
            }
        }
        return null;
    }

    /** The empty text, when shown. */
    private static String emptyText(ListView list) {
        // The empty text is a sibling of the list under the same parent.
        TextView empty = ((View) list.getParent()).findViewById(R.id.tv_record_empty);
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    /** Each row's name and line under it. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // getView with a null convertView inflates a new row for each position, so rows are read
        // even if they are not laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(Arrays.asList(text(row, R.id.tv_record_name), text(row, R.id.tv_record_info)));
        }
        return rows;
    }

    private static void tap(ListView list, int position) {
        // The position is passed as the id too. performItemClick runs the list's
        // OnItemClickListener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
