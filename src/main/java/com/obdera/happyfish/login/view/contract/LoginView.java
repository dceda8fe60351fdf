/*
 * View contract that adds only a login success callback to the loading view.
 */
package com.obdera.happyfish.login.view.contract;

public interface LoginView extends LoadingView {
    void showLoginSuccess();

}
