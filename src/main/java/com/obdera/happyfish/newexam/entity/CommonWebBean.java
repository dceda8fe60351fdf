/*
 * Holds one url as text, readable through getUrl only, since no setter exists.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * 一个要在网页中打开的地址。
 */
public class CommonWebBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
