/*
 * Provides the DataSource that DataSourceFactory builds for MainActivity's presenter; its network,
 * local and cache-state hooks each return null.
 */
package com.obdera.happyfish.app.data;

import com.obdera.data.CacheState;
import com.obdera.data.DataRequest;
import com.obdera.mvp.DataSource;

import io.reactivex.Observable;

/**
 * 数据仓库实现类
 */
public class HomeDataSource extends DataSource {

    @Override
    protected Observable getNetData(DataRequest dataRequest) {
        return null;
    }

    @Override
    protected Observable getLocalData(DataRequest dataRequest) {
        return null;
    }

    @Override
    protected CacheState getCacheState(DataRequest dataRequest) {
        return null;
    }

}
