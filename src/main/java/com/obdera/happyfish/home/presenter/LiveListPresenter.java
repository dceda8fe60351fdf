/*
 * Column presenter that requests the live list for the user's organize id, always page 1, and
 * hands the result to the base class observer.
 */
package com.obdera.happyfish.home.presenter;

import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.mvp.DataSource;
import com.obdera.data.DataRequest;

public class LiveListPresenter extends BaseColumnPresenter {

    @Override
    public DataSource createModel() {
        return createHomeModel();
    }

    public HomeModel createHomeModel() {
        return new HomeModel();
    }

    @Override
    public void loadData() {
        // No scheduler is applied here, so the threading comes from getData and createObserver.
        DataRequest dataRequest = new DataRequest(5, "yu100", "+/course/getLiveList",
                ApiParams.getInstance().buildParamsByType(5, new String[]{LoginPrefs.getInstance().getOrganizeId(), String.valueOf(1)}))
                .setMode(1);
        ((HomeModel) model).getData(dataRequest)
                .subscribe(createObserver());
    }
}
