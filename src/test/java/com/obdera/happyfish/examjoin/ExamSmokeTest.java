package com.obdera.happyfish.examjoin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class ExamSmokeTest extends AppTest {

    private static void run(Class<? extends Activity> type, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        System.out.println("== " + type.getSimpleName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("== ok " + type.getSimpleName() + " " + a.getWindow().getDecorView().findFocus());
    }

    @Test
    public void allStart() throws Exception {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        run(TutorActivity.class);
        run(QBankFreeNewActivity.class);
        run(ChapterExpandListActivity.class, "title", "章节练习", "eduSubjectID", "901");
        run(OverYearPaperActivity.class, "title", "历年真题", "eduSubjectID", "901");
        run(PaperLessAndPracticalActivity.class, "from", "A10006", "eduSubjectID", "901");
        run(PaperLessAndPracticalActivity.class, "from", "A10008", "eduSubjectID", "901");
        run(GraspSeekDetailsActivity.class, "searchText", "会计");
        run(ShowImageActivity.class, "content", "<img src=\"http://img.example/a.png\"/>");
        run(NewExamDoQuestionActivity.class, "cmd", 24, "eduSubjectID", "901", "paperViewID", "PV2023", "title", "真题");
        run(NewExamDoQuestionActivity.class, "cmd", 2, "eduSubjectID", "901", "courseID", "Q901", "chapterID", "CH1", "pointID", "PT11", "title", "会计要素");
        run(NewExamDoQuestionActivity.class, "cmd", 8, "eduSubjectID", "901");
        run(DoQuestionRecordActivity.class, "subjectID", "901", "eduSubjectID", "901", "bizCode", "A10001");
        run(ErrAndFavActivity.class, "eduSubjectID", "901", "bizCode", "A10001", "topicType", 0, "titleName", "错题收藏");
        System.out.println("== actions " + server.actions() + " submissions " + server.examSubmissions());
    }
}
