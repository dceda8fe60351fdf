/*
 * Home-page column that shows courses in a two-column grid. A tap on a course goes to a registered
 * listener, and a tap on the "more" text opens the course tab screen. The base column view obtains
 * its presenter and adapter through createPresenter and createAdapter. initColumn then attaches
 * the CourseListPresenter so its results reach this view. Item clicks index into the same dataList
 * that the adapter is built on.
 */
package com.obdera.happyfish.home.view.column;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.common.columnlistview.BaseListColumnView;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.home.presenter.CourseListPresenter;
import com.obdera.happyfish.home.view.TabCourseMainActivity;
import com.obdera.happyfish.study.model.bean.CourseBean;
import com.obdera.happyfish.study.view.CourseAdapter;

public class CourseColumnView extends BaseListColumnView {
    /**
     * Optional; while it is unset, course taps are ignored.
     */
    private OnCourseClickListener listener;

    public void setCourseColumnViewListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseColumnPresenter createPresenter() {
        return createCourseListPresenter();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        return createListAdapter();
    }

    public CourseColumnView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_view_course_column_layout;
    }

    protected CourseListPresenter createCourseListPresenter() {
        return new CourseListPresenter();
    }

    @Override
    protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Ignores the layout manager passed in and hands the base class a two-column grid instead.
        super.setRecyclerViewLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        ((CourseAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes dataList, the list the adapter was created with, and the cast
                // assumes every entry is a CourseBean.
                CourseBean courseBean = (CourseBean) dataList.get(position);
                if (listener != null) {
                    listener.onCourseClick(courseBean);
                }
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabCourseMainActivity.launch(getContext());
            }
        });
    }

    /**
     * The cast assumes presenter came from createPresenter, which returns a CourseListPresenter;
     * attaching lets the presenter's results reach this view.
     */
    @Override
    protected void initColumn() {
        ((CourseListPresenter) presenter).attachView(this);
    }

    protected CourseAdapter createListAdapter() {
        // Built on dataList so adapter rows and click positions refer to the same entries.
        return new CourseAdapter(getContext(), dataList);
    }

    //--------------Listener--------------
    public interface OnCourseClickListener {
        /**
         * Receives the bean at the tapped position.
         */
        void onCourseClick(CourseBean courseBean);
    }

}
