/*
 * Lays out the tabs from an adapter in a horizontal row, keeps the selected index and follows page
 * scrolling. Tab clicks and setCurrentItem select a tab outright, while onPageScrolled moves
 * between two tabs; each ends in updateTabs, which marks the selected tab, reports each tab's
 * share to the transition listener and redraws. dispatchDraw then takes the bar's edges from
 * barBounds and has the ColorBar draw there.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;

/**
 * Tabs side by side sharing the width evenly, with a bar under the selected one.
 */
public class FixedIndicatorView extends LinearLayout implements IndicatorListener {

    private ColorBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectListener itemSelectListener;
    /**
     * currentItem is the selected tab; scrollPosition and scrollOffset follow the page in view
     * while scrolling, and setCurrentItem resets them to the selection.
     */
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;
    /**
     * False inside ScrollIndicatorView: tabs keep their own width there and only share what room is
     * left.
     */
    boolean splitEvenly = true;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setTabs(IndicatorHelper.FragmentTabAdapter adapter) {
        // Old tabs are removed first, so calling setTabs again replaces the row instead of
        // appending to it.
        removeAllViews();
        for (int i = 0; i < adapter.getTabCount(); i++) {
            View tab = adapter.getTabView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before setCurrentItem overwrites currentItem, so the listener gets
                    // both the new index and the previous one.
                    int preSelect = currentItem;
                    setCurrentItem(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(v, position, preSelect);
                    }
                }
            });
            addView(tab, new LayoutParams(splitEvenly ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        // A zero offset puts the bar and the transition fully on the new tab at once.
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                float percent = 0;
                // With scrollPosition 2 and offset 0.3, tab 2 gets 0.7, tab 3 gets 0.3 and every
                // other tab gets 0.
                if (i == scrollPosition) {
                    percent = 1 - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                }
                transitionListener.onTransition(tab, i, percent);
            }
        }
        invalidate();
    }

    /**
     * The selected tab's left and right, moved part way towards the next tab while scrolling.
     */
    float[] barBounds() {
        // getChildAt returns null for an index out of range, such as before any tabs exist, and
        // then no bar is drawn.
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return null;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            // Linear interpolation: a tab from 100 to 200, a next tab from 200 to 320 and offset
            // 0.5 give a bar from 150 to 260.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        return new float[]{left, right};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the bar appears on top of them.
        super.dispatchDraw(canvas);
        float[] bounds = barBounds();
        if (scrollBar != null && bounds != null) {
            scrollBar.draw(canvas, bounds[0], bounds[1], getHeight());
        }
    }
}
