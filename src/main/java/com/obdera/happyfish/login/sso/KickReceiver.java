/*
 * Handles a broadcast that either renews the session id or forces the user back to login.
 * onReceive drops the intent unless its package extra matches this app's package and its action
 * matches the expected kick action. It then reads the message extra. The value "SIDOVERTIME"
 * starts a session-id refresh, and any other non-empty message logs out and opens LoginActivity. A
 * failed refresh also ends in the logout path, so both branches converge on startLoginActivity.
 */
package com.obdera.happyfish.login.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.data.ApiException;
import com.obdera.framework.app.AppContext;
import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.app.MyApplication;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.contract.LoginView;
import com.obdera.happyfish.login.view.impl.LoginActivity;

public class KickReceiver extends BroadcastReceiver {
    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("WatchDog", "onReceive: ");
        // Kept on the instance; the checks below still read the parameter directly.
        this.intent = intent;
        if (intent == null)
            return;
        String intentPackageName = intent.getStringExtra("extra_package_name");
        String packageName = AppContext.getContext().getPackageName();
        Logger.i("WatchDog", "onReceive: intentPackageName-->" + intentPackageName + "\npackageName-->" + packageName);
        // A missing package extra is null, and equalsIgnoreCase(null) returns false, so such
        // broadcasts are ignored too.
        if (!packageName.equalsIgnoreCase(intentPackageName))
            return;
        if (!"android.intent.action.BROADCAST_ACTION_LEYU_KICK".equals(intent.getAction()))
            return;
        // Any exception from the branches below is printed and swallowed, so the receiver never
        // crashes the process.
        try {
            String msg = intent.getStringExtra("WatchDog_message");
            Logger.i("WatchDog", "onReceive: msg " + msg);
            // Only the exact, case-sensitive text "SIDOVERTIME" takes the refresh path; any other
            // non-empty text forces a logout.
            if (msg != null && !TextUtils.isEmpty(msg) && "SIDOVERTIME".equals(msg)) {
                refreshSid();
            } else if (!TextUtils.isEmpty(msg)) {
                startLoginActivity();
            } else
                Logger.e("WatchDog", "onReceive: unknown state");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls prepareSidRefresh before starting the refresh, then reacts only to the callback's
     * success and error methods; the loading and message callbacks are left empty.
     */
    private void refreshSid() {

        MyApplication.prepareSidRefresh();
        Logger.i("WatchDog", "doRefreshSID: ");
        LoginUtil.refreshSid(MyApplication.context, new LoginView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showLoginSuccess() {
                LoginUtil.onRefreshSuccess();
                Logger.i("WatchDog", "doRefreshSID: success");
            }

            @Override
            public void onError(ApiException e) {
                Logger.i("WatchDog", "doRefreshSID: error-->" + e.toString());
                startLoginActivity();
            }

            @Override
            public void showMessage(String progressDes) {
            }

            @Override
            public void hideLoading() {

            }
        });
    }

    /**
     * Logs out first so the login screen starts without the old session; failures are printed and
     * not rethrown.
     */
    private void startLoginActivity() {
        Logger.i("WatchDog", "startLoginActivity: ");
        try {
            LoginUtil.logout();
            Intent loginIntent = new Intent(AppContext.getContext(), LoginActivity.class);
            // The activity is started from the application context, not from an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra("EXTRA_TYPE", 2);
            AppContext.getContext().startActivity(loginIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
