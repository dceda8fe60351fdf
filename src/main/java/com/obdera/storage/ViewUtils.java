package com.obdera.storage;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.TouchDelegate;
import android.view.View;

import com.obdera.framework.app.AppContext;

public class ViewUtils {

    /**
     * The screen's density: pixels per dp.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
    }

    /**
     * Widens the view's touch area by the given pixels on each side, through its parent's
     * TouchDelegate once the view is laid out.
     */
    public static void expandTouchArea(final View view, final int left, final int top,
                                       final int right, final int bottom) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
