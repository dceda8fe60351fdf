package com.obdera.framework.core.util;

import android.os.Build;

public class ForegroundUtil {

    /**
     * From Android O on, a service that keeps working for a started task has to run in the
     * foreground.
     */
    public static boolean shouldStartForeground() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
