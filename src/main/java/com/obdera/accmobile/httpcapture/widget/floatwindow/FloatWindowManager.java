package com.obdera.accmobile.httpcapture.widget.floatwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.obdera.accmobile.httpcapture.util.PermissionUtils;

/**
 * 类描述：悬浮窗权限申请
 */
public class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the activity for overlay permission; its onRequestPermissionsResult gets the answer
     * under PermissionUtils.OVERLAY_REQUEST_CODE. Returns false when no request was made: the
     * context is not an Activity, or the system grants the permission at install.
     */
    public boolean requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return false;
        }
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, PermissionUtils.OVERLAY_REQUEST_CODE);
        return true;
    }
}
