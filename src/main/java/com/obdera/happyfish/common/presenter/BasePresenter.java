/*
 * Narrows the framework presenter so that its view must be an EmptyStateView; it adds no
 * behaviour.
 */
package com.obdera.happyfish.common.presenter;

import com.obdera.happyfish.common.view.state.EmptyStateView;
import com.obdera.mvp.DataSource;

public abstract class BasePresenter<M extends DataSource, V extends EmptyStateView> extends com.obdera.mvp.BasePresenter<M, V>{
}
