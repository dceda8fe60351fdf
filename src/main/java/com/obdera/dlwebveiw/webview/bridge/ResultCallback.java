/*
 * Callback that reports a result by callback id, with or without extra string arguments.
 */
package com.obdera.dlwebveiw.webview.bridge;

public interface ResultCallback {
    void onResult(String callbackId);
    void onResultWithArgs(String callbackId, String... args);
}
