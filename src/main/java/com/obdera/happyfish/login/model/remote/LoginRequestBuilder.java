/*
 * Singleton that turns a login action name and positional string arguments into a request
 * parameter map. Each known action reads its arguments in a fixed order. An unknown action, or
 * fewer arguments than it needs, gives an empty map, and extra arguments are ignored.
 */
package com.obdera.happyfish.login.model.remote;

import com.obdera.base.BaseModel;

import java.util.WeakHashMap;

/**
 * Description: 构造登陆请求的参数
 */

public class LoginRequestBuilder extends BaseModel {

    private LoginRequestBuilder() {
    }

    private static class LoginRequestBuilderHolder {
        private LoginRequestBuilderHolder() {
        }

        private static final LoginRequestBuilder INSTANCE = new LoginRequestBuilder();
    }

    public static LoginRequestBuilder getInstance() {
        return LoginRequestBuilderHolder.INSTANCE;
    }

    /**
     * 根据接口构建接口对应参数
     *
     * @param action 接口名称
     * @param extras 接口所需要的参数
     * @return 参数
     */
    public WeakHashMap<String, Object> buildParams(String action, String... extras) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // A null action throws NullPointerException here, because a switch on a String calls its
        // hashCode.
        switch (action) {
            case "+/user/login":
                if (extras.length >= 2) {
                    // The username is trimmed but the password is sent as given, so spaces in a
                    // password are kept.
                    String username = extras[0].trim();
                    String password = extras[1];
                    params.put("password", password);
                    params.put("userName", username);
                    params.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                    params.put("memberlevel", "android");
                }
                break;
            case "+/user/modifyPassword":
                // The order is uid, new password, verification code. For example, ("u1", "p",
                // "123") fills all three keys, while two arguments leave the map empty.
                if (extras.length >= 3) {
                    params.put("uid", extras[0]);
                    params.put("newPassword", extras[1]);
                    params.put("verifyCode", extras[2]);

                }

                break;
            case "+/user/sendMessage":
                if (extras.length >= 1) {
                    params.put("mobile", extras[0]);
                }
                break;
        }
        return params;
    }
}
