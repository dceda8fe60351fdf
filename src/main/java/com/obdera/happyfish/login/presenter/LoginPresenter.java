/*
 * Drives the login, verification-code and password-change flows. Each public action sends a
 * LoginApi request through the LoginModel and subscribes an observer that reports results and
 * errors to the attached LoginResultView. Every subscription is registered with addDisposable
 * under the presenter's tag. Requesting a code stores the phone, and a successful reply also
 * stores the returned verification value and uid. checkVerifyCode compares user input against that
 * stored state, so a code must first be fetched on this same presenter instance.
 */
package com.obdera.happyfish.login.presenter;

import android.text.TextUtils;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.LoginModel;
import com.obdera.happyfish.login.model.entity.CompareResult;
import com.obdera.happyfish.login.model.entity.GetVerCodeBean;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.model.entity.ModifyPwdResultBean;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.data.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginResultView>{

    /**
     * 用户ID
     */
    public String uid;
    /**
     * 验证码
     */
    private String verifyCode = null;
    /**
     * 电话
     */
    private String phone = null;

    /**
     * 登录
     * @param username
     * @param pwd
     */
    public void login(final String username, final String pwd) {
        // If validateInput rejects the input, it has already reported the error to the view and no
        // request is sent. The password is captured by the observer so it can be stored with the
        // result.
        if (validateInput(username, pwd)) {
            ((LoginModel)model).getData(LoginApi.login(username, pwd))
                    .subscribe(createLoginObserver(pwd));
        }
    }

    /**
     * 验证输入
     */
    private boolean validateInput(String username, String pwd) {
        // Checks run in order and stop at the first failure: empty username, then empty password,
        // then password length. Each failure reports an ApiException with code -2001 to the view.
        if (TextUtils.isEmpty(username)) {
            ((LoginResultView) view).onError(new ApiException(
                    AppContext.getContext().getString(R.string.login_please_input_username),
                    -2001));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ((LoginResultView) view).onError(new ApiException(
                    AppContext.getContext().getString(R.string.login_please_input_pwd),
                    -2001));
            return false;
        }
        // Allowed length is 6 to 20 inclusive. For example, "abc" (3 characters) is rejected,
        // "abcdef" (6) and any 20-character password pass, and 21 characters fail.
        if (pwd.length() < 6 || pwd.length() > 20) {
            ((LoginResultView) view).onError(new ApiException(
                    AppContext.getContext().getString(R.string.login_please_input_correct_pwd),
                    -2001));
            return false;
        }
        return true;
    }

    /**
     * 创建登录的观察者
     */
    private Observer<LoginResultBean> createLoginObserver(final String pwd) {
        return new Observer<LoginResultBean>() {

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                handleLoginResult(loginResultBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginResultView) view).showLoading();
            }

            // An RxJava stream ends with either onError or onComplete, so both hide the loading
            // indicator shown in onSubscribe.
            @Override
            public void onError(Throwable e) {
                ((LoginResultView) view).hideLoading();
                // Non-API throwables are wrapped with their message and code -1002, so the view
                // only receives ApiException. A null throwable reports nothing.
                if (e instanceof ApiException){
                    ((LoginResultView) view).onError((ApiException)e);
                }else if (e != null){
                    ((LoginResultView) view).onError(new ApiException(e.getMessage(), -1002));
                }
            }

            @Override
            public void onComplete() {
                ((LoginResultView) view).hideLoading();
            }

            /**
             * 处理数据
             * @param loginResultBean
             */
            public void handleLoginResult(LoginResultBean loginResultBean){
                // A null result only shows a diagnostic message; it is neither saved nor passed to
                // onLoginResult.
                if (loginResultBean == null){
                    ((LoginResultView) view).showMessage("loginResultBean == null");
                }else {
                    // The password the user typed is set on the bean before saving, so the stored
                    // login record includes it.
                    loginResultBean.setPwd(pwd);
                    ((LoginModel) model).saveLoginResult(loginResultBean);
                    ((LoginResultView) view).onLoginResult(loginResultBean);
                }
            }

        };
    }


    /**
     * 获取验证码
     * @param phone
     */
    public void getVerifyCode(final String phone) {
        // An empty phone shows a prompt instead of sending a request, and no loading indicator
        // appears.
        if (TextUtils.isEmpty(phone)) {
            ((LoginResultView) view).showMessage(AppContext.getContext().getString(R.string.please_input_phone_num));
        } else {
            // The phone is remembered before the request is sent, so checkVerifyCode compares
            // input against the number the code was requested for. This holds even if the request
            // later fails.
            this.phone = phone;
            ((LoginModel)model).getData(LoginApi.sendVerifyCode(phone))
                    .subscribe(createVerifyCodeObserver());
        }
    }

    /**
     * 比对验证码
     * @param inputPhone
     * @param inputCode
     */
    public void checkVerifyCode(String inputPhone, String inputCode) {
        // Before any code has been requested, phone and verifyCode are still null, so
        // compareVerCode fails with its wrong-number-or-not-yet message.
        CompareResult result = LoginUtil.compareVerCode(phone, inputPhone, inputCode, verifyCode);
        if (!result.isPass){
            ((LoginResultView) view).showMessage(result.msg);
        }else {
            ((LoginResultView) view).showCodeVerified();
        }
    }

    /**
     * Unlike the login and code requests, this flow shows no loading indicator and does no local
     * input checks; all three values go straight to the server.
     */
    public void modifyPassword(String phone,String password,String verifyCode){
        ((LoginModel)model).getData(LoginApi.modifyPassword(phone,password,verifyCode))
                .subscribe(new Observer<ModifyPwdResultBean>() {
                    @Override
                    public void onNext(ModifyPwdResultBean modifyPwdResultBean) {
                        handleModifyPwdResult(modifyPwdResultBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(tag, d);
                    }

                    // Shows the throwable's toString, which includes its class name and not only
                    // its message.
                    @Override
                    public void onError(Throwable e) {
                        ((LoginResultView) view).showMessage(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleModifyPwdResult(ModifyPwdResultBean modifyPwdResultBean){
                        // A reply code of 1 counts as success. Any other code shows the server's
                        // message, and a null reply shows a diagnostic.
                        if (modifyPwdResultBean == null) {
                            ((LoginResultView) view).showMessage("modifyPwdResultBean == null");
                        } else if (modifyPwdResultBean.getCode() != 1) {
                            ((LoginResultView) view).showMessage(modifyPwdResultBean.getMsg());
                        } else {
                            ((LoginResultView) view).showPasswordChanged();
                        }
                    }
                });
    }

    /**
     * 创建获取验证码的观察者
     */
    private Observer<GetVerCodeBean> createVerifyCodeObserver() {
        return new Observer<GetVerCodeBean>() {

            @Override
            public void onNext(GetVerCodeBean getVerCodeBean) {
                handleVerifyCodeResult(getVerCodeBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginResultView) view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((LoginResultView) view).hideLoading();
                ((LoginResultView) view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ((LoginResultView) view).hideLoading();
            }

            public void handleVerifyCodeResult(GetVerCodeBean getVerCodeBean){
                if (getVerCodeBean != null) {
                    // Only a reply code of 1 stores the verification value and uid. On failure,
                    // any values stored by an earlier request stay in place.
                    if (getVerCodeBean.getCode() == 1) {
                        ((LoginResultView) view).showMessage(AppContext.getContext().getString(R.string.get_v_code_success));
                        ((LoginResultView) view).showCodeSent();
                        verifyCode =  getVerCodeBean.getVerifycode();
                        uid = getVerCodeBean.getUid();
                    } else {
                        // Failures are routed through this observer's own onError, so the loading
                        // indicator is hidden and the message shown exactly as for a transport
                        // error.
                        this.onError(new ApiException(getVerCodeBean.getMsg(),
                                getVerCodeBean.getCode()));
                    }
                } else {
                    // A null reply becomes an ApiException with code -1003 and a generic error
                    // message.
                    this.onError(new ApiException(
                            AppContext.getContext().getString(R.string.get_v_code_error),
                            -1003));
                }
            }

        };
    }


}
