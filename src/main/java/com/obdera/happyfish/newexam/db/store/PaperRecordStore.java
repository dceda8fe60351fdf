/*
 * Records each paper a user answered in ExamStoreDb's paper_record table and lists those papers by
 * state, newest first. Each save replaces the row for the same user, subject, biz id and paper
 * view id. PointDao.queryKeepDo reads the same table for unfinished chapter practice. Record is
 * the plain row holder that getPaperRecords fills.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * One row per paper the user answered: state "0" left unfinished, "1" submitted.
 */
public class PaperRecordStore {

    public static void savePaperRecord(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String uid,
                                       String eduSubjectID, String paperName, String state, String bizCode,
                                       String bizID, String paperViewID, String cmd) {
        SQLiteDatabase db = ExamStoreDb.get();
        // Deleting before inserting keeps one row per paper, and each save also refreshes
        // update_time, which moves the paper to the top of getPaperRecords.
        db.delete("paper_record", "uid = ? AND subject_id = ? AND biz_id = ? AND paper_view_id = ?",
                new String[]{text(uid), text(eduSubjectID), text(bizID), text(paperViewID)});
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("subject_id", text(eduSubjectID));
        values.put("paper_name", paperName);
        // state and cmd are stored as given, without text, so a null stays NULL and can't be
        // matched by getPaperRecords or queryKeepDo.
        values.put("state", state);
        values.put("biz_code", text(bizCode));
        values.put("biz_id", text(bizID));
        values.put("paper_view_id", text(paperViewID));
        values.put("cmd", cmd);
        // The number of questions, or 0 when the list is null; the questions themselves are not
        // stored.
        values.put("total", questions == null ? 0 : questions.size());
        values.put("update_time", System.currentTimeMillis());
        db.insert("paper_record", null, values);
    }

    /**
     * The user's papers of the subject in the given state, latest first.
     */
    public static List<Record> getPaperRecords(String uid, String eduSubjectID, String state) {
        List<Record> records = new ArrayList<>();
        // The state is bound as a string, so it must be in text form, for example "0" for
        // unfinished.
        Cursor cursor = ExamStoreDb.get().query("paper_record",
                new String[]{"paper_name", "biz_code", "biz_id", "paper_view_id", "cmd", "total", "update_time"},
                "uid = ? AND subject_id = ? AND state = ?", new String[]{text(uid), text(eduSubjectID), state},
                null, null, "update_time DESC");
        try {
            while (cursor.moveToNext()) {
                Record record = new Record();
                record.paperName = cursor.getString(0);
                record.bizCode = cursor.getString(1);
                record.bizID = cursor.getString(2);
                record.paperViewID = cursor.getString(3);
                record.cmd = cursor.getString(4);
                record.total = cursor.getInt(5);
                // update_time is the millisecond clock value written at save.
                record.updateTime = cursor.getLong(6);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public static class Record {
        public String paperName;
        public String bizCode;
        public String bizID;
        public String paperViewID;
        public String cmd;
        public int total;
        public long updateTime;
    }
}
