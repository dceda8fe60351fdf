package com.obdera.happyfish.login.view.contract;

import com.obdera.happyfish.login.model.entity.LoginResultBean;

public interface LoginResultView extends LoadingView {
    /**
     * 展示网络异常提示
     */
    void showNetworkError();

    /**
     * 加载登录结果
     */
    void onLoginResult(LoginResultBean bean);

    /**
     * 展示验证码已发送
     */
    void showCodeSent();

    /**
     * 展示密码修改成功
     */
    void showPasswordChanged();


}
