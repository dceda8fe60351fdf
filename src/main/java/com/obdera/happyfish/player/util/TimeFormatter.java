/*
 * Formats millisecond durations as two-digit minutes and seconds.
 */
package com.obdera.happyfish.player.util;

/**
 * Description:时间格式转换
 */

public class TimeFormatter {
    /**
     * Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, which is 62 min and 5 s, giving
     * "62:05".
     */
    public static String formatTime(long mSeconds) {
        long seconds = mSeconds / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return padZero(minutes) + ":" + padZero(seconds);
    }

    /**
     * Values of 10 and up pass through unchanged, so 125 gives "125".
     */
    public static String padZero(long num) {
        if (num < 10) {
            return "0" + String.valueOf(num);
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 将毫秒转换为 分秒
     */
    public static String formatDuration(int mSeconds) {
        String time;
        // Zero and negative input give "00:00"; otherwise the result matches formatTime, for
        // example 65,000 ms gives "01:05".
        if (mSeconds <= 0) {
            time = "00:00";
        } else {
            int seconds = mSeconds / 1000;
            int minute = seconds / 60;
            seconds = seconds % 60;
            time = String.format("%02d:%02d", minute, seconds);
        }
        return time;
    }
}
