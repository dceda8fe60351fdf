/*
 * Feeds the main pager from the fragment list that MainActivity builds, returning the fragment at
 * each position and using the list size as the page count.
 */
package com.obdera.happyfish.app.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页ViewPager Adapter
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;


    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stores the caller's list itself, not a copy, so later changes to it show through getItem
        // and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return fragments == null ? 0 : fragments.size();
    }
}
