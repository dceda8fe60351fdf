/*
 * A single callback receives the response body as a raw String.
 */
package com.obdera.http.request.listener;

/**
 * 请求成功（HTTP 200），参数为响应体
 */
public interface OnSuccessListener {
    void onSuccess(String result);
}
