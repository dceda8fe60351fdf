/*
 * Starts the login loading spin on a given view.
 */
package com.obdera.happyfish.login.view.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.happyfish.R;

/**
 * Description :  加载动画
 */

public class LoadingAnimator {

    /**
     * @param context 当前上下文
     * @param iv_loading 加载所需要展示的视图
     */
    public static void startLoadingAnimation(Context context,View iv_loading) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.login_rotate_loading_circle);
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        rotateAnim.setInterpolator(new LinearInterpolator());
        // The view is made visible first, so a hidden view still shows the spin.
        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(rotateAnim);
    }
}
