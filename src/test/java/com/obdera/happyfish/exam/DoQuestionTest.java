package com.obdera.happyfish.exam;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.util.PaperLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DoQuestionTest extends AppTest {

    /** A user of one organisation, saved as the login does. */
    private static void login() {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setUserId("U1001-01");
    }

    /** Chapter practice of point PT11 (a single and a multiple choice), as the chapter list opens it. */
    private static NewExamDoQuestionActivity<?> practice() throws Exception {
        PaperLauncher.launch(host(), "会计要素", "901", "Q901", "CH1", "PT11", 2, false, false);
        NewExamDoQuestionActivity<?> paper = next(NewExamDoQuestionActivity.class);
        waitUntil(() -> page(paper) != null);
        return paper;
    }

    /** The screen PaperLauncher is called from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterPracticeOpensOneQuestionAPage() throws Exception {
        login();
        NewExamDoQuestionActivity<?> paper = practice();
        assertEquals("一、单选题", text(paper.findViewById(R.id.current_ques_bar), R.id.tv_question_type));
        assertEquals("1", text(paper, R.id.tv_tv_currentIndex));
        assertEquals("2", text(paper, R.id.tv_totalQuesCount));
        View page = page(paper);
        assertEquals("1. 下列各项中，属于会计要素的是（　）。", text(page, R.id.tv_question_content).replace("\n", ""));
        LinearLayout options = page.findViewById(R.id.ll_options);
        assertEquals(4, options.getChildCount());
        assertEquals("资产", ((TextView) ((ViewGroup) options.getChildAt(0)).getChildAt(1)).getText().toString());
        System.out.println("CLOCK0 " + text(paper, R.id.tv_clock));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        for (String n : new String[]{"mStarted", "mRunning", "mVisible", "mOnChronometerTickListener"}) {
            java.lang.reflect.Field fl = android.widget.Chronometer.class.getDeclaredField(n);
            fl.setAccessible(true);
            System.out.println("CLOCKF " + n + "=" + fl.get(paper.findViewById(R.id.tv_clock)));
        }
        View clk = paper.findViewById(R.id.tv_clock);
        System.out.println("CLOCKW " + clk.getWindowVisibility() + " att=" + clk.isAttachedToWindow() + " decor=" + paper.getWindow().getDecorView().getWindowVisibility());
        android.widget.Chronometer c2 = new android.widget.Chronometer(paper);
        ((ViewGroup) paper.findViewById(R.id.question_root)).addView(c2);
        java.lang.reflect.Field fv = android.widget.Chronometer.class.getDeclaredField("mVisible");
        fv.setAccessible(true);
        System.out.println("CLOCKNEW " + fv.get(c2));
        Activity h = host();
        System.out.println("CLOCKHOST " + h.getWindow().getDecorView().getWindowVisibility());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("CLOCKHOST2 " + h.getWindow().getDecorView().getWindowVisibility() + " " + paper.getWindow().getDecorView().getWindowVisibility());
        Object vr = paper.getWindow().getDecorView().getParent();
        System.out.println("CLOCKVR " + vr.getClass() + " appVisible=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mAppVisible")
            + " decorVis=" + paper.getWindow().getDecorView().getVisibility() + " hostVis=" + org.robolectric.util.ReflectionHelpers.callInstanceMethod(vr, "getHostVisibility"));
        System.out.println("CLOCK3 " + text(paper, R.id.tv_clock) + " shown=" + paper.findViewById(R.id.tv_clock).isShown());
    }

    private static String text(NewExamDoQuestionActivity<?> paper, int id) {
        return text(paper.getWindow().getDecorView(), id);
    }
}
