/*
 * Column presenter that requests the rotation image list for the user's organize id and hands the
 * result to the base class observer.
 */
package com.obdera.happyfish.home.presenter;

import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.mvp.DataSource;
import com.obdera.data.DataRequest;

public class RotationPresenter extends BaseColumnPresenter {

    @Override
    public DataSource createModel() {
        return createHomeModel();
    }

    public HomeModel createHomeModel() {
        return new HomeModel();
    }

    @Override
    public void loadData() {
        // Unlike the course and live lists, parameters are built from the path and carry only the
        // organize id, with no page number.
        DataRequest dataRequest = new DataRequest(2, "yu100", "+/homePage/getRotationImgList",
                ApiParams.getInstance().buildParams("+/homePage/getRotationImgList",
                        new String[]{LoginPrefs.getInstance().getOrganizeId()}))
                .setMode(1);
        ((HomeModel) model).getData(dataRequest)
                .subscribe(createObserver());
    }
}
