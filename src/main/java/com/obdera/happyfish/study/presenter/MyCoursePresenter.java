/*
 * Loads the logged-in user's courses for the current organisation through StudyModel with data
 * policy 2. The results go to the observer that BaseColumnPresenter supplies.
 */
package com.obdera.happyfish.study.presenter;

import com.obdera.data.DataRequest;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.study.model.StudyModel;
import com.obdera.happyfish.study.model.StudyParams;
import com.obdera.mvp.DataSource;

public class MyCoursePresenter extends BaseColumnPresenter {

    @Override
    public DataSource createModel() {
        return createStudyModel();
    }

    //加载数据
    @Override
    public void loadData() {

        //获取当前登录的机构ID
        String organizeID = LoginPrefs.getInstance().getOrganizeId();

        // Policy 2 selects CourseHolderBean in StudyModel; uid and organizeID fill the two slots
        // that buildParams expects for this api.
        DataRequest dr;
        // 数据请求实体
        dr = new DataRequest(2, "yu100",
                "+/course/getMyCourse", StudyParams.getInstance().buildParams("+/course/getMyCourse",
                LoginPrefs.fetchUid(), organizeID)).setMode(1);

        // 执行获取数据操作
        ((StudyModel) model).getData(dr).subscribe(createObserver());
    }

    /**
     * loadData casts model to StudyModel, so an override must keep returning one.
     */
    public StudyModel createStudyModel() {
        return new StudyModel();
    }
}
