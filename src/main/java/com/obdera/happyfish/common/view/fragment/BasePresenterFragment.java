/*
 * Adds a presenter to BaseTitleFragment, which the subclass supplies through createPresenter and
 * which receives the fragment as its MvpView. The title, error and loading views it returns are
 * the same types its parent returns.
 */
package com.obdera.happyfish.common.view.fragment;

import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.common.view.widget.TitleBar;
import com.obdera.mvp.BasePresenter;
import com.obdera.mvp.MvpView;

/**
 * Creates its presenter during initPresenter and attaches this view to it. The presenter is
 * detached in onDestroy.
 */
public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseTitleFragment implements MvpView {
    protected T presenter;

    @Override
    protected void initPresenter(int id) {
        super.initPresenter(id);
        // Created only after the parent's initPresenter has run. A null result is allowed and
        // leaves the fragment without a presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return new TitleBar(getContext());
    }

    @Override
    public BaseBottomBar createErrorView() {
        return new ErrorView(getContext());
    }

    @Override
    public BaseLabelBar createLoadingView() {
        return new LoadingView(getContext());
    }


    @Override
    public void onDestroy() {
        // Detaching comes after the parent's onDestroy, so the presenter stays attached while that
        // runs.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract T createPresenter();
}
