// Stand-in for the X5/TBS WebChromeClient; WebView.setWebChromeClient hands android.webkit's calls on.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
