/*
 * Appends one exam_result row per call, holding the result's ids, its paper name, the given JSON
 * and the submit time. Nothing is replaced, so saving the same paper twice keeps both rows, and
 * result must not be null.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;

import com.obdera.happyfish.newexam.entity.NewExamResultBean;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Results made without a network, kept as the JSON that would have been submitted.
 */
public class ResultStore {

    public static void saveResult(String uid, NewExamResultBean result, String json, String submitTime) {
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("subject_id", text(result.getEduSubjectID()));
        values.put("biz_id", text(result.getBizID()));
        values.put("paper_view_id", text(result.getPaperViewID()));
        values.put("paper_name", result.getPaperName());
        values.put("json", json);
        values.put("submit_time", submitTime);
        ExamStoreDb.get().insert("exam_result", null, values);
    }
}
