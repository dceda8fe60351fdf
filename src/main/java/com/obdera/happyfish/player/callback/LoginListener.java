/*
 * Callback reporting the three stages of a login attempt: start, success with its LoginType, and
 * failure.
 */
package com.obdera.happyfish.player.callback;

import com.obdera.happyfish.player.model.LoginType;

/**
 * 活动功能：登录回调
 */

public interface LoginListener {
    void onLoginStart();                        //登录开始
    void onLoginSuccess(LoginType loginType);   //登录成功
    void onLoginFailed(String errorMsg);        //登录失败
}
