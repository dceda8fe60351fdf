/*
 * Phone-and-password login screen, which also links to code login, password recovery and a terms
 * page. The fields are prefilled from LoginPrefs, which ChangePwdActivity updates after a
 * successful change. The login button sends the phone and password to LoginPresenter;
 * onLoginResult then posts a login event and routes by user type. Two static starters open this
 * same activity with an EXTRA_TYPE of 0 or 1, and initViews and initEvents do not read that value.
 */
package com.obdera.happyfish.login.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.data.ApiException;
import com.obdera.core.util.log.Logger;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.presenter.LoginPresenter;
import com.obdera.happyfish.login.util.InputWatcher;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.mvp.BasePresenter;

public class LoginActivity extends BaseLoginActivity
        implements View.OnClickListener, LoginResultView {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected BasePresenter createPresenter() {
        return newLoginPresenter();
    }

    public static void startPasswordLogin(Context context, boolean isTopExit) {
        // A null context is logged and ignored, so callers can pass one without checking it first.
        if (context == null) {
            Logger.d("LoginActivity", "startPasswordLogin: context == null");
            return;
        }
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // The password starter uses EXTRA_TYPE 0; startCodeLogin uses 1.
        loginIntent.putExtra("EXTRA_TYPE", 0);
        // isTopExit is passed straight through to IntentUtil.
        IntentUtil.startActivitySafely(context, loginIntent, isTopExit);
    }

    public static void startCodeLogin(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra("EXTRA_TYPE", 1);
        IntentUtil.startActivitySafely(context, loginIntent, false);
    }

    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Returning null gives the base class no title bar object.
        return null;
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.login_activity_code_layout);
    }

    @Override
    protected void initViews() {
        usernameEdit = findViewById(R.id.et_username);
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear).setVisibility(View.GONE);
                }
            }
        });
        passwordEdit = findViewById(R.id.et_password);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.GONE);
                }
            }
        });
        // Makes the password row and the find-password row visible.
        findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_find_pwd).setVisibility(View.VISIBLE);

        // Enlarges the touch area of the three small text links by 100 on every side.
        ViewUtils.expandTouchArea(findViewById(R.id.tv_fast_login), 100, 100, 100, 100);
        ViewUtils.expandTouchArea(findViewById(R.id.tv_forget_password), 100, 100, 100, 100);
        ViewUtils.expandTouchArea(findViewById(R.id.tv_info_page), 100, 100, 100, 100);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_info_page).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_fast_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        inputWatcher = new InputWatcher((Button) findViewById(R.id.btn_login));
        // The watcher covers the phone field and the password field.
        inputWatcher.bind(usernameEdit, passwordEdit);
        inputWatcher.setListener(new InputWatcher.OnValidityListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                // Enables login once the watcher reports valid input.
                if (isValid) {
                    findViewById(R.id.btn_login).setEnabled(true);
                }
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.iv_pwd_clear).setOnClickListener(this);
        findViewById(R.id.iv_show_pwd).setOnClickListener(this);

        // The prefilled password is whatever ChangePwdActivity last saved, or whatever the prefs
        // held before that.
        usernameEdit.setText(LoginPrefs.getInstance().getLoginPhone());
        passwordEdit.setText(LoginPrefs.getInstance().getLoginPwd());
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

    @Override
    public void onLoginResult(LoginResultBean bean) {
        // Posts the login event before navigating. A userType of 1 goes to the welcome screen; any
        // other value, including 0, goes to the organization list. This activity is not finished
        // here.
        LoginUtil.postLoginEvent();
        if (bean.getUserType() == 1) {
            ProxyActivity.startWelcome(context);
        } else {
            ProxyActivity.startOrganizationList(context);
        }
    }

    @Override
    public void showCodeSent() {
        // 90 * 1000 = 90000 ms, so tv_message_state counts down from about 90s, unlike the
        // 60-second resend countdown on the other screens.
        startCountDown((TextView) findViewById(R.id.tv_message_state), 90 * 1000);
    }

    @Override
    public void showCodeVerified() {

    }

    @Override
    public void showPasswordChanged() {

    }

    @Override
    public void onError(ApiException error) {
        // Here the error's message is the toast text, and a fixed prompt is the fallback shown
        // when that message is empty.
        showToast(error.getMessage(), "异常信息提示");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                usernameEdit.getText().clear();
                break;
            case R.id.iv_show_pwd:
                // An exact match on the text-password type means hidden, so the field becomes
                // visible; any other type is switched back to hidden.
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    ((ImageView) findViewById(R.id.iv_show_pwd)).setImageResource(R.drawable.login_pwd_visiable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((ImageView) findViewById(R.id.iv_show_pwd)).setImageResource(R.drawable.login_pwd_unvisiable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_pwd_clear:
                passwordEdit.getText().clear();
                break;
            case R.id.tv_fast_login:
                // Starts LoginActivity again through startCodeLogin, with EXTRA_TYPE 1.
                LoginActivity.startCodeLogin(LoginActivity.this);
                break;
            case R.id.tv_forget_password:
                LoginUtil.startForgetPwd(context);
                break;
            // Requests a code for whatever phone is typed; showCodeSent then starts the 90-second
            // countdown.
            case R.id.tv_message_state:
                ((LoginPresenter) presenter).getVerifyCode(usernameEdit.getText().toString());
                break;
            case R.id.btn_login:
                ((LoginPresenter) presenter).login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
                break;
            case R.id.tv_info_page:
                // Opens the terms page in CommonWebActivity with a fixed title.
                CommonWebActivity.start(context, "http://www.portal.example/xieyi/ydkt.shtml", "使用协议");
                break;
            default:
                break;
        }
    }
}
