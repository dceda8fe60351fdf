/*
 * Tabbed course screen built on the base tab activity, which is given tab type 1 and tabs made of
 * course categories. Each tab page is a MoreCourseFragment filtered by that category's eduID.
 * launch opens the screen through IntentUtil.startActivitySafely.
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
 * 课程列表
 */
public class TabCourseMainActivity extends CourseTabActivity<CourseEduBean> {

    public static void launch(Context context) {
        Intent intent = new Intent(context, TabCourseMainActivity.class);
        IntentUtil.startActivitySafely(context, intent, false);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        titleBar.getTitleText().setText(R.string.course);
    }

    @Override
    public int getCourseTabType() {
        return 1;
    }

    @Override
    public void initTabAdapter(final List<CourseEduBean> tabs) {
        // Tab i uses the eduID of tabs.get(i), the same list the adapter receives.
        tabAdapter = new CourseTabAdapter<CourseEduBean>(context, getSupportFragmentManager(), tabs) {
            @Override
            public Fragment createFragment(int i) {
                return MoreCourseFragment.newInstance(tabs.get(i).getEduID());
            }
        };
    }
}
