/*
 * Static helpers for the login flow: screen launchers, silent re-login with the phone and password
 * stored in LoginPrefs, verification-code comparison, input restriction, and login-state events on
 * the EventBus. The two re-login methods each create a fresh LoginPresenter, attach an anonymous
 * LoginResultView that turns presenter callbacks into LoginView calls, and then start login. Login
 * and logout publish a boolean on one shared event tag: true for logged in, false for logged out.
 */
package com.obdera.happyfish.login.util;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.obdera.framework.app.AppContext;
import com.obdera.core.util.log.Logger;
import com.obdera.core.security.digest.DigestUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.entity.CompareResult;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.presenter.LoginPresenter;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.happyfish.login.view.contract.LoginView;
import com.obdera.happyfish.login.view.impl.ForgetPwdActivity;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.data.ApiException;

import org.simple.eventbus.EventBus;

/**
 * 登录用util
 */
public class LoginUtil {

    /**
     * 启动找回界面
     */
    public static void startForgetPwd(Context context) {
        ForgetPwdActivity.start(context);
    }

    /**
     * 启动登陆界面
     * @param context
     * @param isTopExit
     */
    public static void startLogin(Context context, boolean isTopExit) {
        LoginActivity.startPasswordLogin(context, isTopExit);
    }

    /**
     * 用已保存的账号自动登录，失败时启动登陆界面
     * @param context
     * @param callback
     */
    public static void startLoginWithCallback(final Context context, final LoginView callback) {
        // Any failure, whether an input-check error, a transport error or a message such as a null
        // result, opens the password login screen with isTopExit true. Only success reports to the
        // callback, and the callback may be null.
        final LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginResultView() {
            @Override
            public void showCodeSent() {

            }

            @Override
            public void onLoginResult(LoginResultBean data) {
                if (callback != null) {
                    callback.showLoginSuccess();
                }
                // The presenter detaches itself once login succeeds.
                presenter.detachView();
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }
            }

            @Override
            public void showMessage(String msg) {
                startLogin(context, true);
            }

            @Override
            public void onError(ApiException apiException) {
                startLogin(context, true);
            }

            @Override
            public void showPasswordChanged() {

            }

            @Override
            public void showCodeVerified() {

            }
        });
        // Stored credentials go through the same validation as typed ones. An empty saved phone or
        // password therefore opens the login screen without sending any request.
        presenter.login(LoginPrefs.getInstance().getLoginPhone(),
                LoginPrefs.getInstance().getLoginPwd());
    }

    /**
     * 会话过期时用已保存的账号静默重新登录，结果交给callback
     * @param context
     * @param callback
     */
    public static void refreshSid(Context context, final LoginView callback) {
        // Unlike startLoginWithCallback, this method uses the callback without null checks, so it
        // must be non-null. Every outcome detaches the presenter and reaches the callback instead
        // of opening a screen.
        final LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginResultView() {
            @Override
            public void showCodeSent() {

            }

            @Override
            public void onLoginResult(LoginResultBean data) {
                presenter.detachView();
                callback.showLoginSuccess();
            }

            @Override
            public void showLoading() {
                callback.showLoading();
            }

            @Override
            public void hideLoading() {
                callback.hideLoading();
            }

            @Override
            public void showMessage(String msg) {
                presenter.detachView();
                // Plain messages, such as the diagnostic for a null login result, are wrapped as
                // an ApiException with code -1, so the callback always receives one error type.
                callback.onError(new ApiException(msg, -1));
            }

            @Override
            public void onError(ApiException apiException) {
                presenter.detachView();
                callback.onError(apiException);
            }

            @Override
            public void showPasswordChanged() {

            }

            @Override
            public void showCodeVerified() {

            }
        });
        presenter.login(LoginPrefs.getInstance().getLoginPhone(),
                LoginPrefs.getInstance().getLoginPwd());
    }

    /**
     * 会话刷新成功，通知已登录
     */
    public static void onRefreshSuccess() {
        // Reuses the login event, so subscribers cannot tell a session refresh from a fresh login.
        postLoginEvent();
    }

    /**
     * 比对验证码
     * @param phone
     * @param inputPhone
     * @param inputCode
     * @param verifyCode
     */
    public static CompareResult compareVerCode(String phone, String inputPhone,
                                               String inputCode, String verifyCode) {
        CompareResult compareResult = new CompareResult();
        // Starts as failed, so every early branch and the catch block return isPass false.
        compareResult.isPass = false;
        // The typed code plus a fixed salt suffix is digested, and this digest, not the raw code,
        // is compared with the stored verifyCode.
        String inputDigest = DigestUtil.digest(inputCode + "YOUR_VERIFY_CODE_SALT");
        try {
            // Checks run in order, and the first failure sets msg: missing phone, empty code,
            // phone mismatch, then code mismatch. For example, if phone and inputPhone are equal
            // and non-empty but inputCode is empty, the result is the please-input message.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(inputPhone)) {
                compareResult.msg = AppContext.getContext().getString(R.string.wrong_phone_num_or_get_v_code_not_yet);
            } else if (TextUtils.isEmpty(inputCode)) {
                compareResult.msg = AppContext.getContext().getString(R.string.please_input_message_pwd);
            } else if (!phone.equals(inputPhone)) {
                compareResult.msg = AppContext.getContext().getString(R.string.wrong_phone_num);
            } else if (!inputDigest.equals(verifyCode)) {
                compareResult.msg = AppContext.getContext().getString(R.string.wrong_v_code);
            } else {
                compareResult.isPass = true;
            }
        } catch (Exception e) {
            // Any exception is logged and the result stays failed, possibly with msg still unset.
            Logger.error("login", "LoginUtilcompareVerCode: " + e.toString());
        }
        return compareResult;
    }

    /**
     * 只允许输入数字和大小写
     * @param et
     */
    public static void setDigitsInput(EditText et) {
        // The numeric raw input type requests a number keyboard, while the DigitsKeyListener still
        // accepts ASCII letters as well as digits.
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et.setKeyListener(DigitsKeyListener.getInstance(
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * 发送登录事件
     */
    public static void postLoginEvent() {
        // Subscribers on this tag receive true here and false from logout.
        EventBus.getDefault().post(true, "EVENT_TAG_LOGIN_LOGOUT");
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Username, token, uid and the logged-in flag are cleared before the event is posted, so
        // subscribers that read LoginPrefs already see the logged-out state.
        LoginPrefs.saveUsername("");
        LoginPrefs.saveToken("");
        LoginPrefs.setLoggedIn(false);
        LoginPrefs.saveUid("");
        EventBus.getDefault().post(false, "EVENT_TAG_LOGIN_LOGOUT");
    }

}
