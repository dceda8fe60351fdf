/*
 * A Serializable holder for one intercept row, filled by InterceptDao from the type and typeUrl
 * columns. Both fields stay null until their setters run.
 */
package com.obdera.dlwebveiw.webview.intercept;

import java.io.Serializable;

/**
 * 要拦截的url 实体
 */
public class InterceptUrl implements Serializable {
    private String type;
    private String typeUrl; //请求地址

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

}
