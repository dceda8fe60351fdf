/*
 * Adds nothing to MainPagerAdapter and only passes the manager and fragment list through, so
 * paging is whatever the base class provides.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obdera.happyfish.app.view.MainPagerAdapter;

import java.util.ArrayList;

/**
 * 做题记录的三页：已完成、离线、未完成（标题在页面自己的 tab 上）。
 */
public class RecordPagerAdapter extends MainPagerAdapter {

    public RecordPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
