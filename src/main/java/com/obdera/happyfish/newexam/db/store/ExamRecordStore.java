/*
 * Stores two kinds of data in ExamStoreDb: whole papers as JSON in exam_paper, and resume records
 * in exam_record, each with one exam_record_detail row per answered question, both keyed by the
 * same tag. savePaper and saveRecord each delete the matching rows before inserting, so a key
 * holds only one copy. Answers are turned into JSON with a shared Gson on save and parsed back on
 * read. Lookups return null or an empty list when nothing is stored.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdera.happyfish.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Papers kept for offline use, and the resume records of unfinished papers keyed by question tag:
 * the record holds position and time, its detail rows the answers.
 */
public class ExamRecordStore {

    /**
     * Gson keeps no per-call state, so a single instance serves every save and read.
     */
    private static final Gson GSON = new Gson();

    public static void savePaper(String uid, String subjectId, String bizID, String paperViewID, String json) {
        SQLiteDatabase db = ExamStoreDb.get();
        // The delete matches all four ids, so the same biz id saved under another paper view id
        // keeps both rows.
        db.delete("exam_paper", "uid = ? AND subject_id = ? AND biz_id = ? AND paper_view_id = ?",
                new String[]{text(uid), text(subjectId), text(bizID), text(paperViewID)});
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("subject_id", text(subjectId));
        values.put("biz_id", text(bizID));
        values.put("paper_view_id", text(paperViewID));
        values.put("json", json);
        values.put("save_time", System.currentTimeMillis());
        db.insert("exam_paper", null, values);
    }

    public static String getPaperByBizId(String uid, String subjectId, String bizID) {
        return queryPaper("uid = ? AND subject_id = ? AND biz_id = ?", new String[]{text(uid), text(subjectId), text(bizID)});
    }

    public static String getPaperByViewId(String uid, String subjectId, String paperViewID) {
        return queryPaper("uid = ? AND subject_id = ? AND paper_view_id = ?", new String[]{text(uid), text(subjectId), text(paperViewID)});
    }

    /**
     * The latest paper saved under the ids, or null.
     */
    private static String queryPaper(String where, String[] args) {
        // Sorted by save_time DESC with a limit of "1": if a biz id was saved under two paper view
        // ids at times 100 and 200, getPaperByBizId returns the JSON saved at 200.
        Cursor cursor = ExamStoreDb.get().query("exam_paper", new String[]{"json"}, where, args, null, null, "save_time DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The papers kept for the user's subject, latest first.
     */
    public static List<String> getPapers(String uid, String subjectId) {
        List<String> papers = new ArrayList<>();
        Cursor cursor = ExamStoreDb.get().query("exam_paper", new String[]{"json"}, "uid = ? AND subject_id = ?",
                new String[]{text(uid), text(subjectId)}, null, null, "save_time DESC");
        try {
            while (cursor.moveToNext()) {
                papers.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return papers;
    }

    public static void saveRecord(String tag, RecordHistoryBean bean) {
        // exam_record has tag as its PRIMARY KEY, so without this delete the insert below would
        // fail for a tag already stored; the detail rows are cleared too, so answers from an older
        // save don't linger.
        deleteRecord(tag);
        deleteRecordDetail(tag);
        SQLiteDatabase db = ExamStoreDb.get();
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("cmd", bean.getRecordCmd());
        values.put("total", bean.getTotalQuesCount());
        values.put("leave_index", bean.getLeaveIndex());
        values.put("leave_use_time", bean.getLeaveUseTime());
        // A null date is stored as 0 and comes back from getRecords as new Date(0), the epoch.
        values.put("now_date", bean.getNowDate() == null ? 0 : bean.getNowDate().getTime());
        values.put("answer_size", bean.getUserAnswerSize());
        db.insert("exam_record", null, values);
        // With no answer map, only the record row is written, and getRecords later returns an
        // empty map for it.
        if (bean.getUserAnswerHashMap() != null) {
            for (Map.Entry<String, UserAnswer> entry : bean.getUserAnswerHashMap().entrySet()) {
                ContentValues detail = new ContentValues();
                detail.put("tag", tag);
                detail.put("question_id", entry.getKey());
                // The key is the question id, and the UserAnswer is stored as Gson JSON that
                // getAnswers parses back.
                detail.put("answer", GSON.toJson(entry.getValue()));
                db.insert("exam_record_detail", null, detail);
            }
        }
    }

    public static List<RecordHistoryBean> getRecords(String tag) {
        List<RecordHistoryBean> records = new ArrayList<>();
        SQLiteDatabase db = ExamStoreDb.get();
        // Because tag is the primary key, the list holds at most one record.
        Cursor cursor = db.query("exam_record", new String[]{"cmd", "total", "leave_index", "leave_use_time", "now_date", "answer_size"},
                "tag = ?", new String[]{text(tag)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                RecordHistoryBean bean = new RecordHistoryBean();
                bean.setRecordCmd(cursor.getInt(0));
                bean.setTotalQuesCount(cursor.getInt(1));
                bean.setLeaveIndex(cursor.getInt(2));
                bean.setLeaveUseTime(cursor.getInt(3));
                bean.setNowDate(new Date(cursor.getLong(4)));
                bean.setUserAnswerSize(cursor.getInt(5));
                // Answers are loaded by tag from exam_record_detail, reusing the database already
                // open.
                bean.setUserAnswerHashMap(getAnswers(db, tag));
                records.add(bean);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static HashMap<String, UserAnswer> getAnswers(SQLiteDatabase db, String tag) {
        HashMap<String, UserAnswer> answers = new HashMap<>();
        Cursor cursor = db.query("exam_record_detail", new String[]{"question_id", "answer"}, "tag = ?",
                new String[]{text(tag)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // If a question id appears twice, the last row read wins.
                answers.put(cursor.getString(0), GSON.fromJson(cursor.getString(1), UserAnswer.class));
            }
        } finally {
            cursor.close();
        }
        return answers;
    }

    /**
     * deleteRecord and deleteRecordDetail work independently, so clearing a tag fully needs both
     * calls, as saveRecord makes them.
     */
    public static void deleteRecord(String tag) {
        ExamStoreDb.get().delete("exam_record", "tag = ?", new String[]{text(tag)});
    }

    public static void deleteRecordDetail(String tag) {
        ExamStoreDb.get().delete("exam_record_detail", "tag = ?", new String[]{text(tag)});
    }
}
