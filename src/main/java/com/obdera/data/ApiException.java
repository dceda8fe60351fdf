/*
 * An unchecked exception that carries the API's error code alongside its message.
 */
package com.obdera.data;

/**
 * 接口异常：错误信息和错误码
 */
public class ApiException extends RuntimeException {

    /**
     * Fixed at construction.
     */
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
