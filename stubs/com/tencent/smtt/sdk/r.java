// Stand-in for the X5/TBS WebViewClient: a(url) shouldOverrideUrlLoading, b onPageFinished and the
// two onReceivedError forms; WebView.setWebViewClient hands android.webkit's calls on to it.
package com.tencent.smtt.sdk;

import com.tencent.smtt.a.a.b.n;
import com.tencent.smtt.a.a.b.o;

public class r {

    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void a(WebView view, o request, n error) {
    }

    public boolean a(WebView view, String url) {
        return false;
    }

    public void b(WebView view, String url) {
    }
}
