/*
 * Carries a code and a detail string posted through EventBus; both are set only in the
 * constructor.
 */
package com.obdera.share;

import java.io.Serializable;

public class ShareEvent implements Serializable {

    private String code;
    private String detail;

    public ShareEvent(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }
}
