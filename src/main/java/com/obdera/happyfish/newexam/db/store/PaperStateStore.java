/*
 * Keeps one paper_state row per paper view id, holding a counter and a state. create must run
 * before setCount or updateState, because both only update an existing row and change nothing
 * otherwise. exists tells whether create has run, since getCount reads 0 for both a new row and a
 * missing one.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Per paper (by paperViewID): how many times it was submitted and its state ("2" submitted).
 */
public class PaperStateStore {

    public static boolean exists(String paperViewID) {
        Cursor cursor = ExamStoreDb.get().query("paper_state", new String[]{"count"}, "paper_view_id = ?",
                new String[]{text(paperViewID)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static void create(String paperViewID) {
        ContentValues values = new ContentValues();
        values.put("paper_view_id", text(paperViewID));
        values.put("count", 0);
        // Because paper_view_id is the primary key, a second create for the same paper adds no
        // row.
        ExamStoreDb.get().insert("paper_state", null, values);
    }

    public static int getCount(String paperViewID) {
        Cursor cursor = ExamStoreDb.get().query("paper_state", new String[]{"count"}, "paper_view_id = ?",
                new String[]{text(paperViewID)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static void setCount(String paperViewID, int count) {
        ContentValues values = new ContentValues();
        values.put("count", count);
        ExamStoreDb.get().update("paper_state", values, "paper_view_id = ?", new String[]{text(paperViewID)});
    }

    public static void updateState(String uid, String paperViewID, String state) {
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("state", state);
        // Also records which user the state belongs to, and leaves the count unchanged.
        ExamStoreDb.get().update("paper_state", values, "paper_view_id = ?", new String[]{text(paperViewID)});
    }
}
