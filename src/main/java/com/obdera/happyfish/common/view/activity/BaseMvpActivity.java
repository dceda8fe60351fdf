/*
 * Creates the presenter right after the layout is set up and attaches this activity as its view,
 * then detaches it in onDestroy after the superclass teardown; createPresenter may return null,
 * which skips both steps.
 */
package com.obdera.happyfish.common.view.activity;

import com.obdera.mvp.MvpView;
import com.obdera.mvp.BasePresenter;

/**
 * 网络请求形式的Activity ，封装了最基本的 presenter 逻辑
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements MvpView {

    protected T presenter;


    @Override
    protected void initLayout(int layoutResourceId) {
        super.initLayout(layoutResourceId);
        presenter = createPresenter();
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }



    protected abstract T createPresenter();


}
