/*
 * Response bean that holds the verification code and uid returned by the code request.
 */
package com.obdera.happyfish.login.model.entity;

import com.obdera.happyfish.common.model.entity.BaseGsonBean;

public class GetVerCodeBean extends BaseGsonBean {
    private String verifycode;
    private String uid;
    public GetVerCodeBean() {
        // Presets the inherited code to 1, and that value stays when the parsed data omits it.
        code = 1;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
