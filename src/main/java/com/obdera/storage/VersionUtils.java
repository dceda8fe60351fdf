/*
 * Checks whether the running platform's API level is at least 18.
 */
package com.obdera.storage;

import android.os.Build;

public class VersionUtils {

    /**
     * API 18 (4.3) or later.
     */
    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
