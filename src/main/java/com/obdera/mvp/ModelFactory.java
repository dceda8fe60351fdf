package com.obdera.mvp;

/**
 * <pre>
 *     desc   : Model 对象生产工厂
 * </pre>
 */
public interface ModelFactory<T extends DataSource, E extends MvpView> {

    /**
     * BasePresenter calls this on every attachView.
     */
    T createModel();
}
