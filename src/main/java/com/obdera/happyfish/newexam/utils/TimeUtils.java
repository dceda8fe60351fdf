package com.obdera.happyfish.newexam.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Seconds as a clock, e.g. 3725 gives "01:02:05".
     */
    public static String formatSecondTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds in words, e.g. 125 gives "2分5秒" and 3725 gives "1时2分5秒".
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        String time = (seconds % 3600 / 60) + "分" + (seconds % 60) + "秒";
        return hours > 0 ? hours + "时" + time : time;
    }
}
