/*
 * Opens the exam module's own SQLite file, which holds the chapter_point table at schema version
 * 1, through one lazily built helper tied to the application context. PointDao reads and writes
 * the table through getInstance.
 */
package com.obdera.happyfish.newexam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.app.AppContext;

/**
 * 题库本地的知识点表（chapter_point）。
 */
public class ExamDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "newexam.db";
    public static final String TABLE_CHAPTER_POINT = "chapter_point";

    private static ExamDbHelper instance;

    public static synchronized ExamDbHelper getInstance() {
        if (instance == null) {
            instance = new ExamDbHelper(AppContext.getContext());
        }
        return instance;
    }

    private ExamDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id and chapter_id scope each row, and because _id is AUTOINCREMENT and ids are
        // never reused, ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER_POINT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, chapter_id TEXT, point_id TEXT, point_name TEXT, point_level TEXT, "
                + "mastery TEXT, is_biz_code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
