/*
 * Single-method callback that receives a request's RequestResult.
 */
package com.obdera.framework.net.request;

/**
 * ExamRequest 的回调，在主线程执行。
 */
public interface RequestCallback<S> {

    void onResult(RequestResult<S> result);
}
