/*
 * Gives the web module one shared SQLiteOpenHelper built on the context from AppContext, so
 * AppContext must be set before the first getInstance call; the table is created when the database
 * is first opened.
 */
package com.obdera.dlwebveiw.webview.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.app.AppContext;

/**
 * 网页模块数据库：拦截url表 intercept_url（type 类型，typeUrl 请求地址）
 */
public class WebDbOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "dl_webview.db";
    /**
     * Raising VERSION makes SQLiteOpenHelper call onUpgrade, which currently leaves the schema as
     * it is.
     */
    private static final int VERSION = 1;

    private static WebDbOpenHelper instance;

    private WebDbOpenHelper() {
        super(AppContext.getContext(), DBNAME, null, VERSION);
    }

    /**
     * Synchronized so two threads racing here cannot build two helpers.
     */
    public static synchronized WebDbOpenHelper getInstance() {
        if (instance == null)
            instance = new WebDbOpenHelper();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS intercept_url(_id integer primary key autoincrement,"
                + " type TEXT, typeUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
