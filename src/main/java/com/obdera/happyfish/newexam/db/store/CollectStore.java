/*
 * Adds, checks and removes favourite questions in ExamStoreDb's collect table, with each row keyed
 * by user, parent id and question id. Ids are stored and matched through ExamStoreDb.text, so a
 * question with no group uses "" as its parent id.
 */
package com.obdera.happyfish.newexam.db.store;

import android.content.ContentValues;
import android.database.Cursor;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * The user's favourite questions; a sub-question is kept with the id of its group.
 */
public class CollectStore {

    public static boolean isCollected(String parentId, String questionId, String uid) {
        Cursor cursor = ExamStoreDb.get().query("collect", new String[]{"question_id"},
                "uid = ? AND parent_id = ? AND question_id = ?", new String[]{text(uid), text(parentId), text(questionId)},
                null, null, null);
        try {
            // True when at least one matching row exists.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static void add(String uid, String eduSubjectID, String parentId, String questionId) {
        ContentValues values = new ContentValues();
        values.put("uid", text(uid));
        values.put("subject_id", text(eduSubjectID));
        values.put("parent_id", text(parentId));
        values.put("question_id", text(questionId));
        // Each call inserts a new row, and nothing here checks whether one already exists.
        values.put("collect_time", System.currentTimeMillis());
        ExamStoreDb.get().insert("collect", null, values);
    }

    public static void remove(String uid, String parentId, String questionId) {
        // Deletes every row matching the three ids, duplicates included; the subject is not part
        // of the match.
        ExamStoreDb.get().delete("collect", "uid = ? AND parent_id = ? AND question_id = ?",
                new String[]{text(uid), text(parentId), text(questionId)});
    }
}
