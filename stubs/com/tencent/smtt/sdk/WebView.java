// Stand-in for the X5/TBS WebView: the system android.webkit.WebView under X5's names; X5 clients
// set on it are handed on through android.webkit clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.tencent.smtt.a.a.b.n;
import com.tencent.smtt.a.a.b.o;

public class WebView extends android.webkit.WebView {

    /**
     * Kept for the X5 core's content view; the system WebView has none, so nothing calls it.
     */
    private q callbackClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(String url) {
        loadUrl(url);
    }

    public void b() {
        reload();
    }

    public boolean c() {
        return canGoBack();
    }

    public void d() {
        goBack();
    }

    public void setWebViewCallbackClient(q client) {
        this.callbackClient = client;
    }

    public void setWebViewClient(final r client) {
        final WebView self = this;
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.a(self, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.b(self, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                client.a(self, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                client.a(self, new o(request), new n(error));
                super.onReceivedError(view, request, error);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        final WebView self = this;
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(self, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(self, newProgress);
            }
        });
    }
}
