package com.obdera.happyfish.login.model.local;

import com.obdera.user.model.UserInfoStore;

import d.a.f_2;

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
    public f_2 loadLoginData() {
        f_2 result;
        try {
            result = f_2.a(UserInfoStore.load());
        } catch (Exception e) {
            result = f_2.a(e);
        }
        return result;
    }
}
