/*
 * Declares the loading show/hide and message display callbacks for an MVP view.
 */
package com.obdera.happyfish.common.view.state;

import com.obdera.mvp.MvpView;

public interface LoadStateView extends MvpView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

}
