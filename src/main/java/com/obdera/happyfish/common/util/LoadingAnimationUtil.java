/*
 * Starts the loading-circle rotation from its animation resource on a view, making the view
 * visible first.
 */
package com.obdera.happyfish.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.happyfish.R;

public class LoadingAnimationUtil {

    public static void startRotateAnimation(Context context, View imageView) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.common_rotate_loading_circle);
        // A linear interpolator keeps the spin at constant speed, replacing any easing the
        // resource sets.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(rotateAnimation);
    }

}
