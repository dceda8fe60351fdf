/*
 * Reads and replaces a user's knowledge points per chapter in ExamDbHelper's chapter_point table,
 * and lists unfinished chapter practice from the paper_record table of ExamStoreDb, which
 * PaperRecordStore fills. Every id goes through text, so a null id is matched as "", the same way
 * the stores write it. Each query closes its cursor in finally and returns an empty list when
 * nothing matches.
 */
package com.obdera.happyfish.newexam.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.happyfish.newexam.db.ExamDbHelper;
import com.obdera.happyfish.newexam.db.store.ExamStoreDb;
import com.obdera.happyfish.newexam.entity.ChapterPointItemBean;
import com.obdera.happyfish.newexam.entity.PointkeepDoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地的知识点和未做完的章节练习。
 */
public class PointDao {

    public static List<ChapterPointItemBean> queryChapterPoints(String userId, String chapterId) {
        List<ChapterPointItemBean> list = new ArrayList<>();
        // Ordered by _id, so points come back in the order saveChapterPoints inserted them.
        Cursor cursor = ExamDbHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT chapter_id, point_id, point_name, point_level, mastery, is_biz_code FROM "
                        + ExamDbHelper.TABLE_CHAPTER_POINT + " WHERE user_id = ? AND chapter_id = ? ORDER BY _id",
                new String[]{text(userId), text(chapterId)});
        try {
            while (cursor.moveToNext()) {
                ChapterPointItemBean bean = new ChapterPointItemBean();
                bean.setChapterID(cursor.getString(0));
                bean.setPointID(cursor.getString(1));
                bean.setPointName(cursor.getString(2));
                bean.setPointLevel(cursor.getString(3));
                bean.setMastery(cursor.getString(4));
                bean.setIsBizCode(cursor.getString(5));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Replaces the user's saved points of the chapter with those given.
     */
    public static void saveChapterPoints(String userId, String chapterId, List<ChapterPointItemBean> points) {
        SQLiteDatabase db = ExamDbHelper.getInstance().getWritableDatabase();
        // Deleting first makes the call a replace: an empty list clears the chapter, and the list
        // itself must not be null.
        db.delete(ExamDbHelper.TABLE_CHAPTER_POINT, "user_id = ? AND chapter_id = ?", new String[]{text(userId), text(chapterId)});
        for (ChapterPointItemBean point : points) {
            ContentValues values = new ContentValues();
            values.put("user_id", text(userId));
            // The row takes the chapterId argument rather than point.getChapterID(), so a later
            // query by that chapter finds every point saved here.
            values.put("chapter_id", text(chapterId));
            values.put("point_id", point.getPointID());
            values.put("point_name", point.getPointName());
            values.put("point_level", point.getPointLevel());
            values.put("mastery", point.getMastery());
            values.put("is_biz_code", point.getIsBizCode());
            db.insert(ExamDbHelper.TABLE_CHAPTER_POINT, null, values);
        }
    }

    /**
     * Unfinished chapter practice (cmd 2, state "0") of the subject from the answer records
     * (PaperRecordStore), latest first.
     */
    public static List<PointkeepDoBean> queryKeepDo(String userId, String eduSubjectId) {
        List<PointkeepDoBean> list = new ArrayList<>();
        // cmd and state are TEXT columns in paper_record, so they are bound as the strings "2" and
        // "0".
        Cursor cursor = ExamStoreDb.get().rawQuery(
                "SELECT paper_name, biz_code, biz_id FROM paper_record"
                        + " WHERE uid = ? AND subject_id = ? AND cmd = ? AND state = ? ORDER BY update_time DESC",
                new String[]{text(userId), text(eduSubjectId), "2", "0"});
        try {
            while (cursor.moveToNext()) {
                PointkeepDoBean bean = new PointkeepDoBean();
                bean.setName(cursor.getString(0));
                bean.setBizCode(cursor.getString(1));
                bean.setBizID(cursor.getString(2));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Absent ids are kept as "" (as the stores write them).
     */
    private static String text(String value) {
        // Follows the same rule as ExamStoreDb.text, which is package-private and so not visible
        // from this package.
        return value == null ? "" : value;
    }
}
