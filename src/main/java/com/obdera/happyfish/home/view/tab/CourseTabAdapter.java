/*
 * Supplies the tab titles for the indicator from a list of tab beans, and leaves the page
 * fragments to subclasses. The tab count follows the list. Because getItemPosition returns
 * POSITION_NONE, the pager treats every page as changed whenever the adapter is notified. Pages
 * are therefore rebuilt rather than kept.
 */
package com.obdera.happyfish.home.view.tab;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.R;
import com.obdera.happyfish.home.model.bean.BaseTabBean;

import java.util.List;

/**
 * Tab的适配器
 */
public abstract class CourseTabAdapter<T extends BaseTabBean> extends IndicatorHelper.FragmentTabAdapter {
    private static final String TAG = CourseTabAdapter.class.getSimpleName();
    private Context context;
    private List<T> tabs;

    public CourseTabAdapter(Context context, FragmentManager fragmentManager, List<T> tabs) {
        super(fragmentManager);
        this.context = context;
        this.tabs = tabs;
    }


    @Override
    public int getTabCount() {
        // A null tab list yields zero tabs instead of throwing.
        return tabs == null ? 0 : tabs.size();
    }


    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // Reuses the recycled view when one is given; the inflated layout's root must be a
        // TextView for the cast to hold.
        TextView tab = (TextView) (convertView == null
                ? LayoutInflater.from(context).inflate(R.layout.home_more_course_tab_text, container, false)
                : convertView);
        // A failed lookup or name read is logged and leaves the tab text as it was.
        try {
            T tabBean = tabs.get(position);
            tab.setText(tabBean.getName());

        } catch (Exception e) {
            Logger.e(TAG, "getViewForTab: " + e.toString());
        }
        // The padding of 20 is in raw pixels, not dp, so the tab looks narrower on denser screens.
        tab.setPadding(20, 0, 20, 0);
        return tab;
    }
}
