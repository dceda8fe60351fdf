/*
 * Loads one course's details and lists its days of lessons. The course id comes from the
 * "courseID" argument set by newInstance; beforeInit reads it, and createObservable sends it with
 * the user id in the request it builds. After loading, finishLoad passes the whole
 * CourseInfoHolderBean to the host CourseDetailActivity for the header and description.
 */
package com.obdera.happyfish.study.view;

import android.os.Bundle;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.study.model.StudyModel;
import com.obdera.happyfish.study.model.StudyParams;
import com.obdera.happyfish.study.model.bean.CourseInfoHolderBean;
import com.obdera.data.DataRequest;

//直播课列表
public class CourseListFragment extends BaseListFragment {
    private StudyModel courseModel = new StudyModel();
    private String courseId;

    @Override
    protected BaseAdapter2 createAdapter() {
        // Delegates to createCourseDetailItemAdapter, which builds the day-grouped
        // CourseDetailItemAdapter.
        return createCourseDetailItemAdapter();
    }

    public static CourseListFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        CourseListFragment fragment = new CourseListFragment();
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
        // Without arguments, courseId stays null and the request is still built with it.
        if (getArguments() != null) {
            courseId = getArguments().getString("courseID");
        }
    }

    @Override
    protected io.reactivex.Observable<CourseInfoHolderBean> createObservable() {
        DataRequest request = new DataRequest(3, "yu100",
                "+/course/getCourseInfo", StudyParams.getInstance().buildParams("+/course/getCourseInfo", LoginPrefs.fetchUid(), courseId)).setMode(1);
        return courseModel.getData(request);
    }

    //直播课列表adapter
    protected CourseDetailItemAdapter createCourseDetailItemAdapter() {
        // The host activity also serves as the lesson click listener, so this fragment must run
        // inside CourseDetailActivity or the cast fails.
        return new CourseDetailItemAdapter(getContext(), items, (CourseDetailActivity) getActivity());
    }

    @Override
    protected void finishLoad() {
        super.finishLoad();
        if (getActivity() != null) {
            // getData must hold a CourseInfoHolderBean; showCourseInfo ignores a null value.
            CourseInfoHolderBean data = (CourseInfoHolderBean) getData();
            ((CourseDetailActivity) getActivity()).showCourseInfo(data);
        }
    }
}
