/*
 * Builds a Tencent X5 WebView whose init step sets JavaScript, a link client, a progress client
 * and a script bridge before any page can load. Every address given to loadUrl is rewritten by
 * BaseNetApplication.serverUrl first. The handle methods call the WebView superclass
 * implementations directly and ignore their View argument, so events forwarded to them get the
 * default behaviour of the base class.
 */
package com.obdera.dlwebveiw.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.dlnet.BaseNetApplication;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.client.PayWebViewClient;
import com.obdera.dlwebveiw.webview.client.ProgressChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: JavaScript on, the page's calls into the app through JsBridge, links through
 * PayWebViewClient, title and progress through ProgressChromeClient. The X5 core's touch and scroll
 * calls come back through X5WebViewBridge to the handle methods, which run the plain view behaviour.
 */
public class X5WebView extends WebView {

    private X5WebViewBridge bridge;
    private PayWebViewClient payWebViewClient;
    private ProgressChromeClient chromeClient;
    /**
     * Set when the page asks to share.
     */
    private boolean shareFlag;

    /**
     * Both constructors run the same init, so a view made in code and one inflated from layout get
     * the same setup.
     */
    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        bridge = new X5WebViewBridge(this);
        // With a non-Activity context, such as the application context, both clients receive null
        // instead of an activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        payWebViewClient = new PayWebViewClient(activity, null);
        setWebViewClient(payWebViewClient);
        chromeClient = new ProgressChromeClient(activity);
        setWebChromeClient(chromeClient);
        // Page scripts reach this object under the name JavaScriptInterface; the anonymous
        // subclass adds no members of its own.
        addJavascriptInterface(new JsBridge(this) {
        }, "JavaScriptInterface");
    }

    public void loadPage(String url) {
        a(url);
    }

    /**
     * Under the stand-in server setting the page comes from that server.
     */
    @Override
    public void loadUrl(String url) {
        // Every call to loadUrl, from this class or from outside, passes the address through
        // serverUrl before the X5 view loads it.
        super.loadUrl(BaseNetApplication.serverUrl(url));
    }

    public PayWebViewClient getPayWebViewClient() {
        return payWebViewClient;
    }

    public ProgressChromeClient getChromeClient() {
        return chromeClient;
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public boolean handleDispatchTouchEvent(MotionEvent event, View view) {
        return super.dispatchTouchEvent(event);
    }

    public boolean handleTouchEvent(MotionEvent event, View view) {
        return super.onTouchEvent(event);
    }

    public boolean handleInterceptTouchEvent(MotionEvent event, View view) {
        return super.onInterceptTouchEvent(event);
    }

    public void handleScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void handleComputeScroll(View view) {
        super.computeScroll();
    }

    public boolean handleOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                      int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                      boolean isTouchEvent, View view) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void handleOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
