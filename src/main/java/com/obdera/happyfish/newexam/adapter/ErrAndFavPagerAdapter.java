package com.obdera.happyfish.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;

import java.util.ArrayList;

/**
 * 错题、收藏两页，tab 标题按页序。
 */
public class ErrAndFavPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.newexam_error_tab, R.string.newexam_favorite_tab};

    private ArrayList<Fragment> fragments;

    public ErrAndFavPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContext.getContext().getString(TITLES[position]);
    }
}
