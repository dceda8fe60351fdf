/*
 * A single argument-free callback reports that a request did not finish.
 */
package com.obdera.http.request.listener;

/**
 * 请求未能完成（网络异常）
 */
public interface OnFailureListener {
    void onFailure();
}
