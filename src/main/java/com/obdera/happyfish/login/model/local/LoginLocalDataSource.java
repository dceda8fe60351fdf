/*
 * Lazily created singleton that wraps the stored user info in an Observable.
 */
package com.obdera.happyfish.login.model.local;

import com.obdera.user.model.UserInfoStore;

import io.reactivex.Observable;

/**
 * Description :  登陆模块本地数据
 */

public class LoginLocalDataSource {

    private static LoginLocalDataSource instance;

    public static synchronized LoginLocalDataSource getInstance() {
        if (instance == null) {
            instance = new LoginLocalDataSource();
        }
        return instance;
    }

    /**
     * 加载本地登录信息
     */
    public Observable loadLoginData() {
        Observable result;
        // UserInfoStore.load() runs at once on the calling thread, not on subscription. A thrown
        // exception, or a null result that just rejects, becomes an error Observable.
        try {
            result = Observable.just(UserInfoStore.load());
        } catch (Exception e) {
            result = Observable.error(e);
        }
        return result;
    }
}
