/*
 * Reports whether the app may draw overlay windows, asking Settings.canDrawOverlays on Android 6.0
 * and later.
 */
package com.obdera.accmobile.httpcapture.widget.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 类描述：悬浮窗权限检查
 */
public class OverlayPermissionChecker {

    /**
     * Before Android 6.0 the permission is granted at install.
     */
    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
