/*
 * Keeps the exam module's small settings in a private SharedPreferences file through one lazily
 * created shared instance, and passes the organisation id through from LoginPrefs. Each getter
 * falls back to a fixed default when its key was never written.
 */
package com.obdera.happyfish.newexam.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.login.model.local.LoginPrefs;

/**
 * 题库的本地设置。
 */
public class ExamPreferences {

    private static final String PREFS_NAME = "newexam_prefs";
    private static final String KEY_TUTOR_SELECTED = "tutor_selected";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_LTIME = "ltime";
    private static final int DEFAULT_TEXT_SIZE = 16;

    private static ExamPreferences instance;

    public static synchronized ExamPreferences getInstance() {
        if (instance == null) {
            instance = new ExamPreferences();
        }
        return instance;
    }

    /**
     * Looked up from the application context on every call, so the instance holds no Context of
     * its own.
     */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setTutorSelected(boolean selected) {
        prefs().edit().putBoolean(KEY_TUTOR_SELECTED, selected).apply();
    }

    /**
     * Gives 16 until setTextSize has stored a value.
     */
    public int getTextSize() {
        return prefs().getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    /**
     * apply() writes to disk in the background, but a read made right after already sees the new
     * value in memory.
     */
    public void setTextSize(int textSize) {
        prefs().edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    public String getLtime() {
        return prefs().getString(KEY_LTIME, "");
    }

    /**
     * The organisation the user signed in under.
     */
    public String getOrganId() {
        return LoginPrefs.getInstance().getOrganizeId();
    }
}
