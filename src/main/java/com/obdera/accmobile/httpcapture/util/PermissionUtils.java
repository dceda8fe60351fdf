package com.obdera.accmobile.httpcapture.util;

import android.content.Context;

import com.obdera.accmobile.httpcapture.widget.floatwindow.OverlayPermissionChecker;
import com.obdera.happyfish.R;

/**
 * 类描述：悬浮窗权限
 */
public class PermissionUtils {

    /**
     * The request code FloatWindowManager asks for overlay permission with.
     */
    public static final int OVERLAY_REQUEST_CODE = 1001;

    public static boolean isGranted(Context context) {
        return OverlayPermissionChecker.isGranted(context);
    }

    /**
     * The capture tool's name, shown as the list title and on the floating view.
     */
    public static String getAgentPackage(Context context) {
        return context.getString(R.string.debug_agent_package);
    }
}
