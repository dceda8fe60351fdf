/*
 * Final step of password recovery: the user sets a new password for the account that
 * ForgetPwdActivity verified. The uid and verification code arrive as intent extras from
 * startWithUid and are read back when the button is pressed, so both keys must match in both
 * places. LoginPresenter.modifyPassword reports success through showPasswordChanged, which closes
 * the screen. The button stays disabled unless InputWatcher reports valid input and the password
 * is 6 to 20 characters long. The other LoginResultView callbacks have nothing to do here.
 */
package com.obdera.happyfish.login.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.data.ApiException;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.presenter.LoginPresenter;
import com.obdera.happyfish.login.util.InputWatcher;
import com.obdera.happyfish.login.view.contract.LoginResultView;
import com.obdera.mvp.BasePresenter;

public class NewPwdActivity extends BaseLoginActivity
        implements View.OnClickListener, LoginResultView {

    private EditText passwordEdit;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the overridable newLoginPresenter; onClick casts the result to
        // LoginPresenter.
        return newLoginPresenter();
    }

    /**
     * Passes true as the last IntentUtil argument, where ChangePwdActivity and ForgetPwdActivity
     * pass false.
     */
    public static void startWithUid(Context context, String uid, String verifyCode) {
        Intent newPwdIntent = new Intent(context, NewPwdActivity.class);
        newPwdIntent.putExtra("uid", uid);
        newPwdIntent.putExtra("verifyCode", verifyCode);
        IntentUtil.startActivitySafely(context, newPwdIntent, true);
    }

    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.login_new_pwd_layout);
        findViewById(R.id.v_line).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordEdit = findViewById(R.id.et_password);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is visible only while the password field has focus.
                if (hasFocus) {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_pwd_clear).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onError(ApiException error) {
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.iv_pwd_clear).setOnClickListener(this);
        findViewById(R.id.iv_show_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        inputWatcher = new InputWatcher((Button) findViewById(R.id.btn_login));
        // Only the password field is watched here.
        inputWatcher.bind(passwordEdit);
        inputWatcher.setListener(new InputWatcher.OnValidityListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                String password = passwordEdit.getText().toString();
                int length = password.length();
                // Example: with valid input, a 20-character password enables the button, while a
                // 21-character one disables it.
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
                // An exact match on the text-password type means hidden, so the field becomes
                // visible; any other type is set back to hidden, and the eye icon changes to
                // match.
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    ((ImageView) findViewById(R.id.iv_show_pwd)).setImageResource(R.drawable.login_pwd_visiable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((ImageView) findViewById(R.id.iv_show_pwd)).setImageResource(R.drawable.login_pwd_unvisiable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_pwd_clear:
                // Clears only the text; the input type and icon stay as they are.
                passwordEdit.getText().clear();
                break;
            case R.id.btn_login:
                ((LoginPresenter) presenter).modifyPassword(getIntent().getStringExtra("uid"), passwordEdit.getText().toString(), getIntent().getStringExtra("verifyCode"));
                break;
        }
    }

    @Override
    public void onLoginResult(LoginResultBean bean) {

    }

    @Override
    public void showCodeSent() {

    }

    @Override
    public void showCodeVerified() {

    }

    @Override
    public void showPasswordChanged() {
        // Closes only this screen once the presenter reports success.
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
        showToast(message, message);
    }
}
