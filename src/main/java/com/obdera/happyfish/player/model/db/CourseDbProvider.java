/*
 * Opens acc_course.db at version 1 through one shared SQLiteOpenHelper and defines the
 * download_handout table, with its column names exposed as constants for callers' queries.
 * getHelper keeps the first instance it builds, so the Context passed on any later call is
 * ignored. onUpgrade does nothing.
 */
package com.obdera.happyfish.player.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseDbProvider extends SQLiteOpenHelper {
    private static CourseDbProvider instance;
    private static final String DBNAME = "acc_course.db";
    private static final int VERSION = 1;

    public static final String DOWNLOAD_HANDOUT_TAB_NAME = "download_handout";// 文件下载记录表
    public static final String USER_ID = "userID";
    public static final String SMALL_LIST_ID = "SmallListID"; // 讲义id
    public static final String JIANG_IIFILE_NAME = "jiangIiFileName";// 文件名称
    public static final String DOWNLOAD_URL = "download_url"; // 下载路径
    public static final String JIANG_II_FILE_URL = "jiangIiFileUrl";// 文件路径
    public static final String CWARE_ID = "cwareID";// 课件id
    public static final String IS_DOWNLOAD = "isDownload";



    private CourseDbProvider(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public static CourseDbProvider getHelper(Context context) {
        if (instance == null)
            instance = new CourseDbProvider(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS stops onCreate from failing when the table is already there. Every column
        // other than the autoincrement _id is TEXT, including isDownload.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DOWNLOAD_HANDOUT_TAB_NAME
                + "(_id integer primary key autoincrement," + USER_ID + " TEXT,"
                + SMALL_LIST_ID + " TEXT," + JIANG_IIFILE_NAME + " TEXT,"
                + DOWNLOAD_URL + " TEXT," + JIANG_II_FILE_URL + " TEXT,"
                + CWARE_ID + " TEXT, "+ IS_DOWNLOAD +" TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
