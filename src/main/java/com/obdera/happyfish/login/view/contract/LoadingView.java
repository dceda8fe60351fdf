/*
 * Base view contract for screens that show or hide a loading state and display error messages.
 */
package com.obdera.happyfish.login.view.contract;

import com.obdera.mvp.MvpView;

public interface LoadingView extends MvpView {
    /**
     * 显示loading提示
     */
    void showLoading();

    /**
     * 关闭loading提示
     */
    void hideLoading();

    /**
     * 显示错误提示信息
     */
    void showMessage(String message);
}
