/*
 * Wraps a FixedIndicatorView in a horizontal scroll view and passes every IndicatorListener call,
 * the bar and the transition listener straight to it. After each selection change or scroll step,
 * it scrolls so that the bar is centred, which keeps the selected tab in view.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;

/**
 * Tabs that scroll sideways when they do not fit, keeping the selected one in view.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements IndicatorListener {

    private FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Tabs narrower than the view together are stretched to fill it.
        setFillViewport(true);
        tabs = new FixedIndicatorView(context);
        tabs.splitEvenly = false;
        // A width of WRAP_CONTENT lets the tab row grow wider than this view so that it can
        // scroll, and the row's height fills the view.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTabs(IndicatorHelper.FragmentTabAdapter adapter) {
        tabs.setTabs(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        tabs.setCurrentItem(item);
        // Scrolling follows every selection, including selections made from code.
        scrollToBar();
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        tabs.onPageScrolled(position, offset);
        // Runs on each scroll step, so the tab row tracks the bar while the pages move.
        scrollToBar();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    public void setScrollBar(ColorBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    /**
     * Centres the bar's position in the view.
     */
    private void scrollToBar() {
        // bounds[0] and bounds[1] are used as the bar's left and right edges.
        float[] bounds = tabs.barBounds();
        if (bounds != null) {
            // With left 300, right 400 and a width of 200, the scroll becomes (700 - 200) / 2 =
            // 250, so the bar's centre at 350 sits at the view's centre. HorizontalScrollView
            // clamps the value to its content, so near the first tab the scroll stays at 0.
            scrollTo((int) ((bounds[0] + bounds[1] - getWidth()) / 2), 0);
        }
    }
}
