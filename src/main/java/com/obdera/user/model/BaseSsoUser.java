package com.obdera.user.model;

/**
 * A signed-in user as the single sign-on knows it: its sso uid.
 */
public class BaseSsoUser {

    private String ssouid;

    public String getSsouid() {
        return ssouid;
    }

    public void setSsouid(String ssouid) {
        this.ssouid = ssouid;
    }
}
