/*
 * Binds a presenter to one view and one model between attachView and detachView, and gathers Rx
 * subscriptions so that detaching disposes them together. addDisposable works only between those
 * two calls, since the list exists only then.
 */
package com.obdera.mvp;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : Presenter 业务层
 * </pre>
 */
public abstract class BasePresenter<M extends DataSource, V extends MvpView> implements ModelFactory<M, V>{

    protected M model;
    protected V view;
    /**
     * Static, so every presenter shares it, and it holds the class name of whichever presenter
     * attached last.
     */
    protected static String tag;
    protected List<Disposable> disposables;


    public void attachView(V view) {
        disposables = new ArrayList<>();
        this.view = view;
        tag = getClass().getSimpleName();
        model = createModel();
    }

    public void detachView() {
        Log.d(tag, "detachView: ");
        if (disposables != null && disposables.size() > 0) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
        disposables = null;
        view = null;
    }

    /**
     * 将未取消的订阅添加到列表中统一管理，
     * 在 {@link #detachView()} 中统一取消，避免内存泄露
     */
    public void addDisposable(String tag, Disposable disposable) {
        // The tag argument is only checked for emptiness and is not stored; null or
        // already-disposed subscriptions are skipped.
        if (!TextUtils.isEmpty(tag) && disposable != null && !disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }
}
