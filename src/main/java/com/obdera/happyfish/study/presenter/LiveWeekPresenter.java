/*
 * Loads the live week list for the logged-in user and organisation through StudyModel with data
 * policy 1. The results go to the observer that BaseColumnPresenter supplies.
 */
package com.obdera.happyfish.study.presenter;

import com.obdera.data.DataRequest;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.study.model.StudyModel;
import com.obdera.happyfish.study.model.StudyParams;
import com.obdera.mvp.DataSource;

public class LiveWeekPresenter extends BaseColumnPresenter {

    @Override
    public DataSource createModel() {
        return createStudyModel();
    }

    /**
     * loadData casts model to StudyModel, so an override must still return a StudyModel.
     */
    public StudyModel createStudyModel() {
        return new StudyModel();
    }

    //加载数据
    @Override
    public void loadData() {

        //获取当前登录的机构ID
        String organizeID = LoginPrefs.getInstance().getOrganizeId();

        // Policy 1 must stay the StudyModel case for StudyLiveHolderBean, and the api string must
        // match the buildParams case so that uid and organizeID are sent.
        DataRequest dr;
        // 数据请求实体
        dr = new DataRequest(1, "yu100",
                "+/course/getliveWeekList", StudyParams.getInstance().buildParams("+/course/getliveWeekList",
                LoginPrefs.fetchUid(), organizeID)).setMode(1);

        // 执行获取数据操作
        ((StudyModel) model).getData(dr).subscribe(createObserver());
    }

}
