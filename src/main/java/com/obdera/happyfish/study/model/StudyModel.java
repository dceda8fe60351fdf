/*
 * Chooses, from a request's data policy number, which bean class a network or local fetch is read
 * into, and turns any unknown policy into an error observable. Policies 1 to 3 map to the live
 * week, my course and course info holders, and policies 4 and 5 both map to PlayInfoBean. The
 * presenters in this package use policies 1, 2, 4 and 5, so a policy they send must keep its case
 * in both switches. The cache state does not depend on the policy.
 */
package com.obdera.happyfish.study.model;

import com.obdera.data.ApiException;
import com.obdera.data.CacheState;
import com.obdera.data.CacheStateResolver;
import com.obdera.data.DataRequest;
import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.study.model.bean.CourseHolderBean;
import com.obdera.happyfish.study.model.bean.CourseInfoHolderBean;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.model.bean.StudyLiveHolderBean;
import com.obdera.mvp.DataSource;

import io.reactivex.Observable;

public class StudyModel extends DataSource {
    /**
     * One instance per StudyModel, shared by every network fetch this model makes.
     */
    private StudyBaseModel dataSource = new StudyBaseModel();

    @Override
    protected Observable getNetData(DataRequest dr) {
        Observable observable;
        switch (dr.getDataPolicy()) {

            // 直播周接口
            case 1:
                observable = dataSource.fetchFromGateway(dr, StudyLiveHolderBean.class);
                break;
            // 我的课程接口
            case 2:
                observable = dataSource.fetchFromGateway(dr, CourseHolderBean.class);
                break;

            // 课程信息接口
            case 3:
                observable = dataSource.fetchFromGateway(dr, CourseInfoHolderBean.class);
                break;

            // 课程播放接口
            case 5:
                // Policies 5 and 4 share PlayInfoBean, and each case ends in break, so their order
                // in the switch does not matter.
                observable = dataSource.fetchFromGateway(dr, PlayInfoBean.class);
                break;

            // 课程回放接口
            case 4:
                observable = dataSource.fetchFromGateway(dr, PlayInfoBean.class);
                break;

            // 没有对应的dataPolicy，是一个错误
            default:
                // The error is returned as an observable rather than thrown, so it reaches the
                // subscriber's onError with code -100 and names both the policy and the api.
                ApiException exception = new ApiException("getNetData wrong dataPolicy " + dr.getDataPolicy() + "， api： " + dr.getApi(), -100);
                observable = Observable.error(exception);
                Logger.e("StudyModel", exception.toString());
        }
        return observable;
    }

    @Override
    protected Observable getLocalData(DataRequest dr) {
        Observable observable;
        switch (dr.getDataPolicy()) {

            // 直播周接口
            case 1:
                observable = IntentUtil.fetchData(dr, StudyLiveHolderBean.class);
                break;

            // 我的课程接口
            case 2:
                observable = IntentUtil.fetchData(dr, CourseHolderBean.class);
                break;

            // 课程信息接口
            case 3:
                observable = IntentUtil.fetchData(dr, CourseInfoHolderBean.class);
                break;

            // 课程播放请求
            case 5:
                observable = IntentUtil.fetchData(dr, PlayInfoBean.class);
                break;
            // The local path mirrors the network path case for case, so a policy added to one
            // switch and not the other fails only on that path.
            case 4:
                observable = IntentUtil.fetchData(dr, PlayInfoBean.class);
                break;

            default:
                // Same -100 error as the network path, but only its message is logged here.
                ApiException exception = new ApiException("getLocalData wrong dataPolicy：" + dr.getDataPolicy() + "， api： " + dr.getApi(), -100);
                observable = Observable.error(exception);
                Logger.e("StudyModel", exception.getMessage());
        }
        return observable;
    }

    @Override
    protected CacheState getCacheState(DataRequest dr) {
        // The cache state is chosen from the cache key alone.
        return CacheStateResolver.resolve(dr.getCacheKey());
    }

}
