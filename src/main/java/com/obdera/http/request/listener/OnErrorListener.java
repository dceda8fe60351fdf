/*
 * A single callback receives the error code and message from the server.
 */
package com.obdera.http.request.listener;

/**
 * 服务器返回非200状态
 */
public interface OnErrorListener {
    void onError(int errorCode, String errorMsg);
}
