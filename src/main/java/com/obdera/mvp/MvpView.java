package com.obdera.mvp;

import com.obdera.data.ApiException;

/**
 * <pre>
 *     desc   : View 接口定义
 * </pre>
 */
public interface MvpView {

    /**
     * Every view must implement this error callback.
     */
    void onError(ApiException e);
}
