/*
 * Paged two-column grid of courses for one category, whose ID arrives in the fragment arguments
 * under eduID. Each page request goes through HomeModel with policy 7, which that model parses
 * into CourseHolderBean. Tapping a course opens its detail screen.
 */
package com.obdera.happyfish.home.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.obdera.data.DataRequest;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.study.model.bean.CourseBean;
import com.obdera.happyfish.study.model.bean.CourseHolderBean;
import com.obdera.happyfish.study.view.CourseAdapter;
import com.obdera.happyfish.study.view.CourseDetailActivity;
import com.github.jdsjlzx.a.c_2;

import io.reactivex.Observable;

/**
 * 课程 更多 fragment
 */
public class MoreCourseFragment extends BaseListFragment {

    /**
     * Empty unless beforeInit finds arguments; a bundle without the eduID key sets it to null.
     */
    private String eduId = "";

    @Override
    protected BaseAdapter2 createAdapter() {
        return createCourseAdapter();
    }

    public static MoreCourseFragment newInstance(String eduId) {
        Bundle args = new Bundle();
        args.putString("eduID", eduId);
        MoreCourseFragment fragment = new MoreCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        if (getArguments() != null) {
            eduId = getArguments().getString("eduID");
        }
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.home_more_course_layout);
    }

    @Override
    protected void initAll() {
        super.initAll();
        // The click callback looks up the course at the tapped position in items and opens its
        // detail screen by course ID.
        wrappedAdapter.a(new c_2() {
            @Override
            public void a(View view, int position) {
                CourseBean courseBean = (CourseBean) items.get(position);
                CourseDetailActivity.start(getContext(), courseBean.getCourseID());
            }
        });
    }

    @Override
    protected void setLinearLayoutManager() {
        // Uses a grid with two spans per row instead of a linear list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    protected Observable<CourseHolderBean> createObservable() {
        // Parameters are built with type 6, whose five positional values become organizeID,
        // courseEduID, type "2", pageNum and pageSize. pageIndex and pageSize are read on each
        // call, so with pageIndex 3 and pageSize 10 the map carries pageNum "3" and pageSize "10".
        // The request itself uses policy 7, which HomeModel maps to CourseHolderBean.
        DataRequest request = new DataRequest(7,
                "yu100", "+/course/getCourseList",
                ApiParams.getInstance().buildParamsByType(6,
                        new String[]{LoginPrefs.getInstance().getOrganizeId(), eduId,
                                String.valueOf(2),
                                String.valueOf(pageIndex),
                                String.valueOf(pageSize)})
        ).setMode(1);

        return new HomeModel().getData(request);
    }

    protected CourseAdapter createCourseAdapter() {
        return new CourseAdapter(getContext(), items);
    }
}
