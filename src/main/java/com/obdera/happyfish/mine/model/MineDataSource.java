/*
 * Chooses where each request's data comes from by its integer data policy. getNetData hands
 * policies 1, 2 and 4 to model.fetchFromGateway and policy 3 to model.fetchDirect, each with the
 * bean class the reply is parsed into. getLocalData serves only policies 1 and 2, through
 * IntentUtil. Any other policy yields an ApiException with code -100 as an error Observable
 * instead of throwing. The cache state is looked up by the request's cache key.
 */
package com.obdera.happyfish.mine.model;

import com.obdera.data.ApiException;
import com.obdera.data.CacheState;
import com.obdera.data.CacheStates;
import com.obdera.data.DataRequest;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.mine.model.bean.IpBean;
import com.obdera.happyfish.mine.model.bean.OrganizationHolderBean;
import com.obdera.happyfish.mine.model.bean.PersonalInfoBean;
import com.obdera.happyfish.mine.model.bean.UserLogBean;
import com.obdera.mvp.DataSource;

import io.reactivex.Observable;

public class MineDataSource extends DataSource {
    private MineModel model = new MineModel();

    @Override
    protected Observable getNetData(DataRequest request) {
        switch (request.getDataPolicy()) {
            case 1:
                return model.fetchFromGateway(request, OrganizationHolderBean.class);
            case 2:
                return model.fetchFromGateway(request, PersonalInfoBean.class);
            case 3:
                return model.fetchDirect(request, IpBean.class);
            case 4:
                return model.fetchFromGateway(request, UserLogBean.class);
            default:
                return Observable.error(new ApiException("wrong dataPolicy", -100));
        }
    }

    @Override
    protected Observable getLocalData(DataRequest request) {
        // Policies 3 and 4 have no local path, so a local read for them ends in the same -100
        // error as an unknown policy.
        switch (request.getDataPolicy()) {
            case 1:
                return IntentUtil.fetchData(request,OrganizationHolderBean.class);
            case 2:
                return IntentUtil.fetchData(request,PersonalInfoBean.class);
            default:
                return Observable.error(new ApiException("wrong dataPolicy", -100));
        }
    }

    @Override
    protected CacheState getCacheState(DataRequest request) {
        return CacheStates.of(request.getCacheKey());
    }
}
