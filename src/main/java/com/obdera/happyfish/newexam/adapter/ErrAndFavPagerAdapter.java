/*
 * Pages the error and favorite fragments, taking each tab title from a fixed two-entry string
 * array by page index.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainPagerAdapter;

import java.util.ArrayList;

/**
 * 错题、收藏两页，tab 标题按页序。
 */
public class ErrAndFavPagerAdapter extends MainPagerAdapter {

    private static final int[] TITLES = {R.string.newexam_error_tab, R.string.newexam_favorite_tab};

    public ErrAndFavPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes TITLES, so a page beyond the second would throw
        // ArrayIndexOutOfBoundsException; pages must be in error, favorite order.
        return AppContext.getContext().getString(TITLES[position]);
    }
}
