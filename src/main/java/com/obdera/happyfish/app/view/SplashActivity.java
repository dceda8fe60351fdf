/*
 * Decides the launch path after showing the splash layout. With a saved login and a non-empty
 * organize id, it logs in again through LoginUtil with a callback view. That view records the
 * login and opens MainActivity on success, and it shows messages as toasts. Otherwise it opens the
 * login flow after a 200 ms delay.
 */
package com.obdera.happyfish.app.view;

import android.os.Handler;
import android.text.TextUtils;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ToastUtil;
import com.obdera.data.ApiException;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.BaseActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginView;
import com.obdera.happyfish.mine.UserLoginRecorder;

public class SplashActivity extends BaseActivity {
    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.app_splash_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Short-circuit: the organize id is read only when already logged in. Auto-login needs both
        // a login and a non-empty organize id.
        if (LoginPrefs.isLoggedIn() && !TextUtils.isEmpty(LoginPrefs.getInstance().getOrganizeId())) {
            // The loading and onError callbacks are empty, so showMessage is the only feedback
            // this callback gives the user.
            LoginUtil.startLoginWithCallback(context, new LoginView() {
                @Override
                public void showLoginSuccess() {
                    // The login is recorded first, and then the main tabs are opened.
                    UserLoginRecorder.recordLogin();
                    MainActivity.start(context);
                }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showMessage(String msg) {
                    ToastUtil.show(context,msg);
                }

                @Override
                public void onError(ApiException e) {

                }


            });
        } else {
            // A Handler created without a looper argument posts to the current thread's looper,
            // here the UI thread, so startLogin runs there 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.startLogin(context, true);

                }
            }, 200);
        }
    }
}
