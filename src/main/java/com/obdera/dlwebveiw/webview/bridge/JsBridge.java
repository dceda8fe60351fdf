/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Share, login, live room,
 * customer service and the four mobile_Remote* calls only log a named event or message through
 * LogFacade, and the mobile_Remote* calls skip null or empty payloads. The navigation calls act on
 * webView when it is non-null, and otherwise on x5WebView. They finish the hosting Activity when
 * there is no history to go back to, or when the page is closed.
 */
package com.obdera.dlwebveiw.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obdera.dlwebveiw.webview.facade.LogFacade;
import com.obdera.dlwebveiw.webview.ui.X5WebView;

/**
 * JavaScript交互接口。被注入到WebView中的JavaScript代码可以使用该对象访问或执行客户端的部分功能
 */

public abstract class JsBridge {
  private static final String TAG = JsBridge.class.getSimpleName();
  private X5WebView x5WebView;
  private WebView webView;

  /**
   * Only x5WebView is assigned here; webView is not set by this constructor.
   */
  public JsBridge(X5WebView x5WebView) {
    this.x5WebView = x5WebView;
  }

  /**
   * 点击分享按钮回调
   */
  @JavascriptInterface
  public void share(String shareJson) {

    // The flag is set on x5WebView before logging, and the payload is logged even when both views
    // are null.
    if (x5WebView != null) {
      x5WebView.setShareFlag(true);
    } else if (webView != null) {

    }
    LogFacade.logEvent("share", shareJson);
  }

  /**
   * 通知native调用登录界面(原生登录)
   */
  @JavascriptInterface
  final public void callNativeLogin() {
    LogFacade.logMessage("callNativeLogin");
  }

  /**
   * 跳转到直播间
   * @param urlJsonStr
   */
  @JavascriptInterface
  final public void jumpLiveRoom(String urlJsonStr) {
        LogFacade.logEvent("jumpLiveRoom", urlJsonStr);
  }

  /**
   * 联系客服
   */
  @JavascriptInterface
  final public void goToCustomerService() {
    LogFacade.logMessage("goToCustomerService");
  }

  /**
   * 通知刷新当前页面
   */
  @JavascriptInterface
  final public void reloadCurrentPage() {
    if (webView != null) {
      webView.reload();

    } else if (x5WebView != null) {
      x5WebView.b();
    }
  }

  /**
   * 返回到上一页面
   */
  @JavascriptInterface
  final public void gobackParentPage() {
    // Prefers going back through history; with no history left, the hosting Activity is finished
    // instead.
    if (webView  != null) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        Context context = webView.getContext();
        // Only an Activity context can be finished; any other context leaves this call with no
        // effect.
        if (context != null && context instanceof Activity) {
          ((Activity) context).finish();
        }
      }
    } else if (x5WebView != null) {
      // Same flow for x5WebView: the result of c() chooses between d() and finishing the Activity.
      if (x5WebView.c()) {
        x5WebView.d();
      } else {
        Context context = x5WebView.getContext();
        if (context != null && context instanceof Activity) {
          ((Activity) context).finish();
        }
      }
    }

  }

  /**
   * close当前页面(弹窗)
   */

  @JavascriptInterface
  final public void closeCurrentPage() {
    // Closing finishes the hosting Activity directly, without looking at page history.
    if (webView != null) {

      Context context = webView.getContext();
      if (context != null && context instanceof Activity) {
        ((Activity) context).finish();
      }
    } else if (x5WebView != null) {

      Context context = x5WebView.getContext();
      if (context != null && context instanceof Activity) {
        ((Activity) context).finish();
      }
    }
  }

  /**
   * js调用播放课件
   *
   * @param cwareID
   * 课件ID
   */
  @JavascriptInterface
  final public void mobile_RemotePlay(String cwareID) {
    // Null or empty ids are dropped, so nothing is logged for them.
    if (!TextUtils.isEmpty(cwareID)) {
      LogFacade.logEvent("mobile_RemotePlay", cwareID);
    }
  }

  /**
   * js调用打开直播
   *
   * @param liveDataJson
   * 课件信息
   */
  @JavascriptInterface
  final public void mobile_RemoteLive(String liveDataJson) {
    if (!TextUtils.isEmpty(liveDataJson)) {
      LogFacade.logEvent("mobile_RemoteLive", liveDataJson);

    }
  }

  /**
   * js调用打开新版试卷
   *
   * @param paperJSON
   * 试卷信息
   */
  @JavascriptInterface
  final public void mobile_RemoteNewPaper(String paperJSON) {
    if (!TextUtils.isEmpty(paperJSON)) {
      LogFacade.logEvent("mobile_RemoteNewPaper", paperJSON);
    }
  }

  /**
   * js调用打开试卷
   *
   * @param paperJSON
   * 试卷信息
   */
  @JavascriptInterface
  final public void mobile_RemotePaper(String paperJSON) {
    if (!TextUtils.isEmpty(paperJSON)) {
      LogFacade.logEvent("mobile_RemotePaper", paperJSON);
    }
  }
}
