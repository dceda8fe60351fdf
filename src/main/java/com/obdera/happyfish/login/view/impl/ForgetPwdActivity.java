/*
 * First step of password recovery: the user enters a phone number, requests an SMS code for it and
 * submits the code for checking. LoginPresenter reports back through the LoginResultView
 * callbacks. showCodeSent starts the 60-second resend countdown, and showCodeVerified opens
 * NewPwdActivity with the presenter's uid and the entered code. The phone number is read from the
 * field on each tap, so the code request and the check use whatever text is there at that moment.
 * The login-result and password-changed callbacks have no work to do on this screen.
 */
package com.obdera.happyfish.login.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.data.ApiException;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.presenter.LoginPresenter;
import com.obdera.happyfish.login.util.InputWatcher;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.mvp.BasePresenter;

/**
 * <p>Description: 忘记密码验证手机号</p>
 */
public class ForgetPwdActivity extends BaseLoginActivity
        implements View.OnClickListener, LoginResultView {

    private EditText usernameEdit;
    private EditText verCodeEdit;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the overridable newLoginPresenter factory; presenter is cast to
        // LoginPresenter wherever it is used.
        return newLoginPresenter();
    }

    public static void start(Context context) {
        Intent loginIntent = new Intent(context, ForgetPwdActivity.class);
        IntentUtil.startActivitySafely(context, loginIntent, false);
    }

    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.login_forget_pwd_check_info_layout);
        findViewById(R.id.v_line).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        usernameEdit = findViewById(R.id.et_username);
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the phone field has focus.
                if (hasFocus) {
                    findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear).setVisibility(View.GONE);
                }
            }
        });
        verCodeEdit = findViewById(R.id.et_login_ver);
        LoginUtil.setDigitsInput(verCodeEdit);
        // Makes the verification-code row visible in this layout.
        findViewById(R.id.rl_verification).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiException error) {
        // An empty toastText makes showToast display the error's message.
        showToast("", error.getMessage());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.tv_message_state).setOnClickListener(this);
        inputWatcher = new InputWatcher((Button) findViewById(R.id.btn_login));
        // Both the phone field and the code field feed the watcher.
        inputWatcher.bind(usernameEdit,verCodeEdit);
        inputWatcher.setListener(new InputWatcher.OnValidityListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                // Enables the submit button once the watcher reports valid input.
                if (isValid) {
                    findViewById(R.id.btn_login).setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                usernameEdit.getText().clear();
                break;
            // tv_message_state is hidden during the resend countdown, so this only fires before a
            // countdown starts or after one ends.
            case R.id.tv_message_state:
                ((LoginPresenter) presenter).getVerifyCode(usernameEdit.getText().toString());
                break;
            case R.id.btn_login:
                ((LoginPresenter) presenter).checkVerifyCode(usernameEdit.getText().toString(), verCodeEdit.getText().toString());
                break;
        }
    }

    @Override
    public void onLoginResult(LoginResultBean bean) {

    }

    @Override
    public void showCodeSent() {
        startResendCountdown();
    }

    @Override
    public void showCodeVerified() {
        // Passes the uid and code on, so NewPwdActivity can call modifyPassword without asking for
        // the code again.
        NewPwdActivity.startWithUid(context, ((LoginPresenter) presenter).uid, verCodeEdit.getText().toString());
    }

    @Override
    public void showPasswordChanged() {

    }

    @Override
    public void showLoading() {
        showProgress("");
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showMessage(String message) {
        showToast(message, message);
    }
}
