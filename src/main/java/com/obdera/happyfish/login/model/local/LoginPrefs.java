/*
 * Stores login details in UserSettings and caches them in one shared instance. Static methods pass
 * straight through to UserSettings for the login flag, uid, username and token, with no caching.
 * Instance setters update the cached field and write through to storage under their key. Getters
 * read storage only while the cached value is empty (or -1 for user type), so a value that is
 * unset or stored as empty is read from storage on every call.
 */
package com.obdera.happyfish.login.model.local;

import android.text.TextUtils;

import com.obdera.happyfish.app.data.UserSettings;

/**
 * Description : 登陆信息保存类
 */

public class LoginPrefs {
    /**
     * Storage keys for the instance fields; each getter and setter pair must use the same key.
     */
    private static String logoUrlKey = "typeLogoUrl";
    private static String organizeIdKey = "typeOrgID";
    private static String organizeNameKey = "typeOrgName";
    private static String userIdKey = "typeOrgUserID";
    private static String mobileKey = "typeMobile";
    private static String servicePhoneKey = "typeServicePhone";
    private static String memberIdKey = "typeMemberID";
    private static String userTypeKey = "TYPE_USER_TYPE";
    private static String loginPhoneKey = "TYPE_LOGIN_PHONE";
    private static String loginPwdKey = "TYPE_LOGIN_PWD";

    private String logoUrl;
    private String organizeId;
    private String organizeName;
    private String userId;
    private String servicePhone;
    private String mobile;
    private String memberId;
    /**
     * -1 marks the user type as not yet loaded from storage.
     */
    private int userType = -1;
    private String loginPhone;
    private String loginPwd;

    private LoginPrefs() {
    }

    /**
     * The holder delays creating the shared instance until getInstance is first called, and the
     * JVM runs that initialization once.
     */
    private static final class LoginPrefsHolder {
        private LoginPrefsHolder() {
        }

        private static final LoginPrefs INSTANCE = new LoginPrefs();
    }

    public static boolean isLoggedIn() {
        // The login flag lives only in UserSettings, with no cache here, so it reflects any change
        // made elsewhere at once.
        return UserSettings.getInstance().isLogin();
    }

    public static void setLoggedIn(Boolean loggedIn) {
        UserSettings.getInstance().setLogin(loggedIn);
    }

    public static String fetchUid() {
        return UserSettings.getInstance().getUsid();
    }

    public static void saveUid(String uid) {
        UserSettings.getInstance().setUsid(uid);
    }

    public static String fetchUsername() {
        return UserSettings.getInstance().getUserName();
    }

    public static void saveUsername(String userName) {
        UserSettings.getInstance().setUserName(userName);
    }

    public static void saveToken(String token) {
        UserSettings.getInstance().setNickName(token);
    }

    public static LoginPrefs getInstance() {

        return LoginPrefsHolder.INSTANCE;
    }

    public String getLoginPhone() {
        // A null or empty cache triggers a storage read with an empty default, so once an empty
        // value is stored, every call reads storage again.
        if (TextUtils.isEmpty(loginPhone)) {
            loginPhone = UserSettings.getInstance().getString(loginPhoneKey, "");
        }
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
        // Writing both the cache and storage keeps a later cache miss from reading an older stored
        // value.
        UserSettings.getInstance().putString(loginPhoneKey, loginPhone);
    }

    public String getLoginPwd() {
        if (TextUtils.isEmpty(loginPwd)) {
            loginPwd = UserSettings.getInstance().getString(loginPwdKey, "");
        }
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
        UserSettings.getInstance().putString(loginPwdKey, loginPwd);
    }

    public int getUserType() {
        if (userType == -1) {
            // With nothing stored this yields 2. A first call with no saved type returns 2 and
            // caches it, so storage is read once; if -1 itself is saved, every call reads storage
            // again.
            userType = UserSettings.getInstance().getInt(userTypeKey, 2);
        }
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        UserSettings.getInstance().putInt(userTypeKey, userType);
    }

    public String getMemberId() {
        if (TextUtils.isEmpty(memberId)) {
            memberId = UserSettings.getInstance().getString(memberIdKey, "");
        }
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
        UserSettings.getInstance().putString(memberIdKey, memberId);
    }

    public String getLogoUrl() {
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = UserSettings.getInstance().getString(logoUrlKey, "");
        }
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        UserSettings.getInstance().putString(logoUrlKey, logoUrl);
    }

    public String getOrganizeId() {
        if (TextUtils.isEmpty(organizeId)) {
            organizeId = UserSettings.getInstance().getString(organizeIdKey, "");
        }
        return organizeId;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
        UserSettings.getInstance().putString(organizeIdKey, organizeId);
    }

    public String getOrganizeName() {
        if (TextUtils.isEmpty(organizeName)) {
            organizeName = UserSettings.getInstance().getString(organizeNameKey, "");
        }
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
        UserSettings.getInstance().putString(organizeNameKey, organizeName);
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = UserSettings.getInstance().getString(userIdKey, "");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        UserSettings.getInstance().putString(userIdKey, userId);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        UserSettings.getInstance().putString(mobileKey, mobile);
    }


    public String getServicePhone() {
        if (TextUtils.isEmpty(servicePhone)) {
            servicePhone = UserSettings.getInstance().getString(servicePhoneKey, "");
        }
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
        UserSettings.getInstance().putString(servicePhoneKey, servicePhone);
    }
}
