package com.obdera.baseui.indicator.view.indicator;

import android.view.View;

/**
 * A row of tabs that IndicatorHelper keeps in step with a ViewPager, and its listeners.
 */
public interface IndicatorListener {

    void setTabs(IndicatorHelper.FragmentTabAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    /**
     * Moves the bar and the tab colours part way from position towards position + 1.
     */
    void onPageScrolled(int position, float offset);

    void setOnItemSelectListener(OnItemSelectListener listener);

    interface OnItemSelectListener {
        /**
         * Called when a tab is clicked.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * selectPercent is 1 for the selected tab, 0 for the others, and in between while the
         * pages scroll.
         */
        void onTransition(View tab, int position, float selectPercent);
    }
}
