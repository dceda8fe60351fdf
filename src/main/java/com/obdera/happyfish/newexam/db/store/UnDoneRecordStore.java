/*
 * Tracks papers a user left before submitting in ExamStoreDb's undone_record table, one row per
 * user, subject and paper view id. saveUnDone replaces that row, markComplete sets its
 * complete_code to "1", and getUnDone lists the rows not yet marked, newest first. Marked rows
 * stay in the table, so a later saveUnDone can bring a paper back with the bean's own complete
 * code.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;

import java.util.ArrayList;
import java.util.List;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Papers left before submitting, one row per user, subject and paper; complete_code "1" once done.
 */
public class UnDoneRecordStore {

    public static void saveUnDone(RecordUnDoneBean bean, int cmd) {
        SQLiteDatabase db = ExamStoreDb.get();
        // Deleting first keeps one row per paper and gives the re-inserted row a fresh rowid,
        // which getUnDone sorts on.
        db.delete("undone_record", "uid = ? AND subject_id = ? AND paper_view_id = ?",
                new String[]{text(bean.getUserID()), text(bean.getEduSubjectID()), text(bean.getPaperViewID())});
        ContentValues values = new ContentValues();
        values.put("uid", text(bean.getUserID()));
        values.put("course_id", bean.getCourseID());
        values.put("subject_id", text(bean.getEduSubjectID()));
        values.put("paper_view_id", text(bean.getPaperViewID()));
        values.put("biz_id", bean.getBizID());
        values.put("biz_code", bean.getBizCode());
        // The cmd argument is stored rather than any cmd the bean carries, and getUnDone sets it
        // back on each bean.
        values.put("cmd", cmd);
        values.put("time", bean.getTime());
        values.put("spend_time", bean.getSpendTime());
        // Stored as the bean gives it, so a null code is kept as NULL.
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
        // Only complete_code changes, and a call for a paper with no row updates nothing.
        values.put("complete_code", "1");
        ExamStoreDb.get().update("undone_record", values, "uid = ? AND subject_id = ? AND paper_view_id = ?",
                new String[]{text(uid), text(eduSubjectID), text(paperViewID)});
    }

    /**
     * The user's papers of the subject not yet complete, with the cmd each was answered under.
     */
    public static List<RecordUnDoneBean> getUnDone(String uid, String eduSubjectID) {
        List<RecordUnDoneBean> beans = new ArrayList<>();
        // complete_code <> '1' is not true when the column is NULL, so rows saved with a null
        // complete code are left out as well. rowid DESC lists the most recently inserted rows
        // first.
        Cursor cursor = ExamStoreDb.get().query("undone_record",
                new String[]{"course_id", "paper_view_id", "biz_id", "biz_code", "cmd", "time", "spend_time", "title",
                        "subtitle", "total_num", "to_do_num", "not_to_do_num"},
                "uid = ? AND subject_id = ? AND complete_code <> ?", new String[]{text(uid), text(eduSubjectID), "1"},
                null, null, "rowid DESC");
        try {
            while (cursor.moveToNext()) {
                RecordUnDoneBean bean = new RecordUnDoneBean();
                // User and subject are set from the arguments, which the row matched, rather than
                // read back from the row.
                bean.setUserID(uid);
                bean.setEduSubjectID(eduSubjectID);
                bean.setCourseID(cursor.getString(0));
                bean.setPaperViewID(cursor.getString(1));
                bean.setBizID(cursor.getString(2));
                bean.setBizCode(cursor.getString(3));
                // cmd is the INTEGER column written from saveUnDone's argument.
                bean.setCmd(cursor.getInt(4));
                bean.setTime(cursor.getString(5));
                bean.setSpendTime(cursor.getString(6));
                bean.setTitle(cursor.getString(7));
                bean.setSubtitle(cursor.getString(8));
                bean.setTotalNum(cursor.getString(9));
                bean.setToDoNum(cursor.getString(10));
                bean.setNotToDoNum(cursor.getString(11));
                beans.add(bean);
            }
        } finally {
            cursor.close();
        }
        return beans;
    }
}
