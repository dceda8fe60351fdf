// Stand-in for youth banner's Transformer: page-change animations for the banner.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class c_2 {

    /**
     * The page leaving to the left slides away; the one coming from the right fades in and grows
     * from behind.
     */
    public static final Class<? extends ViewPager.PageTransformer> g = DepthPage.class;

    public static class DepthPage implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position >= 1) {
                page.setAlpha(position < -1 || position > 1 ? 0f : 1f);
                page.setTranslationX(0);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
