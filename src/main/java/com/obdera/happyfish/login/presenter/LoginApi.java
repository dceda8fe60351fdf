/*
 * Builds the DataRequest objects for three login-related server calls. Each factory passes its
 * endpoint path twice: once as the request path and once to LoginRequestBuilder, so the parameters
 * are built for the same endpoint the request targets. Every request is then switched to mode 3.
 */
package com.obdera.happyfish.login.presenter;

import com.obdera.happyfish.login.model.remote.LoginRequestBuilder;
import com.obdera.data.DataRequest;

public class LoginApi {

    /**
     * Arguments are handed to the builder in the order username, then password.
     */
    public static DataRequest login(String username,String password){
        return new DataRequest(1, "yu100","+/user/login", LoginRequestBuilder.getInstance().buildParams("+/user/login",username,password))
                .setMode(3);
    }

    public static DataRequest sendVerifyCode(String phone){
        return new DataRequest(8, "yu100","+/user/sendMessage", LoginRequestBuilder.getInstance().buildParams("+/user/sendMessage",phone))
                .setMode(3);
    }

    public static DataRequest modifyPassword(String phone,String password,String verifyCode){
        return new DataRequest(18, "yu100","+/user/modifyPassword", LoginRequestBuilder.getInstance().buildParams("+/user/modifyPassword",phone,password,verifyCode))
                .setMode(3);
    }
}
