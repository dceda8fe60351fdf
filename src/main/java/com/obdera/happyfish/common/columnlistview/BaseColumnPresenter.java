/*
 * Gives column presenters an RxJava Observer that drives a ColumnView through one load. On
 * subscribe it registers the disposable under the presenter's tag and shows loading. A delivered
 * bean's list goes to showData, and a null bean shows the no-data text without retry. An error
 * hides loading and shows its message with retry, and completion hides loading. Every view call is
 * skipped while the view is null, so a result that arrives with no view attached is dropped.
 */
package com.obdera.happyfish.common.columnlistview;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.model.entity.BaseListGsonBean;
import com.obdera.happyfish.home.presenter.ListLoader;
import com.obdera.mvp.BasePresenter;
import com.obdera.mvp.DataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseColumnPresenter<T extends BaseListGsonBean, M extends DataSource, V extends ColumnView> extends BasePresenter<M, V> implements ListLoader {


    @SuppressWarnings("all")
    public Observer<T> createObserver() {
        return new Observer<T>() {

            @Override
            public void onNext(T o) {
                handleResult(o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stored under the presenter's tag together with its other disposables, so this
                // subscription is grouped with them.
                addDisposable(tag, d);
                if (view != null) {
                    view.showLoading();
                }
            }

            // Any exception thrown by the view while showing data is printed and swallowed here,
            // so it never turns into onError; loading is hidden by onComplete, not by this method.
            public void handleResult(T bean) {
                try {
                    if (view != null) {
                        if (bean != null) {
                            view.showData(bean.getList());
                        } else {
                            view.showEmpty(false, AppContext.getContext().getString(R.string.no_data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    // true asks for the retry button; a null or empty message is replaced with the
                    // no-data text by the state view.
                    view.showEmpty(true, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
    }

}
