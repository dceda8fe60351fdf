/*
 * View contract for the login and password reset flow, adding callbacks for code sent, login
 * result, code verified and password changed.
 */
package com.obdera.happyfish.login.view.contract;

import com.obdera.happyfish.login.model.entity.LoginResultBean;

public interface LoginResultView extends LoadingView {
    /**
     * 展示验证码已发送
     */
    void showCodeSent();

    /**
     * 加载登录结果
     */
    void onLoginResult(LoginResultBean bean);

    /**
     * 展示验证码比对通过
     */
    void showCodeVerified();

    /**
     * 展示密码修改成功
     */
    void showPasswordChanged();


}
