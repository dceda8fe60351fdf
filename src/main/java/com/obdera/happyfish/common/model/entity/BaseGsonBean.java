/*
 * Fields are protected with getters only, so only subclasses or reflection set them.
 */
package com.obdera.happyfish.common.model.entity;

/**
 * 接口返回实体基类：code 和 msg
 */
public class BaseGsonBean {

    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
