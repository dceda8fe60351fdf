/*
 * Shows the user's courses as a two-column grid inside the shared column-list framework.
 * createPresenter and createAdapter supply a MyCoursePresenter and a CourseAdapter over dataList,
 * and initColumn attaches this view to that presenter. When showData receives no courses, it first
 * tells the registered CourseColumnListener and then still hands the list to the base class.
 * Tapping a card opens CourseDetailActivity for that course's id.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.common.columnlistview.BaseListColumnView;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.study.model.bean.CourseBean;
import com.obdera.happyfish.study.presenter.MyCoursePresenter;

import java.util.List;

public class CourseColumnView extends BaseListColumnView {
    private CourseColumnListener listener;

    @Override
    protected BaseColumnPresenter createPresenter() {
        // initColumn casts presenter back to MyCoursePresenter, so createMyCoursePresenter must keep
        // returning that type.
        return createMyCoursePresenter();
    }


    @Override
    protected BaseAdapter2 createAdapter() {
        return createCourseAdapter();
    }

    /**
     * Lets the host react when the loaded course list is null or empty.
     */
    public interface CourseColumnListener {
        void onEmptyCourses();
    }

    public void setStudyCourseColumnViewListener(CourseColumnListener l) {
        this.listener = l;
    }

    public CourseColumnView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_course_list_column_layout;
    }

    @Override
    protected void setupRecyclerView() {
        // The cast needs createAdapter, through createCourseAdapter, to return a CourseAdapter; an
        // override that returns another adapter type fails here.
        super.setupRecyclerView();
        ((CourseAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps that arrive before data is loaded or after the list has shrunk
                // below the tapped position.
                if (getContext() != null && dataList != null && dataList.size() > position) {
                    CourseDetailActivity.start(getContext(), ((CourseBean) dataList.get(position)).getCourseID());
                }
            }
        });
    }

    protected MyCoursePresenter createMyCoursePresenter() {
        return new MyCoursePresenter();
    }

    @Override
    protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layout) {
        // The layout manager passed in is ignored; the grid always has two columns.
        super.setRecyclerViewLayoutManager(new GridLayoutManager(getContext(), 2));
    }


    @Override
    protected void initColumn() {
        ((MyCoursePresenter) presenter).attachView(this);
    }

    @Override
    public void showData(List list) {
        // The listener fires for a null or empty result, but super.showData still runs with the
        // same list afterwards.
        if (list == null || list.isEmpty()) {
            if (listener != null) {
                listener.onEmptyCourses();
            }
        }
        super.showData(list);
    }

    protected CourseAdapter createCourseAdapter() {
        return new CourseAdapter(getContext(), dataList);
    }

    @Override
    public void showEmpty(boolean show, String message) {
        super.showEmpty(show, message);
    }
}
