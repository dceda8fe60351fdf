/*
 * Static display helpers. They find the Activity behind a Context, read the screen size, convert
 * dp to px, round to one decimal, set button icon sizes and detect split-screen mode. Several
 * helpers reach an Activity through getActivity, which throws when the context chain has none.
 */
package com.obdera.happyfish.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.happyfish.app.MyApplication;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * [显示辅助]
 * <p>
 */
public class DisplayUtils {

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. An embedded child
     * Activity is swapped for its parent. A chain that ends in a non-wrapper context, such as an
     * Application whose base context is not a wrapper, or a null context, throws
     * IllegalStateException.
     */
    public static Activity getActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.getParent() != null)
                activity = activity.getParent();
        } else if (context instanceof ContextWrapper)
            activity = getActivity(((ContextWrapper) context).getBaseContext());
        else
            throw new IllegalStateException("context not get activity");
        return activity;
    }

    /**
     * A null context gives 0 instead of throwing.
     */
    public static int getScreenHeight(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The result is truncated, not rounded: 15 dp at density 2.75 is 41.25, which becomes 41.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 格式化一位小数
     */
    public static float formatOneDecimal(float decimal) {
        // Locale.US gives a "." decimal separator, which Float.valueOf can parse.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(1);
        // Without grouping, 1234.56 formats as "1234.6" and not "1,234.6", which Float.valueOf
        // would reject.
        nf.setGroupingUsed(false);
        // For example, 3.14159f formats to "3.1" and parses back to 3.1f.
        return Float.valueOf(nf.format(decimal));
    }

    /**
     * 设置按钮图标宽高
     */
    public static void setIconSize(View view, boolean isZoom) {
        if (view == null)
            return;
        // The view must already have layout params, or the width assignments dereference null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Zoomed icons are 50 dp square and the rest 60 dp, measured with the application
        // context's density.
        if (isZoom) {
            params.width = DisplayUtils.dpToPx(MyApplication.context, 50);
            params.height = DisplayUtils.dpToPx(MyApplication.context, 50);
        } else {
            params.width = DisplayUtils.dpToPx(MyApplication.context, 60);
            params.height = DisplayUtils.dpToPx(MyApplication.context, 60);
        }
        view.setLayoutParams(params);
    }

    /**
     * 判断Activity是否在多窗口模式下运行（分屏）
     *
     * @param context 上下文
     */
    public static boolean isInMultiWindow(Context context) {
        // Below API N, the call short-circuits to false without calling getActivity. On N and
        // above, a context with no Activity behind it throws.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                getActivity(context).isInMultiWindowMode();
    }
}
