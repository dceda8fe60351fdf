/*
 * Immutable result holder: the success flag, parsed list and message are fixed at construction and
 * only read afterwards.
 */
package com.obdera.framework.net.request;

import java.util.List;

/**
 * ExamRequest 的结果：成功时 data 为解析出的对象列表，失败时 message 为原因。
 */
public class RequestResult<S> {

    private final boolean success;
    private final List<S> data;
    private final String message;

    public RequestResult(boolean success, List<S> data, String message) {
        this.success = success;
        // The list is stored as given, not copied.
        this.data = data;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<S> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
