/*
 * Pages subject fragments in a state-saving pager, with tab titles read from a parallel subject
 * list at the same index. release drops both lists.
 */
package com.obdera.happyfish.newexam.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obdera.happyfish.newexam.entity.FeedsTabCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页的科目页，tab 标题为科目名。
 */
public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    private List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> subjects;
    private ArrayList<Fragment> fragments;

    public SubjectPagerAdapter(Context context, FragmentManager fm,
                               List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> subjects, ArrayList<Fragment> fragments) {
        super(fm);
        this.subjects = subjects;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment at that index; nothing is created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only, so subjects must be at least as long, in the same
        // order.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // After release subjects is null, so titles must not be requested then.
        return subjects.get(position).getEduSubjectName();
    }

    /**
     * Drops the pages and subjects held by this adapter.
     */
    public void release() {
        // fragments is the list passed in, so this empties the caller's list too and the count
        // drops to zero.
        fragments.clear();
        subjects = null;
    }
}
