/*
 * Lets the logged-in user change the password using an SMS code sent to the phone saved in
 * LoginPrefs. During setup it shows the masked number and asks LoginPresenter for a code right
 * away. showCodeSent then starts the 60-second resend countdown, after which tapping
 * tv_message_state requests another code. The submit button first calls checkVerifyCode; the
 * presenter's showCodeVerified callback then calls modifyPassword, and showPasswordChanged saves
 * the password and closes the screen. The button stays disabled unless InputWatcher reports valid
 * input and the password is 6 to 20 characters long.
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

import com.obdera.data.ApiException;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.presenter.LoginPresenter;
import com.obdera.happyfish.login.util.InputWatcher;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.mvp.BasePresenter;

public class ChangePwdActivity extends BaseLoginActivity implements View.OnClickListener, LoginResultView {

    private EditText passwordEdit;
    private EditText verCodeEdit;
    /**
     * Read once when the activity object is constructed, so this instance does not see a phone
     * saved later.
     */
    private String phone = LoginPrefs.getInstance().getLoginPhone();

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newLoginPresenter so a subclass can supply another presenter; the rest of
        // the class casts presenter to LoginPresenter.
        return newLoginPresenter();
    }

    public static void start(Context context) {
        Intent bindIntent = new Intent(context, ChangePwdActivity.class);
        IntentUtil.startActivitySafely(context, bindIntent, false);
    }

    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.login_change_pwd_layout);
        findViewById(R.id.v_line).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordEdit = findViewById(R.id.et_password);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password clear icon shows only while the field has focus.
                if (hasFocus) {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.GONE);
                }
            }
        });
        verCodeEdit = findViewById(R.id.et_login_ver);
        LoginUtil.setDigitsInput(verCodeEdit);
        findViewById(R.id.rl_verification).setVisibility(View.VISIBLE);
        TextView tvAlreadySendVCode = findViewById(R.id.tv_already_send_v_code);
        // Masks all but the first 3 and last 4 characters. The code request is sent as soon as the
        // views are set up, before any tap.
        tvAlreadySendVCode.setText(String.format("%s%s", getString(R.string.login_already_send_v_code), maskPhone(phone, 3, 4)));
        ((LoginPresenter) presenter).getVerifyCode(phone);
    }

    @Override
    public void onError(ApiException error) {
        // An empty toastText makes showToast fall back to the error's message.
        showToast("", error.getMessage());
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_pwd_clear).setOnClickListener(this);
        findViewById(R.id.tv_message_state).setOnClickListener(this);
        findViewById(R.id.iv_show_pwd).setOnClickListener(this);
        inputWatcher = new InputWatcher((Button) findViewById(R.id.btn_login));
        // The watcher covers both the password field and the code field.
        inputWatcher.bind(passwordEdit, verCodeEdit);
        inputWatcher.setListener(new InputWatcher.OnValidityListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                String password = passwordEdit.getText().toString();
                int length = password.length();
                // Example: with valid input, a 5-character password keeps the button disabled, 6
                // to 20 characters enable it, and 21 disables it again.
                if (isValid && length >= 6 && length <= 20)
                    findViewById(R.id.btn_login).setEnabled(true);
                else
                    findViewById(R.id.btn_login).setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_pwd:
                // Compares the exact input type, so only the plain text-password type counts as
                // hidden. Any other value is treated as visible and switched back to hidden.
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
            // Requests a new code for the same saved phone. tv_message_state is invisible during
            // the resend countdown, so this only fires after onFinish shows it.
            case R.id.tv_message_state:
                ((LoginPresenter) presenter).getVerifyCode(phone);
                break;
            // This only checks the code; the password change follows in showCodeVerified.
            case R.id.btn_login:
                ((LoginPresenter) presenter).checkVerifyCode(phone, verCodeEdit.getText().toString());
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

    /**
     * Second step of the chain. It uses the uid field held by LoginPresenter, together with the
     * password and code still in the fields.
     */
    @Override
    public void showCodeVerified() {
        ((LoginPresenter) presenter).modifyPassword(((LoginPresenter) presenter).uid, passwordEdit.getText().toString(), verCodeEdit.getText().toString());
    }

    @Override
    public void showPasswordChanged() {
        showMessage(getString(R.string.change_pwd_success));
        // 存储新密码，供下次登录时直接登录
        LoginPrefs.getInstance().setLoginPwd(passwordEdit.getText().toString());
        finish();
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
        // Passes the same text for both arguments, so an empty message stays empty instead of
        // falling back.
        showToast(message, message);
    }
}
