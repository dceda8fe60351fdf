/*
 * Defines course_history.db at version 3, with one video_history table that holds a row per course
 * id and video id. Each row stores the next start position as an integer and the last modify time
 * as text. HistoryDbService builds its queries from the column constants, and HistoryDbProvider
 * opens the database through getInstance. onCreate runs when the database file is first created,
 * and onUpgrade leaves existing tables as they are.
 */
package com.obdera.happyfish.player.model.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.app.AppContext;

public class HistoryDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 3;
    private static final String NAME = "course_history.db";

    public HistoryDbHelper() {
        // AppContext must be set before the first instance is built.
        super(AppContext.getContext(), NAME, null, VERSION);
    }

    public static final String COURSEID = "courseId";
    public static final String LAST_MODIFY_TIME = "lastModifyTime";
    public static final String NEXT_TIME = "nextTime";
    public static final String VIDEOID = "videoID";
    public static final String TAB_NAME_VIDEO_HISTORY = "video_history";

    private static HistoryDbHelper instance = null;

    public static HistoryDbHelper getInstance() {
        return (instance == null) ? new HistoryDbHelper() : instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TAB_NAME_VIDEO_HISTORY
                + " (_id integer primary key autoincrement,"
                + COURSEID + " TEXT, "
                + NEXT_TIME + " INTEGER, "
                + VIDEOID + " TEXT ,"
                + LAST_MODIFY_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
