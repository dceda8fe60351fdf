/*
 * Login user that extends BaseSsoUser with a bind code and keeps its uid in step with the parent's
 * ssouid.
 */
package com.obdera.happyfish.login.model.entity;

import com.obdera.user.model.BaseSsoUser;

import java.io.Serializable;

/**
 * Description : 登陆的用户信息
 */

public class User extends BaseSsoUser implements Serializable {
    private String bindCode;
    private String uid;

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    /**
     * Reads the parent's ssouid, which setUid also writes.
     */
    public String getUid() {
        return  getSsouid();
    }

    public void setUid(String uid) {
        this.uid = uid;
        setSsouid(uid);
    }
}
