/*
 * Keeps the user id, nick name, user name and login flag through StudyTimer's string and boolean
 * getters and putters, behind a lazily created shared instance.
 */
package com.obdera.happyfish.app.data;

import com.obdera.core.preference.StudyTimer;

public class UserSettings extends StudyTimer {

    protected static UserSettings instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserSettings getInstance() {
        if (null == instance) {
            instance = new UserSettings();
        }
        return instance;
    }

    public String getUsid() {
        return getString("uusid", "");
    }

    public void setUsid(String usid) {
        putString("uusid", usid);
    }

    public void setNickName(String nickName) {
        putString("user_nick_name", nickName);
    }

    public String getNickName() {
        return getString("user_nick_name", "");
    }

    /**
     * LoginPrefs.saveToken stores the token through setNickName, so it is read from the same key.
     */
    public String getToken() {
        // Shares the user_nick_name key with getNickName, so a later setNickName call changes the
        // value returned here.
        return getString("user_nick_name", "");
    }


    public void setUserName(String userName) {
        putString("userName", userName);
    }

    public String getUserName() {
        return getString("userName", "");
    }

    /**
     * 设置是否既定登录状态
     */
    public void setLogin(boolean isLogin) {
        putBoolean("is_login", isLogin);
    }

    /**
     * 获取是否已登录
     */
    public boolean isLogin() {
        // Returns false when setLogin has never been called.
        return getBoolean("is_login", false);
    }

}
