package com.obdera.dlwebveiw.webview.client;

import com.tencent.smtt.a.a.b.n;
import com.tencent.smtt.a.a.b.o;
import com.tencent.smtt.sdk.WebView;

/**
 * Webview 所有页面的时间通知状态
 */

public class WebEventListener {
    /**
     * url 变化事件
     */
    public void onUrlChanged(String url) {
    }

    /**
     * 网页加载结束事件
     */
    public void onPageFinished(String url) {
    }

    /**
     * 网页title变化事件
     */
    public void onTitleChanged(String title) {
    }

    /**
     * 进度变化事件
     */
    public void onProgressChanged(int progress) {
    }

    /**
     * 问加载出错变化事件
     */
    public void onReceivedError(WebView view, int errorCode, String desc, String loadingUrl) {
    }

    /**
     * 页面错误
     *
     * @param error 错误信息
     * @param info  安全证书相关信息
     */
    public void onPageError(WebView view, o error, n info) {
    }
}
