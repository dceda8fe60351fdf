package com.obdera.happyfish.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 做题记录的三页：已完成、离线、未完成（标题在页面自己的 tab 上）。
 */
public class RecordPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public RecordPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
}
