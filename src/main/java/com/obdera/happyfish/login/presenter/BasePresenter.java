/*
 * Supplies the shared LoginModel singleton as the data model for every login presenter, linking
 * the generic framework presenter to the login data layer.
 */
package com.obdera.happyfish.login.presenter;

import com.obdera.happyfish.login.model.LoginModel;
import com.obdera.happyfish.login.view.contract.LoadingView;
import com.obdera.mvp.DataSource;

/**
 * 基础presenter
 */
public abstract class BasePresenter<V extends LoadingView> extends com.obdera.mvp.BasePresenter {

    @Override
    public DataSource createModel() {
        return getModel();
    }

    public LoginModel getModel(){
        return LoginModel.getInstance();
    }

}
