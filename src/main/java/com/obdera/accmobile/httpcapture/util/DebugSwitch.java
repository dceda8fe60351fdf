/*
 * Keeps the floating window on/off flag as one boolean in a private preferences file, read through
 * the application context.
 */
package com.obdera.accmobile.httpcapture.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * 类描述：悬浮窗开关，保存在SharedPreferences中
 */
public class DebugSwitch {

    private static final String PREFS_NAME = "http_capture";
    private static final String KEY_ENABLED = "float_enabled";

    public static void setEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following isEnabled already sees the new value.
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean isEnabled() {
        // Off until setEnabled has been called.
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
