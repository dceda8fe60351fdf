/*
 * Static helpers with no instance: every read calls through to the login settings or to a private
 * preferences file, so no value is held between calls except the id copy.
 */
package com.obdera.happyfish.newexam.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.app.data.UserSettings;

/**
 * 题库使用的账号信息：用户id和登录状态来自登录保存的 UserSettings，游客模式和会员标记存在题库自己的配置里。
 */
public class AccountManager {

    private static final String PREFS_NAME = "newexam_account";
    private static final String KEY_GUEST_MODE = "guest_mode";
    private static final String KEY_VIP = "vip";

    /**
     * Cached copy of the user id; getUid reloads it before returning.
     */
    private static String uid;

    /**
     * The preferences file is looked up again on each call rather than stored.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the signed-in user's id again from the login settings.
     */
    public static void loadUser() {
        uid = UserSettings.getInstance().getUsid();
    }

    public static String getUid() {
        loadUser();
        return uid;
    }

    public static boolean isLogin() {
        return UserSettings.getInstance().isLogin();
    }

    public static boolean isVip() {
        // Returns false when the vip key was never written.
        return prefs().getBoolean(KEY_VIP, false);
    }

    public static void setGuestMode(boolean guestMode) {
        // apply writes in the background and returns at once; a read right after already sees the
        // new value.
        prefs().edit().putBoolean(KEY_GUEST_MODE, guestMode).apply();
    }
}
