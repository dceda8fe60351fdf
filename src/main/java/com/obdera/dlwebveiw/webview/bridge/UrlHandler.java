/*
 * Lets a caller decide whether loading a given URL in the web view is overridden.
 */
package com.obdera.dlwebveiw.webview.bridge;

import com.tencent.smtt.sdk.WebView;

public interface UrlHandler {
  boolean shouldOverrideUrl(WebView webView, String url);
}
