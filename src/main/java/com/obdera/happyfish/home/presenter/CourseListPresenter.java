/*
 * Column presenter that requests the course list for the user's organize id, always page 1, and
 * hands the result to the base class observer.
 */
package com.obdera.happyfish.home.presenter;

import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.mvp.DataSource;
import com.obdera.data.DataRequest;

public class CourseListPresenter extends BaseColumnPresenter {

    @Override
    public DataSource createModel() {
        return createHomeModel();
    }

    public HomeModel createHomeModel() {
        return new HomeModel();
    }

    @Override
    public void loadData() {
        // No subscribeOn or observeOn is applied here, so the threading is whatever getData and
        // createObserver provide.
        DataRequest dataRequest = new DataRequest(7, "yu100", "+/course/getCourseList",
                ApiParams.getInstance().buildParamsByType(7, new String[]{LoginPrefs.getInstance().getOrganizeId(), String.valueOf(1)}))
                .setMode(1);
        ((HomeModel) model).getData(dataRequest)
                .subscribe(createObserver());
    }
}
