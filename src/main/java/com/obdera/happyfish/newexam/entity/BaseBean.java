/*
 * Callers read the parsed payload with getResult and the outcome as text.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * 网关应答 {success, result, errorMsg, errorCode}，result 解析成 T。
 */
public class BaseBean<T> {

    private boolean success;
    private T result;
    private String errorMsg;
    private int errorCode;

    public T getResult() {
        return result;
    }

    /**
     * Returns "true" or "false", never null, since a boolean field defaults to false.
     */
    public String getSuccess() {
        return String.valueOf(success);
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
