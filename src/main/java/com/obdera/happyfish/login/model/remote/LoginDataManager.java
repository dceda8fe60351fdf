/*
 * Singleton network access point for the login module, with all request behavior inherited from
 * BaseRemoteModel.
 */
package com.obdera.happyfish.login.model.remote;

import com.obdera.happyfish.common.model.BaseRemoteModel;

/**
 * Description :  登陆模块网络请求
 */

public class LoginDataManager extends BaseRemoteModel {

    private LoginDataManager() {
    }

    public static LoginDataManager getInstance() {
        return LoginDataManagerHolder.INSTANCE;
    }

    /**
     * The holder delays creation until getInstance is called and relies on class initialization
     * running once.
     */
    private static class LoginDataManagerHolder {
        private LoginDataManagerHolder() {
        }

        private static final LoginDataManager INSTANCE = new LoginDataManager();
    }
}
