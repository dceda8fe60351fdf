/*
 * Makes an ExpandableListView report the full height of its rows, so an outer scrolling parent
 * does the scrolling.
 */
package com.obdera.happyfish.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部高度的 ExpandableListView，用于放在可滚动的父布局中。
 */
public class LongExpandableListView extends ExpandableListView {

    public LongExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
