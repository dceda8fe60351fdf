package com.obdera.happyfish.newexam.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * A ViewPager whose adapter can narrow the pages it shows, e.g. to the wrong questions only.
 */
public class FilterableViewPager extends ViewPager {

    public FilterableViewPager(Context context) {
        super(context);
    }

    public FilterableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the constraint to the adapter's filter; the listener runs once the pages changed.
     */
    public void filter(CharSequence constraint, Filter.FilterListener listener) {
        if (getAdapter() instanceof Filterable) {
            ((Filterable) getAdapter()).getFilter().filter(constraint, listener);
        }
    }
}
