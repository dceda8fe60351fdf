/*
 * Holds the user and organization details returned by login, all read-only through getters. The
 * password is the one field with a setter, so the caller stores the typed value on the same
 * object.
 */
package com.obdera.happyfish.login.model.entity;

/**
 * Description :  登录返回的用户信息
 */

public class LoginResultBean {
    private String uid;
    private int userType;
    private String mobile;
    private String memberID;
    private String userName;
    private String organizeID;
    private String organizeName;
    private String userID;
    private String servicePhone;
    private String logoUrl;
    /**
     * 登录时输入的密码，不由接口返回
     */
    private String pwd;

    public String getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrganizeID() {
        return organizeID;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public String getUserID() {
        return userID;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Returns null until setPwd has been called.
     */
    public String getPwd() {
        return pwd;
    }

    /**
     * The only setter in the class; every other field is filled without code here.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
