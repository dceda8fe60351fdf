package com.obdera.happyfish.newexam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.app.AppContext;

/**
 * 题库本地数据库：知识点（chapter_point）和做题记录（paper_record，state "0" 未做完，"1" 已交卷）。
 */
public class ExamDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "newexam.db";
    public static final String TABLE_CHAPTER_POINT = "chapter_point";
    public static final String TABLE_PAPER_RECORD = "paper_record";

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
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER_POINT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, chapter_id TEXT, point_id TEXT, point_name TEXT, point_level TEXT, "
                + "mastery TEXT, is_biz_code TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PAPER_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, edu_subject_id TEXT, name TEXT, state TEXT, biz_code TEXT, biz_id TEXT, "
                + "paper_view_id TEXT, cmd TEXT, questions TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
