/*
 * Tabbed live screen built like the course screen on the same base tab activity, with tab type 2
 * and the live title. The tabs are again course categories, and each page is a MoreLiveFragment.
 */
package com.obdera.happyfish.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.home.model.bean.CourseEduBean;
import com.obdera.happyfish.home.view.tab.CourseTabActivity;
import com.obdera.happyfish.home.view.tab.CourseTabAdapter;

import java.util.List;

/**
 * 直播列表
 */
public class TabLiveMainActivity extends CourseTabActivity<CourseEduBean> {


    /**
     * Starts through IntentUtil.startActivitySafely with false, the same as the course screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TabLiveMainActivity.class);
        IntentUtil.startActivitySafely(context, intent, false);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        titleBar.getTitleText().setText(R.string.live);
    }

    /**
     * Tells the base tab activity this is the live screen; the course screen returns 1.
     */
    @Override
    public int getCourseTabType() {
        return 2;
    }

    @Override
    public void initTabAdapter(final List<CourseEduBean> tabs) {
        // The adapter and createFragment share the captured tabs list. Each page gets a
        // MoreLiveFragment for the eduID of the tab at that index.
        tabAdapter = new CourseTabAdapter<CourseEduBean>(context, getSupportFragmentManager(), tabs) {
            @Override
            public Fragment createFragment(int i) {
                return MoreLiveFragment.newInstance(tabs.get(i).getEduID());
            }
        };
    }
}
