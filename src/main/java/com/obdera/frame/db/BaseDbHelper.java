/*
 * getDatabase calls OpenDataBase again whenever mDB is null or closed, so a closed database is
 * reopened on the next statement.
 */
package com.obdera.frame.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs statements on the database a subclass opens in OpenDataBase(), opened on first use.
 */
public abstract class BaseDbHelper {

    protected SQLiteDatabase mDB;

    public abstract void OpenDataBase();

    protected SQLiteDatabase getDatabase() {
        if (mDB == null || !mDB.isOpen()) {
            OpenDataBase();
        }
        return mDB;
    }

    /**
     * Returns SQLiteDatabase's own results: the new row id, or -1 on error, for insert and the
     * changed row count for update.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }
}
