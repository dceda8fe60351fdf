/*
 * Drives the question-answering screen through the same PaperLauncher calls the app's lists use,
 * then checks what the screen shows, what it sends and what it stores. Each scenario launches from
 * a bare host activity, takes the started screen, and waits for a visible answer page before
 * touching it. The helpers find that page among the pager's fragments, read its options, the
 * question counter and the clock, and locate the answer-card panel and result card by fragment
 * tag. Time moves only when the main looper is idled, so clock checks allow a second or two of
 * slack. Submissions and marks come from the server, counted from before each scenario, and
 * resumed or offline state comes from the local stores.
 */
package com.obdera.happyfish.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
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
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.newexam.data.ExamPreferences;
import com.obdera.happyfish.newexam.db.store.CollectStore;
import com.obdera.happyfish.newexam.db.store.ExamRecordStore;
import com.obdera.happyfish.newexam.db.store.ExamStoreDb;
import com.obdera.happyfish.newexam.db.store.PaperRecordStore;
import com.obdera.happyfish.newexam.db.store.UnDoneRecordStore;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardPanelFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;
import com.obdera.happyfish.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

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

public class DoQuestionTest extends ExamTest {

    /** The screen PaperLauncher is called from. */
    private static Activity host() {
        // A plain Activity taken through setup gives the launcher a resumed caller to start from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The answering screen PaperLauncher started. */
    private static NewExamDoQuestionActivity<?> started() throws Exception {
        return next(NewExamDoQuestionActivity.class);
    }

    private static NewExamDoQuestionActivity<?> shown(NewExamDoQuestionActivity<?> paper) throws Exception {
        // Waits until a page exists before reaching for the clock, so the answering views are in
        // place.
        waitUntil(() -> page(paper) != null);
        // Robolectric never shows the window, so the clock, which runs only while shown, is told.
        paper.findViewById(R.id.tv_clock).dispatchWindowVisibilityChanged(View.VISIBLE);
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
        // The pager keeps neighbouring pages alive as well, so only a fragment whose user-visible
        // hint is set and whose view exists counts as on screen. It returns null when none
        // qualifies, and the waits rely on that.
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static String stem(NewExamDoQuestionActivity<?> paper) {
        // Newlines are dropped so a stem can be compared as a single line.
        return text(page(paper), R.id.tv_question_content).replace("\n", "");
    }

    private static ViewGroup option(NewExamDoQuestionActivity<?> paper, int i) {
        // Option i is the i-th row of ll_options. Each row's first child is the CheckedTextView
        // holding the letter, and its second child holds the option text.
        return (ViewGroup) ((LinearLayout) page(paper).findViewById(R.id.ll_options)).getChildAt(i);
    }

    private static void choose(NewExamDoQuestionActivity<?> paper, int... options) {
        // Clicks in the order given; the multiple-choice checks pass options out of order and
        // still expect the same marks.
        for (int i : options) {
            option(paper, i).performClick();
        }
    }

    private static boolean checked(NewExamDoQuestionActivity<?> paper, int i) {
        return ((CheckedTextView) option(paper, i).getChildAt(0)).isChecked();
    }

    /** Waits for the current-question bar to show question n. */
    private static void at(NewExamDoQuestionActivity<?> paper, int n) throws Exception {
        // Question n is pager item n - 1. at(paper, 3) needs the bar to read "3", the current item
        // to be 2, and a page on screen, so a page swap still in progress keeps it waiting.
        waitUntil(() -> String.valueOf(n).equals(text(paper, R.id.tv_tv_currentIndex)) && page(paper) != null
                && ((ViewPager) paper.findViewById(R.id.question_viewpager)).getCurrentItem() == n - 1);
    }

    private static int seconds(NewExamDoQuestionActivity<?> paper) {
        // The clock reads hh:mm:ss, so "00:01:05" gives 0 + 60 + 5 = 65 seconds. The same helper
        // serves both the counting-up and the counting-down clock.
        String[] t = text(paper, R.id.tv_clock).split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    /** Lets the main looper's clock run on. */
    private static void idle(int seconds) {
        // Runs every main-looper task due within that span. Checks after idle(3) expect at least 2
        // more seconds, which leaves a second of slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so ids outside the page fragments are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static CommonDialog dialog() {
        // Only for prompts built as CommonDialog; the leaving test reads the back-press exit
        // prompt through ShadowDialog directly.
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static View fragmentView(NewExamDoQuestionActivity<?> paper, Class<?> type) {
        // Looks the fragment up with its simple class name as the tag. It returns null when the
        // fragment is absent or hidden, so waiting for null detects the panel or result card
        // closing.
        Fragment f = paper.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f == null || !f.isVisible() ? null : f.getView();
    }

    /** The shown TextView holding exactly this text, or null. */
    private static TextView find(View root, String text) {
        // Searches depth-first in child order and returns the first shown match; views that are
        // not shown are skipped.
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
        // Online installs a connected Wi-Fi network; offline removes the active network
        // altogether.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Map<String, Object> lastSubmission(int before) throws Exception {
        // Waits until the server holds more submissions than before, then takes the newest. before
        // has to be read before the scenario submits anything.
        waitUntil(() -> server.examSubmissions().size() > before);
        List<Map<String, Object>> list = server.examSubmissions();
        return list.get(list.size() - 1);
    }

    @Test
    public void chapterPracticeAndPastPaperShowOneQuestionAPage() throws Exception {
        // Practice opens on a single-choice first question, counter 1 of 2, with four options
        // lettered from A. Its clock counts up: after 3 idle seconds it shows at least 2 more.
        NewExamDoQuestionActivity<?> paper = practice();
        assertEquals("一、单选题", text(paper, R.id.tv_question_type));
        assertEquals("1", text(paper, R.id.tv_tv_currentIndex));
        assertEquals("2", text(paper, R.id.tv_totalQuesCount));
        View page = page(paper);
        assertEquals("1. 下列各项中，属于会计要素的是（　）。", stem(paper));
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.ll_options)).getChildCount());
        assertEquals("A", ((TextView) option(paper, 0).getChildAt(0)).getText().toString());
        assertEquals("资产", ((TextView) option(paper, 0).getChildAt(1)).getText().toString());
        assertFalse(checked(paper, 0));
        int clock = seconds(paper);
        idle(3);
        assertTrue(seconds(paper) >= clock + 2);

        // pastPaper opens a second screen on top of the first, and each screen is kept in its own
        // variable.
        NewExamDoQuestionActivity<?> past = pastPaper();
        assertEquals("4", text(past, R.id.tv_totalQuesCount));
        ((ViewPager) past.findViewById(R.id.question_viewpager)).setCurrentItem(2);
        // Setting pager item 2 shows question 3, which is multiple choice in this paper.
        at(past, 3);
        assertEquals("二、多选题", text(past, R.id.tv_question_type));
        assertEquals("3. 下列各项中，属于反映财务状况的会计要素有（　）。", stem(past));
    }

    @Test
    public void choicesAreRecordedAndTheAnswerCardShowsThemJumpsAndSubmits() throws Exception {
        int before = server.examSubmissions().size();
        NewExamDoQuestionActivity<?> paper = practice();
        // A single-choice click moves on by itself, so the screen reaches question 2 without a
        // swipe.
        choose(paper, 0);
        at(paper, 2);

        // The answer-card panel counts one question answered and one not, and each cell's drawable
        // follows that.
        paper.findViewById(R.id.wrapper_answercard).performClick();
        waitUntil(() -> fragmentView(paper, AnswerCardPanelFragment.class) != null);
        View card = fragmentView(paper, AnswerCardPanelFragment.class);
        assertEquals("已做 1 题", text(card, R.id.tv_done_count));
        assertEquals("未做 1 题", text(card, R.id.tv_undone_count));
        assertEquals(R.drawable.newexam_card_cell_done, shadowOf(find(card, "1").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newexam_card_cell_undone, shadowOf(find(card, "2").getBackground()).getCreatedFromResId());
        // Tapping a cell jumps to that question and closes the panel; question 1 still has the
        // choice made earlier.
        find(card, "1").performClick();
        at(paper, 1);
        assertNull(fragmentView(paper, AnswerCardPanelFragment.class));
        assertTrue(checked(paper, 0));
        assertFalse(checked(paper, 1));

        ((ViewPager) paper.findViewById(R.id.question_viewpager)).setCurrentItem(1);
        at(paper, 2);
        // Multiple choice stays on its question: after a second of idling the counter still reads
        // 2, and options A, B and D are all marked even though they were clicked in a different
        // order.
        choose(paper, 3, 1, 0);
        idle(1);
        assertEquals("2", text(paper, R.id.tv_tv_currentIndex));
        assertTrue(checked(paper, 0) && checked(paper, 1) && !checked(paper, 2) && checked(paper, 3));

        paper.findViewById(R.id.wrapper_answercard).performClick();
        waitUntil(() -> fragmentView(paper, AnswerCardPanelFragment.class) != null);
        // Submitting from the panel: the server counts both questions as answered and both as
        // right for user 50001.
        fragmentView(paper, AnswerCardPanelFragment.class).findViewById(R.id.btn_card_submit).performClick();
        Map<String, Object> result = lastSubmission(before);
        assertEquals("50001", result.get("userID"));
        assertEquals(2, result.get("done"));
        assertEquals(2, result.get("right"));
        // Practice results show a count of right answers, 2 here, where the past paper shows a
        // score.
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) != null);
        View resultCard = fragmentView(paper, AnswerCardFragment.class);
        assertEquals("答对", text(resultCard, R.id.exam_answer_result_grade_tv));
        assertEquals("2", text(resultCard, R.id.exam_answer_result_grade));
    }

    @Test
    public void submittingAsksAboutUnansweredThenTheServerScoresAndTheResultCardShowsTheWrongAnalysis() throws Exception {
        int before = server.examSubmissions().size();
        // Questions 3 and 4 are still unanswered at submit, so a confirm prompt appears, and its
        // right button confirms.
        NewExamDoQuestionActivity<?> paper = pastPaper();
        choose(paper, 0);
        at(paper, 2);
        choose(paper, 0);
        at(paper, 3);
        paper.findViewById(R.id.wrapper_submit).performClick();
        assertEquals("您还有题目未作答，确认交卷吗？", dialog().getHolder().contentText.getText().toString());
        dialog().getHolder().rightButton.performClick();

        // One right and one wrong out of the two answered, for a score of 2.0; the wrong question
        // is added to the user's wrong marks on the server.
        Map<String, Object> result = lastSubmission(before);
        assertEquals("PV2023", result.get("paperViewID"));
        assertEquals(2, result.get("done"));
        assertEquals(1, result.get("right"));
        assertEquals(1, result.get("wrong"));
        assertEquals(2.0f, result.get("score"));
        assertTrue(server.examMarks(true, "50001").contains("Q4"));

        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) != null);
        View card = fragmentView(paper, AnswerCardFragment.class);
        assertEquals("得分", text(card, R.id.exam_answer_result_grade_tv));
        assertEquals("2.0", text(card, R.id.exam_answer_result_grade));
        assertEquals("7.0", text(card, R.id.exam_answer_result_correct));
        // 25.0% equals the 1 right answer over the paper's 4 questions. The cells show the right,
        // wrong and unanswered drawables in question order.
        assertEquals("25.0%", text(card, R.id.exam_answer_result_rate));
        assertEquals(R.drawable.newexam_card_cell_right, shadowOf(find(card, "1").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newexam_card_cell_wrong, shadowOf(find(card, "2").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newexam_card_cell_undone, shadowOf(find(card, "3").getBackground()).getCreatedFromResId());

        // Wrong analysis narrows the pager to the wrong question alone: the counter total drops to
        // 1, and the only page is question 2 with its answer panel open.
        card.findViewById(R.id.btn_wrong_analysis).performClick();
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) == null && "1".equals(text(paper, R.id.tv_totalQuesCount))
                && page(paper) != null && stem(paper).startsWith("2."));
        View page = page(paper);
        assertEquals("2. 企业用银行存款偿还短期借款，会计等式两边（　）。", stem(paper));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_answer_panel).getVisibility());
        assertEquals("正确答案：B", text(page, R.id.tv_right_answer));
        assertEquals("你的答案：A", text(page, R.id.tv_user_answer));
        assertEquals("资产和负债同时减少。", text(page, R.id.tv_analysis));

        // The submitted paper is stored locally under "1"; the leaving test finds an unfinished
        // paper under "0".
        List<PaperRecordStore.Record> records = PaperRecordStore.getPaperRecords("50001", "901", "1");
        assertEquals("PV2023", records.get(0).paperViewID);
        assertEquals("2023年初级会计实务真题", records.get(0).paperName);
    }

    @Test
    public void theClockRunsOnWhenNothingIsAnsweredOrTheSubmitIsCancelled() throws Exception {
        NewExamDoQuestionActivity<?> paper = pastPaper();
        // With nothing answered, submit shows only a toast and no prompt, and the clock keeps
        // running.
        paper.findViewById(R.id.wrapper_submit).performClick();
        assertEquals("您还没有做题", ShadowToast.getTextOfLatestToast());
        int shown = seconds(paper);
        idle(3);
        assertTrue(seconds(paper) >= shown + 2);

        choose(paper, 0);
        paper.findViewById(R.id.wrapper_submit).performClick();
        // The left button cancels the prompt, and the clock goes on counting.
        dialog().getHolder().leftButton.performClick();
        shown = seconds(paper);
        idle(3);
        assertTrue(seconds(paper) >= shown + 2);
    }

    @Test
    public void submittingOfflineKeepsTheResultOnTheDevice() throws Exception {
        int before = server.examSubmissions().size();
        NewExamDoQuestionActivity<?> paper = pastPaper();
        choose(paper, 0);
        at(paper, 2);
        // The network drops only after the paper has loaded, so the questions themselves were
        // fetched online.
        setOnline(false);
        paper.findViewById(R.id.wrapper_submit).performClick();
        dialog().getHolder().rightButton.performClick();
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) != null);
        // The result is written to the exam_result table instead: the last row holds the paper id
        // and the answers as JSON, and the server's submission count is unchanged.
        Cursor saved = ExamStoreDb.get().query("exam_result", new String[]{"paper_view_id", "json"}, null, null, null, null, null);
        assertTrue(saved.moveToLast());
        assertEquals("PV2023", saved.getString(0));
        assertTrue(saved.getString(1).contains("\"userAnswer\":\"A\""));
        saved.close();
        assertEquals(before, server.examSubmissions().size());
    }

    @Test
    public void theTimedTestCountsDownFromItsMinutesAndSubmitsAtZero() throws Exception {
        int before = server.examSubmissions().size();
        // Opens with an empty paper view id. The screen then waits behind the start dialog tagged
        // startExamDialog until its start button is pressed.
        PaperLauncher.openPaper(host(), "", "901", "", 4);
        NewExamDoQuestionActivity<?> paper = shown(started());
        waitUntil(() -> paper.getSupportFragmentManager().findFragmentByTag("startExamDialog") != null
                && paper.getSupportFragmentManager().findFragmentByTag("startExamDialog").getView() != null);
        View start = paper.getSupportFragmentManager().findFragmentByTag("startExamDialog").getView();
        assertEquals("本次考试时长 30 分钟，点击开始后计时", text(start, R.id.tv_exam_minutes));
        start.findViewById(R.id.btn_start_exam).performClick();
        // 30 minutes is 1800 seconds, and the first tick may already have happened, hence a range
        // of 1799 to 1800. The clock counts down, so 60 idle seconds take off at least 59.
        int left = seconds(paper);
        assertTrue(left <= 1800 && left >= 1799);
        idle(60);
        assertTrue(seconds(paper) <= left - 59);

        // Idling the full 1800 seconds runs the clock to zero, and the paper submits on its own
        // with the one answer given; the result card reports 30 minutes used.
        choose(paper, 0);
        idle(1800);
        Map<String, Object> result = lastSubmission(before);
        assertEquals(1, result.get("done"));
        assertEquals(1, result.get("right"));
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) != null);
        assertEquals("00:00:00", text(paper, R.id.tv_clock));
        assertEquals("30分0秒", text(fragmentView(paper, AnswerCardFragment.class), R.id.exam_answer_result_time));
    }

    @Test
    public void leavingKeepsAnswersPlaceAndTimeAndReopeningResumesThere() throws Exception {
        NewExamDoQuestionActivity<?> paper = pastPaper();
        choose(paper, 0);
        at(paper, 2);
        idle(5);
        int spent = seconds(paper);
        // A back press after answering asks whether to leave, and the stop button saves progress
        // and finishes the screen.
        paper.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您已经开始做题,请选择", text(exit.findViewById(android.R.id.content), R.id.tv_exit_message));
        exit.findViewById(R.id.btn_exit_stop).performClick();
        assertTrue(paper.isFinishing());
        // The unfinished record holds the paper id, a total of 4 and "1" as its to-do value, and
        // the paper also appears in the local records under "0".
        List<RecordUnDoneBean> undone = UnDoneRecordStore.getUnDone("50001", "901");
        assertEquals(1, undone.size());
        RecordUnDoneBean record = undone.get(0);
        assertEquals("PV2023", record.getPaperViewID());
        assertEquals("4", record.getTotalNum());
        assertEquals("1", record.getToDoNum());
        assertEquals("PV2023", PaperRecordStore.getPaperRecords("50001", "901", "0").get(0).paperViewID);

        // as the unfinished list opens it
        PaperLauncher.launchKeepDo(host(), "901", record.getCmd(), true, record.getBizCode(), record.getBizID(),
                record.getPaperViewID(), record.getTitle());
        // Reopened with the record's own command, biz code, biz id, paper id and title, the screen
        // returns to question 2. The clock sits within two seconds of the saved time, and question
        // 1 is still marked.
        NewExamDoQuestionActivity<?> again = shown(started());
        at(again, 2);
        assertTrue(seconds(again) >= spent && seconds(again) <= spent + 2);
        ((ViewPager) again.findViewById(R.id.question_viewpager)).setCurrentItem(0);
        at(again, 1);
        assertTrue(checked(again, 0));

        // Submitting the resumed paper counts the carried-over answer as right and empties the
        // unfinished list.
        int before = server.examSubmissions().size();
        again.findViewById(R.id.wrapper_submit).performClick();
        dialog().getHolder().rightButton.performClick();
        assertEquals(1, lastSubmission(before).get("right"));
        waitUntil(() -> UnDoneRecordStore.getUnDone("50001", "901").isEmpty());
    }

    @Test
    public void theCollectButtonTogglesTheTextSizeIsKeptAndRestPausesTheClock() throws Exception {
        NewExamDoQuestionActivity<?> paper = practice();
        // The collect icon toggles the question both in CollectStore and in the server's collected
        // marks, and each click is checked in both places.
        paper.findViewById(R.id.iv_collect).performClick();
        assertTrue(CollectStore.isCollected("", "Q1", "50001"));
        waitUntil(() -> server.examMarks(false, "50001").contains("Q1"));
        paper.findViewById(R.id.iv_collect).performClick();
        assertFalse(CollectStore.isCollected("", "Q1", "50001"));
        waitUntil(() -> !server.examMarks(false, "50001").contains("Q1"));

        // The more popup's large size sets the stem to 20sp, compared in pixels through the
        // display metrics, and stores 20 in ExamPreferences, which a fresh practice screen picks
        // up.
        paper.findViewById(R.id.tv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_text_size_large).performClick();
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, paper.getResources().getDisplayMetrics());
        waitUntil(() -> ((TextView) page(paper).findViewById(R.id.tv_question_content)).getTextSize() == large);
        assertEquals(20, ExamPreferences.getInstance().getTextSize());
        NewExamDoQuestionActivity<?> later = practice();
        assertEquals(large, ((TextView) page(later).findViewById(R.id.tv_question_content)).getTextSize(), 0);

        // Tapping the clock opens a rest prompt with the question counts and freezes the clock, so
        // five idle seconds change nothing. The prompt's left button starts it again.
        later.findViewById(R.id.wrapper_clock).performClick();
        CommonDialog rest = dialog();
        assertEquals("共2道题，剩2道未做", rest.getHolder().contentText.getText().toString());
        int paused = seconds(later);
        idle(5);
        assertEquals(paused, seconds(later));
        rest.getHolder().leftButton.performClick();
        idle(3);
        assertTrue(seconds(later) >= paused + 2);
    }

    @Test
    public void inWrongQuestionModeDeleteRemovesTheQuestion() throws Exception {
        int before = server.examSubmissions().size();
        NewExamDoQuestionActivity<?> paper = practice();
        // Option 1 is wrong for Q1, so after submitting, Q1 appears in the server's wrong marks;
        // its position there is the index handed to the detail screen.
        choose(paper, 1);
        at(paper, 2);
        paper.findViewById(R.id.wrapper_submit).performClick();
        dialog().getHolder().rightButton.performClick();
        lastSubmission(before);
        int index = server.examMarks(true, "50001").indexOf("Q1");
        assertTrue(index >= 0);

        // as the wrong-question list opens it
        PaperLauncher.openDetail(host(), "901", 8, index);
        // The detail screen shows the question with its answer panel open and a visible action.
        NewExamDoQuestionActivity<?> wrong = shown(started());
        assertEquals("详情", ((TextView) wrong.findViewById(R.id.do_ques_title_view).findViewById(R.id.bar_title)).getText().toString());
        waitUntil(() -> stem(wrong).endsWith("下列各项中，属于会计要素的是（　）。"));
        assertEquals(View.VISIBLE, page(wrong).findViewById(R.id.ll_answer_panel).getVisibility());
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.tv_action).getVisibility());
        // The action asks for confirmation before deleting; here the left button deletes, as the
        // wait for Q1 to leave the wrong marks shows.
        wrong.findViewById(R.id.iv_action).performClick();
        assertEquals("是否删除该道错题?", dialog().getHolder().contentText.getText().toString());
        dialog().getHolder().leftButton.performClick();
        waitUntil(() -> !server.examMarks(true, "50001").contains("Q1"));
    }

    @Test
    public void submittingLoggedOutOpensTheLoginAndFailedRequestsOfferRetry() throws Exception {
        // While logged out, submit opens the login screen and sends nothing to the server.
        LoginPrefs.setLoggedIn(false);
        int before = server.examSubmissions().size();
        NewExamDoQuestionActivity<?> paper = practice();
        choose(paper, 0);
        at(paper, 2);
        paper.findViewById(R.id.wrapper_submit).performClick();
        next(LoginActivity.class);
        assertEquals(before, server.examSubmissions().size());

        LoginPrefs.setLoggedIn(true);
        // Offline, the paper cannot load and the error container shows its message. Once back
        // online, retry loads the questions and hides the container.
        setOnline(false);
        PaperLauncher.openPaper(host(), "", "901", "PV2023", 24);
        NewExamDoQuestionActivity<?> offline = started();
        View error = offline.findViewById(R.id.rl_error_container);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertNotNull(find(error, "网络不可用，暂无试题"));
        setOnline(true);
        find(error, "点击重试").performClick();
        shown(offline);
        assertEquals(View.GONE, error.getVisibility());
        // a submit the server can't be reached for closes its progress
        choose(offline, 0);
        // With the server unreachable, the submit fails with a toast, and the latest dialog is no
        // longer showing afterwards.
        serverReachable(false);
        offline.findViewById(R.id.wrapper_submit).performClick();
        dialog().getHolder().rightButton.performClick();
        waitUntil(() -> "提交试卷失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverReachable(true);

        // The server refuses PV2024, and the same error container shows a request-failed message
        // with a retry.
        PaperLauncher.openPaper(host(), "", "901", "PV2024", 24);
        NewExamDoQuestionActivity<?> refused = started();
        View refusal = refused.findViewById(R.id.rl_error_container);
        waitUntil(() -> refusal.getVisibility() == View.VISIBLE && find(refusal, "请求失败，请重试") != null);
        assertNotNull(find(refusal, "点击重试"));
    }

    @Test
    public void rulesQuestionTypesDecideOptionStyleAndMovingOnAndOnlyWholeAnswersScore() throws Exception {
        int before = server.examSubmissions().size();
        NewExamDoQuestionActivity<?> paper = pastPaper();
        // Single-choice options use the single selector, and a click moves on to the next
        // question.
        assertEquals(R.drawable.exam_selector_question_option_single, background(paper, 0));
        choose(paper, 0);
        at(paper, 2);
        choose(paper, 1);
        at(paper, 3);
        // Question 3's options use the multiple selector, and choosing two of them keeps the
        // screen on question 3.
        assertEquals(R.drawable.exam_selector_question_option_muli, background(paper, 0));
        choose(paper, 0, 1);
        idle(1);
        assertEquals("3", text(paper, R.id.tv_tv_currentIndex));
        ((ViewPager) paper.findViewById(R.id.question_viewpager)).setCurrentItem(3);
        at(paper, 4);
        assertEquals(R.drawable.exam_selector_question_option_single, background(paper, 0));
        // the last question answered opens the answer card
        choose(paper, 0);
        waitUntil(() -> fragmentView(paper, AnswerCardPanelFragment.class) != null);
        fragmentView(paper, AnswerCardPanelFragment.class).findViewById(R.id.btn_card_submit).performClick();
        // Three right and one wrong over four questions: 3 / 4 gives the 75.0% rate, alongside a
        // score of 5.0.
        Map<String, Object> result = lastSubmission(before);
        assertEquals(3, result.get("right"));
        assertEquals(1, result.get("wrong"));
        assertEquals(5.0f, result.get("score"));
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) != null);
        assertEquals("5.0", text(fragmentView(paper, AnswerCardFragment.class), R.id.exam_answer_result_grade));
        assertEquals("75.0%", text(fragmentView(paper, AnswerCardFragment.class), R.id.exam_answer_result_rate));

        // analysis: the right options marked, the missed one too
        fragmentView(paper, AnswerCardFragment.class).findViewById(R.id.btn_all_analysis).performClick();
        waitUntil(() -> fragmentView(paper, AnswerCardFragment.class) == null && page(paper) != null);
        ((ViewPager) paper.findViewById(R.id.question_viewpager)).setCurrentItem(2);
        at(paper, 3);
        // Options 0 and 3 carry the right-answer drawable, option 3 even though it was not chosen,
        // while option 2 keeps the plain multiple selector.
        assertEquals(R.drawable.exam_bg_ques_option_muli_right, background(paper, 0));
        assertEquals(R.drawable.exam_selector_question_option_muli, background(paper, 2));
        assertEquals(R.drawable.exam_bg_ques_option_muli_right, background(paper, 3));
    }

    @Test
    public void rulesAResumedTimedTestKeepsTheSecondsItWasLeftAt() throws Exception {
        // A single template builds both questions. format fills in the question id, view type,
        // type name, part name, part index and stem, and every question gets options A and B, with
        // A right and worth one point.
        String question = "{\"questionID\":\"%s\",\"parentID\":\"\",\"quesViewType\":\"%s\",\"quesTypeName\":\"%s\","
                + "\"partName\":\"%s\",\"partIndex\":%d,\"content\":\"<p>%s</p>\",\"options\":[{\"value\":\"A\",\"content\":\"正确\"},"
                + "{\"value\":\"B\",\"content\":\"错误\"}],\"rightAnswer\":\"A\",\"score\":\"1\"}";
        // The paper is saved under the user, id and biz code that the relaunch below passes.
        ExamRecordStore.savePaper("50001", "901", "BZT", "", "[{\"paperShow\":{\"paperName\":\"初级会计实务限时测试\","
                + "\"paperTime\":\"30\",\"courseID\":\"Q901\",\"bizID\":\"BZT\",\"bizCode\":\"A10004\",\"questions\":["
                + String.format(question, "Q1", "1", "单选题", "单选题", 1, "一") + ","
                + String.format(question, "Q3", "3", "判断题", "判断题", 2, "二") + "]}}]");
        // The saved progress: 2 questions, left at index 1 after 45 seconds, with Q1 answered A.
        RecordHistoryBean record = new RecordHistoryBean();
        record.setRecordCmd(4);
        record.setTotalQuesCount(2);
        record.setLeaveIndex(1);
        record.setLeaveUseTime(45);
        HashMap<String, UserAnswer> answers = new HashMap<>();
        answers.put("Q1", new UserAnswer("Q1", "A", "A", false));
        record.setUserAnswerHashMap(answers);
        record.setUserAnswerSize(1);
        // The key is built from the same command, id, biz code and biz id that the relaunch
        // passes.
        ExamRecordStore.saveRecord("4_901_A10004_BZT", record);

        PaperLauncher.launchKeepDo(host(), "901", 4, true, "A10004", "BZT", "", "初级会计实务限时测试");
        NewExamDoQuestionActivity<?> paper = shown(started());
        // Index 1 reopens as question 2, and the clock resumes from the saved 45 seconds, allowing
        // two seconds of drift.
        at(paper, 2);
        assertTrue(seconds(paper) >= 45 && seconds(paper) <= 47);
        ((ViewPager) paper.findViewById(R.id.question_viewpager)).setCurrentItem(0);
        at(paper, 1);
        assertTrue(checked(paper, 0));
    }

    private static int background(NewExamDoQuestionActivity<?> paper, int i) {
        // Returns the resource id the option's letter background was created from, which the
        // selector and right-answer checks compare.
        return shadowOf(option(paper, i).getChildAt(0).getBackground()).getCreatedFromResId();
    }
}
