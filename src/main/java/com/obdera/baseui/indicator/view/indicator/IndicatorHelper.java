/*
 * Keeps a tab indicator and a ViewPager in step in both directions. The constructor registers two
 * listeners. The tab-click listener turns the pager with smooth scrolling. The page listener
 * passes scroll offsets to the indicator and, on page selection, moves the indicator's selection
 * and reports the new and previous positions to the optional page-change listener. setAdapter
 * hands one adapter to both sides so that tabs and pages match, and setCurrentItem drives both
 * from code.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins a tab indicator and a ViewPager: a tab click turns the page, a page turn selects the tab.
 */
public class IndicatorHelper {

    private final IndicatorListener indicatorView;
    private final ViewPager viewPager;
    private OnPageChangeListener onPageChangeListener;

    public IndicatorHelper(final IndicatorListener indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new IndicatorListener.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // A tab click only turns the pager; the indicator's selection is then updated by
                // the pager's onPageSelected callback below.
                viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The previous selection is read before setCurrentItem overwrites it, so a turn
                // from page 0 to page 2 reports (2, 0).
                int preSelect = indicatorView.getCurrentItem();
                indicatorView.setCurrentItem(position);
                // The field is read on every call, so the listener may be set or replaced at any
                // time after construction.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(position, preSelect);
                }
            }
        });
    }

    /**
     * Tabs are built before the pager gets the adapter, and the indicator is then aligned with
     * whatever page the pager already shows, for example 0 on a fresh pager.
     */
    public void setAdapter(FragmentTabAdapter adapter) {
        indicatorView.setTabs(adapter);
        viewPager.setAdapter(adapter);
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // The indicator is also set directly rather than waiting for the pager's onPageSelected
        // callback.
        indicatorView.setCurrentItem(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Receives the newly selected page and the page selected before it.
     */
    public interface OnPageChangeListener {
        void onPageChanged(int select, int preSelect);
    }

    /**
     * Pages are fragments, one per tab.
     */
    public static abstract class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int getTabCount();

        public abstract View getTabView(int position, View convertView, ViewGroup container);

        public abstract Fragment createFragment(int position);

        @Override
        public int getCount() {
            // Page count is the tab count, so each tab has exactly one page.
            return getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for page fragments through getItem, and subclasses supply
            // them through createFragment.
            return createFragment(position);
        }
    }
}
