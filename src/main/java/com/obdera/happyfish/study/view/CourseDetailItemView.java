/*
 * Displays one day of lessons: a date line above a vertical, non-scrolling RecyclerView fed by a
 * LiveCourseAdapter. Each of the three constructors runs initView, which inflates the layout into
 * this view and then sets up the list, so the adapter exists before setCourseInfo is called.
 * setCourseInfo writes the date and passes the day's lesson entries to the adapter. A tap on a
 * lesson is forwarded as its CMapBean to the CourseItemClickListener set by the parent adapter.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.study.model.bean.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailItemView extends RelativeLayout {
    /**
     * Given to the adapter when it is built; taps look up their entry in this list by position.
     */
    private List<CourseInfoBean.CMapBean> items = new ArrayList<>();
    private LiveCourseAdapter adapter;
    private Context context;

    private CourseItemClickListener listener;

    public interface CourseItemClickListener {
        void onItemClick(CourseInfoBean.CMapBean cMapBean);
    }

    public CourseDetailItemView(Context context) {
        super(context);
        initView(context);
    }

    public CourseDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCourseDetailItemViewListener(CourseItemClickListener l) {
        this.listener = l;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflation must come first because initRecyclerView looks up lrv_temp among the inflated
        // children.
        inflate(context, R.layout.study_course_detail_item_view_layout, this);
        initRecyclerView();
    }

    protected void initRecyclerView() {
        if (items != null) {
            adapter = new LiveCourseAdapter(context, items);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CourseInfoBean.CMapBean item = items.get(position);
                    // Taps that arrive before a listener is set are dropped.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

            RecyclerView mRecyclerView = findViewById(R.id.lrv_temp);
            // If the layout has no lrv_temp, the problem is only logged; the adapter still exists,
            // so setCourseItems keeps working, but nothing is displayed.
            if (mRecyclerView == null) {
                Logger.d("CourseDetailItemView", " mRecyclerView null");
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Nested scrolling is turned off so that this inner list does not scroll on its
                // own inside the outer day list.
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setFocusable(false);
            }
        } else {
            Logger.d("CourseDetailItemView", "adapter 数据源null");
        }
    }
    public void setCourseInfo(CourseInfoBean courseInfoBean) {
        if (courseInfoBean != null) {
            TextView dateView = findViewById(R.id.tv_date);
            dateView.setText(courseInfoBean.getDays());
            setCourseItems(courseInfoBean.getCMap());
        }
    }

    public void setCourseItems(List<CourseInfoBean.CMapBean> courseItems) {
        // A null list, or a missing adapter, leaves the current rows unchanged.
        if (courseItems != null && adapter != null) {
            adapter.setData(courseItems);
        }
    }

}
