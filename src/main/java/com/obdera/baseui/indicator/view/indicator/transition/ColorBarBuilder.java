/*
 * Tints the first TextView found in each tab by blending the unselected and selected colours
 * according to that tab's selection fraction. setColor returns the builder so that calls can be
 * chained.
 */
package com.obdera.baseui.indicator.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorListener;

/**
 * Colours a tab's text between the unselected and the selected colour as it gets selected.
 */
public class ColorBarBuilder implements IndicatorListener.OnTransitionListener {

    /**
     * One evaluator is reused for every tab and every call. It interpolates the ARGB channels from
     * the unselected colour at 0 to the selected colour at 1.
     */
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Both colours stay 0 until setColor is called.
     */
    private int selectColor;
    private int unSelectColor;

    public ColorBarBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        TextView text = findTextView(tab);
        if (text != null) {
            text.setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        }
    }

    /**
     * Searches depth first in child order and returns the first TextView found. A tab holding
     * several texts therefore only tints the first one, and a tab holding none is left unchanged.
     */
    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findTextView(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
