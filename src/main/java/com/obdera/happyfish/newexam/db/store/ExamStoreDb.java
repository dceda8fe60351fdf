/*
 * Owns the SQLite file shared by every exam store and creates all of their tables in one onCreate
 * at version 1. get hands out the writable database of one lazily built helper, and text turns
 * null ids into "" before they are stored or bound. Only exam_record and paper_state have a
 * primary key; the other tables accept duplicate rows unless a store deletes first.
 */
package com.obdera.happyfish.newexam.db.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.app.AppContext;

/**
 * The database behind the exam stores: one table per store, values always bound as parameters.
 */
public class ExamStoreDb extends SQLiteOpenHelper {
    private static final String NAME = "new_exam_store.db";
    private static final int VERSION = 1;
    private static ExamStoreDb instance;

    private ExamStoreDb() {
        super(AppContext.getContext(), NAME, null, VERSION);
    }

    /**
     * Synchronized so that two threads can't build two helpers; the first getWritableDatabase call
     * creates the file and runs onCreate.
     */
    public static synchronized SQLiteDatabase get() {
        if (instance == null) {
            instance = new ExamStoreDb();
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE exam_paper (uid TEXT, subject_id TEXT, biz_id TEXT, paper_view_id TEXT, json TEXT, save_time INTEGER)");
        // With tag as PRIMARY KEY, a second insert for the same tag fails, which is why
        // ExamRecordStore deletes first.
        db.execSQL("CREATE TABLE exam_record (tag TEXT PRIMARY KEY, cmd INTEGER, total INTEGER, leave_index INTEGER,"
                + " leave_use_time INTEGER, now_date INTEGER, answer_size INTEGER)");
        db.execSQL("CREATE TABLE exam_record_detail (tag TEXT, question_id TEXT, answer TEXT)");
        db.execSQL("CREATE TABLE paper_record (uid TEXT, subject_id TEXT, paper_name TEXT, state TEXT, biz_code TEXT,"
                + " biz_id TEXT, paper_view_id TEXT, cmd TEXT, total INTEGER, update_time INTEGER)");
        // paper_view_id is the PRIMARY KEY, so a second PaperStateStore.create for the same paper
        // fails to insert.
        db.execSQL("CREATE TABLE paper_state (paper_view_id TEXT PRIMARY KEY, count INTEGER, uid TEXT, state TEXT)");
        db.execSQL("CREATE TABLE exam_result (uid TEXT, subject_id TEXT, biz_id TEXT, paper_view_id TEXT, paper_name TEXT,"
                + " json TEXT, submit_time TEXT)");
        db.execSQL("CREATE TABLE title_record (uid TEXT, subject_id TEXT, title TEXT, biz_code TEXT, biz_id TEXT,"
                + " question_ids TEXT, total INTEGER, update_time INTEGER)");
        db.execSQL("CREATE TABLE title_paper (uid TEXT, subject_id TEXT, title TEXT, biz_code TEXT, biz_id TEXT,"
                + " question_ids TEXT, total INTEGER, update_time INTEGER)");
        db.execSQL("CREATE TABLE undone_record (uid TEXT, course_id TEXT, subject_id TEXT, paper_view_id TEXT, biz_id TEXT,"
                + " biz_code TEXT, cmd INTEGER, time TEXT, spend_time TEXT, complete_code TEXT, title TEXT, subtitle TEXT,"
                + " total_num TEXT, to_do_num TEXT, not_to_do_num TEXT)");
        db.execSQL("CREATE TABLE collect (uid TEXT, subject_id TEXT, parent_id TEXT, question_id TEXT, collect_time INTEGER)");
        db.execSQL("CREATE TABLE comment (uid TEXT, push_id TEXT, question_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * SQLite compares NULL with nothing, so absent ids are kept as "".
     */
    static String text(String value) {
        // In SQL, NULL = NULL is not true, so a row stored with a NULL id could never be found by
        // an equality match; storing and binding "" instead keeps such rows reachable.
        return value == null ? "" : value;
    }
}
