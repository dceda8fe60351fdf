/*
 * Answers whether the user has rated a question of a push by looking in ExamStoreDb's comment
 * table for any row with that user, push id and question id, with null ids matched as "".
 */
package com.obdera.happyfish.newexam.db.store;

import android.database.Cursor;

import static com.obdera.happyfish.newexam.db.store.ExamStoreDb.text;

/**
 * Questions of a smart push (cmd 23) the user has already rated.
 */
public class CommentStore {

    public static boolean contains(String uid, String pushId, String questionId) {
        Cursor cursor = ExamStoreDb.get().query("comment", new String[]{"question_id"},
                "uid = ? AND push_id = ? AND question_id = ?", new String[]{text(uid), text(pushId), text(questionId)},
                null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
