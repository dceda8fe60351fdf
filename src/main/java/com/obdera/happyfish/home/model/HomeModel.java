/*
 * Supplies home-screen data to the DataSource base by choosing, from a request's dataPolicy, the
 * bean class the response is parsed into. getNetData passes that class to HomeNetSource's gateway
 * fetch, and getLocalData passes the same class to IntentUtil.fetchData. Both switches map
 * policies the same way: 2 to banners, 3 and 5 to live, 4 to course categories, 6 and 7 to
 * courses. A new policy has to be added to both switches, or one of the two paths reports it as
 * unknown.
 */
package com.obdera.happyfish.home.model;

import com.obdera.data.ApiException;
import com.obdera.data.CacheState;
import com.obdera.data.CacheStateFactory;
import com.obdera.data.DataRequest;
import com.obdera.core.util.log.Logger;
import com.obdera.mvp.DataSource;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.home.model.bean.CourseEduBeanHolder;
import com.obdera.happyfish.home.model.bean.HomeBannerBeanHolder;
import com.obdera.happyfish.home.model.bean.LiveHolderBean;
import com.obdera.happyfish.study.model.bean.CourseHolderBean;

import io.reactivex.Observable;

public class HomeModel extends DataSource {

    /**
     * Created once in the constructor and reused for every network fetch of this model.
     */
    private HomeNetSource netSource;

    public HomeModel() {
        netSource = new HomeNetSource();
    }

    @Override
    protected Observable getNetData(DataRequest request) {
        Observable dataResult;
        switch (request.getDataPolicy()) {
            case 2:
                dataResult = netSource.fetchFromGateway(request, HomeBannerBeanHolder.class);
                break;
            case 3:
            case 5:
                //直播
                dataResult = netSource.fetchFromGateway(request, LiveHolderBean.class);
                break;
            case 4:
                //在线课程分类
                dataResult = netSource.fetchFromGateway(request, CourseEduBeanHolder.class);
                break;
            case 6:
            case 7:
                //在线课程
                dataResult = netSource.fetchFromGateway(request, CourseHolderBean.class);
                break;
            // An unmapped policy does not throw. It returns an Observable that fails with an
            // ApiException carrying code -100 plus the policy and API, and the error is also
            // logged.
            default:
                ApiException exception = new ApiException(
                        "getNetData wrong dataPolicy：" + request.getDataPolicy() + "， api： " + request.getApi(), -100);
                dataResult = Observable.error(exception);
                Logger.e("HomeModel", exception.toString());
                break;
        }
        return dataResult;
    }

    @Override
    protected Observable getLocalData(DataRequest request) {
        Observable dataResult;

        switch (request.getDataPolicy()) {
            case 2:
                dataResult = IntentUtil.fetchData(request, HomeBannerBeanHolder.class);
                break;
            case 3:
            case 5:
                //直播
                dataResult = IntentUtil.fetchData(request, LiveHolderBean.class);
                break;
            case 4:
                //在线课程分类
                dataResult = IntentUtil.fetchData(request, CourseEduBeanHolder.class);
                break;
            case 6:
            case 7:
                //在线课程
                dataResult = IntentUtil.fetchData(request, CourseHolderBean.class);
                break;
            default:
                ApiException exception = new ApiException(
                        "getLocalData wrong dataPolicy：" + request.getDataPolicy() + "， api： " + request.getApi(), -100);
                dataResult = Observable.error(exception);
                Logger.e("HomeModel", exception.getMessage());
                break;
        }
        return dataResult;
    }

    /**
     * The cache state comes only from the request's cache key, not from its policy.
     */
    @Override
    protected CacheState getCacheState(DataRequest request) {
        return CacheStateFactory.create(request.getCacheKey());
    }
}
