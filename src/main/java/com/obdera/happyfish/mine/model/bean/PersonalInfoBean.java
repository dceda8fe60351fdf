/*
 * Holds the profile's real name, mobile and creation time as strings, read through getters only.
 */
package com.obdera.happyfish.mine.model.bean;

/**
 * The current user's profile.
 */
public class PersonalInfoBean {
    private String realName;
    private String mobile;
    /**
     * Kept as the raw string; no date parsing happens in this class.
     */
    private String createTime;

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreateTime() {
        return createTime;
    }
}
