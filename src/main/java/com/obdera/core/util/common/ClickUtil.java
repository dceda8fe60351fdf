package com.obdera.core.util.common;

import android.os.SystemClock;

public class ClickUtil {

    private static long lastClickTime;

    /**
     * True when the previous click came less than interval ms ago; each call counts as a click.
     */
    public static boolean isDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean isDouble = lastClickTime != 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return isDouble;
    }
}
