/*
 * A lazily created singleton over one private SharedPreferences file. It offers typed getters and
 * setters by key, plus a dedicated long holding the accumulated study time. Every call fetches the
 * preferences again through getPreferences, which subclasses also use. Writes go through apply, so
 * they take effect in memory at once and reach disk later.
 */
package com.obdera.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * The app's SharedPreferences: typed get/put by key, and the study time the screens add up.
 * Subclasses keep their own keys in the same file.
 */
public class StudyTimer {

    private static final String PREFS_NAME = "app_preferences";
    private static final String STUDY_TIME_KEY = "study_time";

    private static StudyTimer timer;

    /**
     * Always creates a base StudyTimer, never a subclass.
     */
    public static StudyTimer getInstance() {
        if (timer == null) {
            timer = new StudyTimer();
        }
        return timer;
    }

    /**
     * Relies on AppContext.getContext returning a context whenever any method runs.
     */
    protected SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 累计学习时长，单位秒
     */
    public long getStudyTime() {
        // Returns 0 when nothing has been stored.
        return getPreferences().getLong(STUDY_TIME_KEY, 0);
    }

    public void setStudyTime(long seconds) {
        // Overwrites the stored value rather than adding to it. A caller adds to the current value
        // first, so 120 stored plus a 30-second session becomes setStudyTime(150).
        getPreferences().edit().putLong(STUDY_TIME_KEY, seconds).apply();
    }

    /**
     * Every key shares the file with study_time. Reading a key as a different type from the one
     * stored makes SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
