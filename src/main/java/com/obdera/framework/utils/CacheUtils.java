/*
 * saveRecord keeps one millisecond timestamp per url in its own preferences file; isCacheValid
 * compares that timestamp with the current time.
 */
package com.obdera.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * 记录某个地址的数据何时缓存过，用来判断离线时缓存是否还可用。
 */
public class CacheUtils {

    private static final String PREFS_NAME = "newexam_cache_record";
    private static final long HOUR = 60 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveRecord(String url) {
        prefs().edit().putLong(url, System.currentTimeMillis()).apply();
    }

    /**
     * True when the url was recorded within the last validHours hours.
     */
    public static boolean isCacheValid(int validHours, String url) {
        long savedTime = prefs().getLong(url, 0);
        // savedTime > 0 treats an unrecorded url as invalid; validHours 2 allows ages under
        // 7,200,000 ms, and validHours 0 or less is never valid.
        return savedTime > 0 && System.currentTimeMillis() - savedTime < validHours * HOUR;
    }
}
