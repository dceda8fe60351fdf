/*
 * Stores and reads resume positions in the video_history table, keyed by the pair of course id and
 * video id. Writes go through updataLastPosition, which tries an update and inserts when no row
 * changed. Reads return 0 when no row exists or the query throws. The HistoryBean overload of
 * getNextBeginTimeByVideo compares the bean's lastModifyTime with the stored one through getTime;
 * when the bean is newer it writes the bean and returns the bean's position.
 */
package com.obdera.happyfish.player.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.happyfish.player.model.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryDbService {

    public static void updataLastPosition(HistoryBean beans) {
        // The numeric ids are turned into strings because the table stores them as TEXT, which
        // lets them match the string arguments used in the WHERE clauses.
        updataLastPosition(String.valueOf(beans.getCourseId()), String.valueOf(beans.getPlaybackID()),
                beans.getVideoMemorySpot(), beans.getLastModifyTime());
    }

    /**
     * 根据课程id,视屏id保存下一次播放的位置
     */
    public static void updataLastPosition(String courseID, String videoID, int nextTime, String lastModifyTime) {
        String[] args = {courseID, videoID};
        ContentValues updateValues = new ContentValues();
        updateValues.put(HistoryDbHelper.COURSEID, courseID);
        updateValues.put(HistoryDbHelper.NEXT_TIME, nextTime);
        updateValues.put(HistoryDbHelper.VIDEOID, videoID);
        updateValues.put(HistoryDbHelper.LAST_MODIFY_TIME, lastModifyTime);
        int number = HistoryDbProvider.getInstance().update(HistoryDbHelper.TAB_NAME_VIDEO_HISTORY, updateValues,
                HistoryDbHelper.COURSEID + " = ? and " + HistoryDbHelper.VIDEOID + " = ?", args);

        // Zero updated rows means no row exists for this course and video, so a new row is
        // inserted with the same values.
        if (number <= 0) {
            HistoryDbProvider.getInstance().insert(HistoryDbHelper.TAB_NAME_VIDEO_HISTORY, null, updateValues);
        }
    }

    /**
     * 根据课程id,视屏id 获得下次播放的位置
     */
    public static int getNextBeginTimeByVideo(String courseID, String videoID) {
        int nextTime = 0;
        try {
            String[] args = {courseID, videoID};
            String sql = "select " + HistoryDbHelper.NEXT_TIME + " from "
                    + HistoryDbHelper.TAB_NAME_VIDEO_HISTORY + " where "
                    + HistoryDbHelper.COURSEID + " = ? and " + HistoryDbHelper.VIDEOID
                    + " = ?";

            Cursor cu = HistoryDbProvider.getInstance().rawQuery(sql, args);
            // If several rows match, only the first one is read.
            if (cu.getCount() > 0 && cu.moveToFirst())
                nextTime = cu.getInt(cu.getColumnIndex(HistoryDbHelper.NEXT_TIME));
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nextTime;
    }

    /**
     * 根据课程id,视屏id 获得下次播放的位置，传入记录较新时先更新本地记录
     */
    public static int getNextBeginTimeByVideo(HistoryBean beans) {
        int nextTime = 0;
        String cloudModel = "";
        try {
            String[] args = {String.valueOf(beans.getCourseId()), String.valueOf(beans.getPlaybackID())};
            String sql = "select " + HistoryDbHelper.NEXT_TIME + "," + HistoryDbHelper.LAST_MODIFY_TIME + " from "
                    + HistoryDbHelper.TAB_NAME_VIDEO_HISTORY + " where "
                    + HistoryDbHelper.COURSEID + " = ? and " + HistoryDbHelper.VIDEOID
                    + " = ?";

            Cursor cu = HistoryDbProvider.getInstance().rawQuery(sql, args);
            if (cu.getCount() > 0 && cu.moveToFirst()) {
                nextTime = cu.getInt(cu.getColumnIndex(HistoryDbHelper.NEXT_TIME));
                cloudModel = cu.getString(cu.getColumnIndex(HistoryDbHelper.LAST_MODIFY_TIME));
            }
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing row leaves cloudModel empty, which getTime turns into 0. For example, if
        // getTime gives 1000 for the bean and 500 for the row, the bean is saved and its spot
        // returned. Equal times keep the stored position, and a bean time that is empty or
        // unparsable never replaces it.
        long aTime = getTime(beans.getLastModifyTime());
        long bTime = getTime(cloudModel);
        if (aTime > bTime) {
            updataLastPosition(beans);
            nextTime = beans.getVideoMemorySpot();
        }
        return nextTime;
    }

    // 将字符串转为时间戳
    public static long getTime(String user_time) {
        // Empty or null input gives 0. An unparsable string is logged and also gives 0, so callers
        // cannot tell it from a missing time. The text must follow the pattern below, and it is
        // read in the default time zone.
        if (TextUtils.isEmpty(user_time)) {
            return 0L;
        }
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(user_time);
            time = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
