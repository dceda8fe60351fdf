/*
 * Builds a single padded label showing the capture tool's name and places it in a system overlay
 * window at the screen's right edge, centred vertically. create returns the shared instance, and
 * show and hide add the label to the window manager or remove it, with the showing flag keeping
 * the two calls paired.
 */
package com.obdera.accmobile.httpcapture.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.util.PermissionUtils;
import com.obdera.happyfish.R;

/**
 * 类描述：悬浮窗
 * A label in an overlay window over every app screen; needs overlay permission to show.
 */
public class FloatViewHelper {

    private static FloatViewHelper instance;

    public TextView textView;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private boolean showing;

    private FloatViewHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        textView = new TextView(context);
        // 8 dp in pixels, truncated rather than rounded: at density 1.3 this is 10.4, stored as
        // 10.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.debug_float_bg));
        textView.setTextColor(ContextCompat.getColor(context, R.color.debug_white));
        textView.setText(PermissionUtils.getAgentPackage(context));

        // Android 8.0 and later take TYPE_APPLICATION_OVERLAY for app overlays; older versions get
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE sends key input to the window underneath instead of the label.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    }

    /**
     * One floating view for the app, whichever screen asks; it lives in the application's window
     * manager, not the activity's.
     */
    public static FloatViewHelper create(Context context) {
        if (instance == null) {
            // Built once, on the first call; the contexts passed to later calls are ignored.
            instance = new FloatViewHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void show() {
        // Repeated show calls add the view only once, and hide removes it only when it was added.
        if (!showing) {
            windowManager.addView(textView, layoutParams);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(textView);
            showing = false;
        }
    }
}
