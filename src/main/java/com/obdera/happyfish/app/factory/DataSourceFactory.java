/*
 * Serves as the presenter that MainActivity creates; each createModel call returns a new
 * HomeDataSource.
 */
package com.obdera.happyfish.app.factory;

import com.obdera.happyfish.app.data.HomeDataSource;
import com.obdera.happyfish.common.presenter.BasePresenter;
import com.obdera.mvp.DataSource;

/**
 * Model层入口
 */
public class DataSourceFactory extends BasePresenter {
    @Override
    public DataSource createModel() {
        return createDataSource();
    }

    public HomeDataSource createDataSource(){
        return new HomeDataSource();
    }
}
