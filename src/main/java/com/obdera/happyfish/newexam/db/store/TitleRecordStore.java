/*
 * Saves the question ids answered under a title as one comma-joined row: in title_record through
 * its own save, and in title_paper when TitlePaperStore calls the package-level overload. Both
 * tables share one layout, so one method serves both.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Question lists answered under a title (chapter practice), one row per title.
 */
public class TitleRecordStore {

    public static void save(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String uid, String eduSubjectID,
                            String title, String bizCode, String bizID) {
        save("title_record", questions, uid, eduSubjectID, title, bizCode, bizID);
    }

    /**
     * Replaces the title's row in the table (title_record here, title_paper for TitlePaperStore).
     */
    static void save(String table, List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String uid,
                     String eduSubjectID, String title, String bizCode, String bizID) {
        List<String> ids = new ArrayList<>();
        // questions must not be null; an empty list stores "" with a total of 0.
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            ids.add(question.getQuestionID());
        }
        SQLiteDatabase db = ExamStoreDb.get();
        // The match uses only user, subject and title, so a new biz code or biz id for the same
        // title still replaces the old row.
        db.delete(table, "uid = ? AND subject_id = ? AND title = ?", new String[]{text(uid), text(eduSubjectID), text(title)});
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("subject_id", text(eduSubjectID));
        values.put("title", text(title));
        values.put("biz_code", text(bizCode));
        values.put("biz_id", text(bizID));
        // Ids keep list order, so questions a, b and c give "a,b,c" and a total of 3.
        values.put("question_ids", TextUtils.join(",", ids));
        values.put("total", ids.size());
        values.put("update_time", System.currentTimeMillis());
        db.insert(table, null, values);
    }
}
