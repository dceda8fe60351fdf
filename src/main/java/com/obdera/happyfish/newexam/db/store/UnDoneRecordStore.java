package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Papers left before submitting, one row per user, subject and paper; complete_code "1" once done.
 */
public class UnDoneRecordStore {

    public static void saveUnDone(RecordUnDoneBean bean, int cmd) {
        SQLiteDatabase db = ExamStoreDb.get();
        db.delete("undone_record", "uid = ? AND subject_id = ? AND paper_view_id = ?",
                new String[]{text(bean.getUserID()), text(bean.getEduSubjectID()), text(bean.getPaperViewID())});
        ContentValues values = new ContentValues();
        values.put("uid", text(bean.getUserID()));
        values.put("course_id", bean.getCourseID());
        values.put("subject_id", text(bean.getEduSubjectID()));
        values.put("paper_view_id", text(bean.getPaperViewID()));
        values.put("biz_id", bean.getBizID());
        values.put("biz_code", bean.getBizCode());
        values.put("cmd", cmd);
        values.put("time", bean.getTime());
        values.put("spend_time", bean.getSpendTime());
        values.put("complete_code", bean.getCompleteCode());
        values.put("title", bean.getTitle());
        values.put("subtitle", bean.getSubtitle());
        values.put("total_num", bean.getTotalNum());
        values.put("to_do_num", bean.getToDoNum());
        values.put("not_to_do_num", bean.getNotToDoNum());
        db.insert("undone_record", null, values);
    }

    public static void markComplete(String uid, String eduSubjectID, String paperViewID) {
        ContentValues values = new ContentValues();
        values.put("complete_code", "1");
        ExamStoreDb.get().update("undone_record", values, "uid = ? AND subject_id = ? AND paper_view_id = ?",
                new String[]{text(uid), text(eduSubjectID), text(paperViewID)});
    }
}
