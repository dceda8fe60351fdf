/*
 * Status bar helpers that branch on API level. On Lollipop and later, translucency drops the top
 * system inset so content runs under the bar, and the color is set on the window, optionally
 * animated. On KitKat, translucency uses the translucent-status flag, and the color is painted on
 * a tagged view of status-bar height pinned to the top of the decor view. Below KitKat both do
 * nothing. The height is read from the platform dimension and cached; cutout mode is set on Pie
 * and later.
 */
package com.obdera.happyfish.common.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtil {

    private static final String BRAND = Build.BRAND.toLowerCase();
    /**
     * -1 means not read yet; it stays -1 when the system dimension is missing, so each later call
     * tries the lookup again.
     */
    private static int statusBarHeight = -1;

    //=====static==============================================================================================

    public static void setStatusBarTranslucent(final Window window, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window lays out into the display cutout only while translucent.
            setCutoutMode(window, translucent);
            View decorView = window.getDecorView();
            if (translucent) {
                //内容延伸到状态栏下方，去掉顶部的系统窗口边距
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Default inset handling runs first; the insets passed on then carry a
                        // zero top, so children do not pad for the status bar while left, right
                        // and bottom are kept.
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
            } else {
                // Removing the listener brings back the default inset handling.
                decorView.setOnApplyWindowInsetsListener(null);
            }
            // Asks for a new insets pass so the change applies without waiting for another layout
            // change.
            ViewCompat.requestApplyInsets(decorView);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewCompat.requestApplyInsets(window.getDecorView());
        }
    }

    public static void setStatusBarColor(Window window, int statusColor, boolean setAnim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for setStatusBarColor to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (setAnim) {
                int currentColor = window.getStatusBarColor();
                //观察者模式变色
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, statusColor);
                //添加update监听器
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the interpolated ARGB color from the current color
                        // toward the target.
                        window.setStatusBarColor((Integer) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setDuration(200).setStartDelay(0); // 在0.2s内执行动画
                valueAnimator.start();//开启动画
            } else {
                window.setStatusBarColor(statusColor); //直接变色
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) window.getDecorView();
            // Finding the tagged view reuses one from an earlier call, so repeated calls recolor
            // one view instead of adding more.
            View statusView = contentView.findViewWithTag("custom_status_bar_tag");
            if (statusView == null) {
                statusView = new View(window.getContext());
                statusView.setTag("custom_status_bar_tag");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        StatusBarUtil.getStatusBarHeight(window.getContext()));
                // Pinned to the top of the decor view so it covers the area under the translucent
                // bar.
                lp.gravity = Gravity.TOP;
                statusView.setLayoutParams(lp);
                contentView.addView(statusView);
            }
            if (setAnim) {
                Drawable background = statusView.getBackground();
                // Integer.MAX_VALUE marks an unknown starting color; when the background is not a
                // ColorDrawable, as on a newly added view, the color is set without animation.
                int currentColor = Integer.MAX_VALUE;
                if (background instanceof ColorDrawable) {
                    currentColor = ((ColorDrawable) background).getColor();
                }
                if (currentColor != Integer.MAX_VALUE) {
                    //观察者模式变色
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, statusColor);
                    //添加update监听器
                    final View finalStatusView = statusView;
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame sets a fresh ColorDrawable so a later call can read the
                            // current color back from it.
                            finalStatusView.setBackground(new ColorDrawable((Integer) animation.getAnimatedValue()));
                        }
                    });
                    valueAnimator.setDuration(200).setStartDelay(0); // 在0.2s内执行动画
                    valueAnimator.start();//开启动画
                } else {
                    statusView.setBackground(new ColorDrawable(statusColor));
                }
            } else {
                statusView.setBackground(new ColorDrawable(statusColor)); //不设置动画，直接填充颜色
            }
        }
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Cached across all callers in a static field after the first successful read.
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        // Looks up the platform status_bar_height dimension by name; a result of 0 means it was
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for this device.
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void setCutoutMode(Window window, boolean shouldWide) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (shouldWide) {
                // SHORT_EDGES lets the window extend into the cutout on the screen's short edges;
                // DEFAULT reverts to the system's usual placement.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            // Changes to the attributes object take effect only once written back to the window.
            window.setAttributes(lp);
        }
    }
}
