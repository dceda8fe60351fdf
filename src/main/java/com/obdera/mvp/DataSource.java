/*
 * Picks, per request mode, whether data comes from the network, from local storage or as an error
 * Observable, based on the connection state and a cache state the subclass reports. Subclasses
 * supply the three abstract hooks; getData only chooses and returns an Observable and does not
 * subscribe to it.
 */
package com.obdera.mvp;

import com.obdera.data.CacheState;
import com.obdera.data.ApiException;
import com.obdera.data.DataRequest;
import com.obdera.framework.app.AppContext;
import com.obdera.storage.NetworkUtil;

import io.reactivex.Observable;

/**
 * <pre>
 *     desc   : 数据源
 * </pre>
 */
public abstract class DataSource {

    private static final String TAG = DataSource.class.getSimpleName();

    /**
     * 获取响应数据
     *
     * @return 数据结果集
     */
    public Observable getData(DataRequest dataRequest) {
        Observable result;
        // 有网络时请求网络数据，
        // 无网络时若有缓存则请求本地数据，否则返回错误提示信息
        if (dataRequest.getMode() == 1) {
            if (NetworkUtil.isConnected(AppContext.getContext())) {
                result = getNetData(dataRequest);
            } else {
                // getCacheState may be called twice here, once per comparison; when offline, a
                // stale cache is still served.
                if (getCacheState(dataRequest) == CacheState.VAILD_CACHE || getCacheState(dataRequest) == CacheState.NOVALID_CACHE) {
                    result = getLocalData(dataRequest);
                } else {
                    // Offline with no cache, the failure goes out through the Observable as
                    // ApiException code -1000 and is not thrown.
                    result = Observable.error(new ApiException("您未连接网络请检查网络", -1000));
                }
            }
        }
        // 当有有效缓存时，请求本地数据；
        // 否则判断网络连接情况，
        // 若有网络，则请求网络数据，
        // 若无网络且有过期缓存，则请求本地数据，
        // 否则返回错误提示信息
        else if (dataRequest.getMode() == 2) {
            // For example, a VAILD_CACHE request is answered locally even when online; only a
            // cache that is not valid leads to the network check.
            if (getCacheState(dataRequest) == CacheState.VAILD_CACHE) {
                result = getLocalData(dataRequest);
            } else if (NetworkUtil.isConnected(AppContext.getContext())) {
                result = getNetData(dataRequest);
            } else if (getCacheState(dataRequest) == CacheState.NOVALID_CACHE) {
                result = getLocalData(dataRequest);
            } else {
                result = Observable.error(new ApiException("您未连接网络请检查网络", -1000));
            }
        }
        // 判断网络连接情况，
        // 有网络，则请求网络数据，
        // 否则返回错误提示信息
        else if (dataRequest.getMode() == 3) {
            if (NetworkUtil.isConnected(AppContext.getContext())) {
                result = getNetData(dataRequest);
            } else {
                result = Observable.error(new ApiException("您未连接网络请检查网络", -1000));
            }
        } else if (dataRequest.getMode() == 4) {
            // 请求本地数据
            result = getLocalData(dataRequest);
        } else {
            // A mode other than 1 to 4 throws at once instead of returning an error Observable, so
            // the caller sees it at call time.
            throw new IllegalArgumentException("配置模式异常");
        }
        return result;
    }


    /**
     * 获取本地数据
     *
     * @return 数据结果集
     */
    protected abstract Observable getLocalData(DataRequest dataRequest);

    /**
     * 获取网络数据
     *
     * @return 数据结果集
     */
    protected abstract Observable getNetData(DataRequest dataRequest);

    /**
     * 获取缓存状态
     *
     * @return 缓存状态
     */
    protected abstract CacheState getCacheState(DataRequest dataRequest);
}
