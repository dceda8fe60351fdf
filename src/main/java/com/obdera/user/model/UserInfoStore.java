package com.obdera.user.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * The signed-in user kept on the device.
 */
public class UserInfoStore {

    private static final String PREFS_NAME = "user_info";
    private static final String SSOUID_KEY = "ssouid";

    /**
     * The stored user; its uid is empty when none is stored.
     */
    public static BaseSsoUser load() {
        SharedPreferences prefs = AppContext.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        BaseSsoUser user = new BaseSsoUser();
        user.setSsouid(prefs.getString(SSOUID_KEY, ""));
        return user;
    }
}
