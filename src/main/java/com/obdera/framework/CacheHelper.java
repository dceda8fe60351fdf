/*
 * save writes the value and its timestamp in one apply, read returns the value whatever its age,
 * and isValid checks both presence and age.
 */
package com.obdera.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * 按key存取接口数据缓存，缓存保存后一小时内有效
 */
public class CacheHelper {

    private static final String PREFS_NAME = "data_cache";
    private static final String TIME_SUFFIX = "_time";
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long VALID_TIME = 60 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        prefs().edit()
                .putString(key, value)
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis())
                .apply();
    }

    /**
     * @return 缓存内容，没有缓存时为null
     */
    public static String read(String key) {
        return prefs().getString(key, null);
    }

    /**
     * 缓存是否存在且未过期
     */
    public static boolean isValid(String key) {
        long savedTime = prefs().getLong(key + TIME_SUFFIX, 0);
        // A value saved 59 minutes ago passes and one saved 61 minutes ago fails; a missing
        // timestamp reads as 0, making the age huge so the check fails.
        return read(key) != null && System.currentTimeMillis() - savedTime < VALID_TIME;
    }
}
