/*
 * Handles page events and link navigation for a com.tencent.smtt web view inside an Activity.
 * Error callbacks and URL changes go to a WebEventListener. The URL override sends tel links to
 * the system and forum links to WebFacade pages, applies the rules from InterceptDao, and passes
 * everything else to handleUrl. handleUrl first tries startPayTask, which runs payHelper.b on a
 * background thread and reports the status through toasts, paymentListener or view.a on the UI
 * thread. The b override stores the web view and posts a delayed message; its handler hides the
 * cart view and opens the type of a matching rule.
 */
package com.obdera.dlwebveiw.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obdera.core.util.log.Logger;
import com.obdera.base.common.util.StringUtils;
import com.obdera.storage.ToastUtil;
import com.obdera.base.model.bean.PageInfo;
import com.obdera.dlwebveiw.webview.intercept.InterceptUrl;
import com.obdera.dlwebveiw.webview.bridge.UrlHandler;
import com.obdera.dlwebveiw.webview.bridge.UrlParser;
import com.obdera.dlwebveiw.webview.database.InterceptDao;
import com.obdera.dlwebveiw.webview.facade.WebFacade;
import com.tencent.smtt.a.a.b.n;
import com.tencent.smtt.a.a.b.o;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.r;

import java.util.List;

public class PayWebViewClient extends r {

  /**
   * Assigned on each call to b and read by the delayed handler, so it stays null until b has run
   * once.
   */
  private WebView webView;

  /**
   * 所有相关事件监听放入这里
   */
  private WebEventListener pageListener;

  /**
   * Optional; it is notified on the payment thread, not the UI thread, for statuses "6001" and
   * "4000".
   */
  private PaymentListener paymentListener;

  /**
   * When non-null, handleUrl lets it decide on URLs that are not payments; when null, such URLs go
   * to webView.a.
   */
  private UrlHandler urlHandler;

  /**
   * May be null; every use checks for that. A "shopCart" rule match makes it visible, and the
   * delayed handler hides it.
   */
  private View cartView;

  /**
   * Starts intents, runs work on the UI thread, and is the context passed to WebFacade and
   * payHelper.
   */
  private Activity activity;


  public PayWebViewClient(Activity activity, View cartView) {
    this.activity = activity;
    this.cartView = cartView;
  }

  /**
   * 重置状态
   */
  public void resetState() {
  }

  public void setPageListener(WebEventListener pageListener) {
    this.pageListener = pageListener;
  }

  public void setPaymentListener(PaymentListener paymentListener) {
    this.paymentListener = paymentListener;
  }

  /**
   * Runs super first, then forwards to pageListener.onReceivedError; a listener exception is
   * logged and not rethrown, so it cannot escape this callback.
   */
  @Override
  public void a(WebView webView, int errorCode, String description, String failingUrl) {
    super.a(webView, errorCode, description, failingUrl);
    if (pageListener != null) {
      try { // 捕获Exception
        pageListener.onReceivedError(webView, errorCode, description, failingUrl);
      } catch (Exception e) {
        if (e != null) {
          Logger.error("X5WebViewClient", "Exception --->onReceivedError  " + e.getMessage());
        }
      }
    }
  }

  @Override
  public void a(WebView webView, o request, n error) {
    super.a(webView, request, error);
     // Reports only when the view's current URL starts with "http", so a null URL or any other
     // scheme is not reported.
     if (webView.getUrl() != null && webView.getUrl().startsWith("http")) {
      if (pageListener != null) {
        try {// 捕获Exception
          pageListener.onPageError(webView, request, error);
        } catch (Exception e) {
          if (e != null) {
            Logger.error("X5WebViewClient", "Exception --->onReceivedError  " + e.getMessage());
          }
        }

      }
    }
  }

  /**
   * 处理拨号、论坛、类型跳转及支付链接
   */
  @Override
  public boolean a(WebView webView, String url) {
    Log.d("X5WebViewClient", "shouldOverrideUrlLoading: url  == " + url);
    // The listener's onPageFinished is called with the requested URL before any routing decision
    // is made.
    if (pageListener != null) {
      try {
        pageListener.onPageFinished(url);
      } catch (Exception e) {
        if (e != null) {
          Logger.error("X5WebViewClient", "Exception --->shouldOverrideUrlLoading  " + e.getMessage());
        }
      }

    }
    // Runs on every navigation request, including those rejected just below.
    clearCookies();
    // 避免传递非法参数
    if (!StringUtils.isValid(url)) {
      // Returning true for a URL that fails StringUtils.isValid means nothing is loaded for it.
      return true;
    }
    if (url.startsWith("tel:")) { // 直接拨号
      // If no Activity resolves this ACTION_VIEW intent, startActivity throws
      // ActivityNotFoundException.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(intent);
      return true;
    } else if (url.indexOf("m.alpha.example/bbs/?act") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setTitle("\u8bba\u575b");
      pageInfo.setUrl(url);
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    } else if (url.indexOf("m.alpha.example/bbs/forum") != -1
        && url.indexOf("topic-") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setUrl(url);
      pageInfo.setTitle("\u5e16\u5b50\u8be6\u60c5");
      // For ".../bbs/forum-5-12/topic-99.html" this sets forum id "12" and topic id "99".
      pageInfo.setForumId(UrlParser.getForumId(url));
      pageInfo.setTopicId(UrlParser.getTopicId(url));
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    }else if (url.indexOf("m.beta.example/bbs/?act") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setTitle("\u8bba\u575b");
      pageInfo.setUrl(url);
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    } else if (url.indexOf("m.beta.example/bbs/forum") != -1
        && url.indexOf("topic-") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setUrl(url);
      pageInfo.setTitle("\u5e16\u5b50\u8be6\u60c5");
      pageInfo.setForumId(UrlParser.getForumId(url));
      pageInfo.setTopicId(UrlParser.getTopicId(url));
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    }else if (url.indexOf("m.gamma.example/bbs/?act") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setTitle("\u8bba\u575b");
      pageInfo.setUrl(url);
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    } else if (url.indexOf("m.gamma.example/bbs/forum") != -1
        && url.indexOf("topic-") != -1) {
      PageInfo pageInfo = new PageInfo();
      pageInfo.setUrl(url);
      pageInfo.setTitle("\u5e16\u5b50\u8be6\u60c5");
      pageInfo.setForumId(UrlParser.getForumId(url));
      pageInfo.setTopicId(UrlParser.getTopicId(url));
      WebFacade.openUrlWith(activity, pageInfo);
      return true;
    }else if (!url.startsWith("http") && !url.startsWith("https")) {
      // Any remaining non-http scheme is blocked by returning true without any other action.
      return true;
    }
    // Stays true unless a rule that is not "shopCart" matches; true means the URL still goes on to
    // handleUrl.
    boolean reValue = true;
    List<InterceptUrl> list = InterceptDao.queryAll();
    if (list.size() > 0) {
      for (InterceptUrl interceptUrl : list) {
        String typeUrl = interceptUrl.getTypeUrl();
        // The scheme prefix is removed so that one rule matches the URL by substring under either
        // http or https.
        if (typeUrl.startsWith("https://")) {
          typeUrl = typeUrl.replace("https://","");
        } else if (typeUrl.startsWith("http://")) {
          typeUrl = typeUrl.replace("http://","");
        }
         if (url.indexOf(typeUrl) != -1) {
          if (!interceptUrl.getType().equals("shopCart")) {
            WebFacade.openUrl(activity, interceptUrl.getType());
            reValue = false;
            break;
          } else {
            if (interceptUrl.getType().equals("shopCart") && cartView != null) {
              cartView.setVisibility(View.VISIBLE);
            }
            break;
          }
        }
      }
      if (reValue) {
        return handleUrl(webView, url);
      }
      // Reached only when a rule that is not "shopCart" has already handled the URL.
      return true;
    } else {
      // With an empty rule list the URL goes straight to handleUrl.
      return handleUrl(webView, url);
    }
  }

  /**
   * 支付成功 支付过程中出现错误 取消支付
   * @param resultStatus
   */
  private void showPayResult(final String resultStatus) {

    // Called from payThread, so the switch and its toast are posted to the UI thread; "6001",
    // "4000" and any other status each get their own case.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (resultStatus) {
          case "9000":
            ToastUtil.show(activity, "\u8ba2\u5355\u652f\u4ed8\u6210\u529f");
            break;
          case "6001":
            ToastUtil.show(activity, "\u60a8\u5df2\u7ecf\u53d6\u6d88\u652f\u4ed8");
            break;
          case "4000":
            ToastUtil.show(activity, "\u652f\u4ed8\u5931\u8d25");
            break;
          default:
            ToastUtil.show(activity, "\u652f\u4ed8\u5931\u8d25");
            break;
        }
      }

    });
  }

  /**
   * The pay task gets the first chance at the URL. If it starts, true is returned; otherwise
   * urlHandler decides, or webView.a(url) is called and true is returned.
   */
  private boolean handleUrl(WebView webView, String url) {
    if (this.urlHandler != null) {
      if (!startPayTask(webView, url)) {
        return this.urlHandler.shouldOverrideUrl(webView, url);
      } else {
        return true;
      }
    } else {
      if (!startPayTask(webView, url)) {
        webView.a(url);
      }
      return true;
    }
  }

  private boolean startPayTask(final WebView view, String url) {
    //支付代码
    final com.a.g.a.c_2 payHelper = new com.a.g.a.c_2(activity);
    final String payInfo = payHelper.a(url);
    if (!TextUtils.isEmpty(payInfo)) {
      Logger.debug("paytask:::::", url);
      Thread payThread = new Thread(new Runnable() {
        @Override
        public void run() {
          // Runs on payThread, off the UI thread; startPayTask has already returned true before
          // this result exists.
          final com.a.g.j.a_2 payResult = payHelper.b(payInfo, true);
          // A toast for the status is posted before the switch below acts on the same status.
          showPayResult(payResult.b());

          // For "9000" and any unlisted status, a non-empty payResult.a() is passed to view.a on
          // the UI thread. "6001" and "4000" only call paymentListener.onPayFailed, and that call
          // happens on payThread.
          switch (payResult.b()) {
            case "9000":

              if (!TextUtils.isEmpty(payResult.a())) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    view.a(payResult.a());
                  }
                });
              }
              break;
            case "6001":
              if (paymentListener != null){
                paymentListener.onPayFailed();
              }
              break;
            case "4000":
              if (paymentListener != null){
                paymentListener.onPayFailed();
              }
              break;

            default:
              if (!TextUtils.isEmpty(payResult.a())) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    view.a(payResult.a());
                  }
                });
              }
              break;
          }
        }
      });
      payThread.start();
      return true;
    }else {
      return false;
    }

  }

  /**
   * Implementations receive onPayFailed on the payment worker thread.
   */
  public interface PaymentListener{
  public void onPayFailed();
  }
  /**
   * 此处回复state状态
   */
  @Override
  public void b(WebView webView, String url) {
    super.b(webView, url);
    resetState();
    if (pageListener != null) {
      try {
        pageListener.onUrlChanged(url);
      } catch (Exception e) {
        if (e != null) {
          Logger.error("X5WebViewClient", "Exception --->onPageFinished  " + e.getMessage());
        }
      }
    }
    this.webView = webView;
    // what = 1 is the only code the handler acts on, and obj carries this URL to it.
    Message message = new Message();
    message.what = 1;
    message.obj = url;
    List<InterceptUrl> list = InterceptDao.queryAll();
    if (list.size() > 0) {
      for (InterceptUrl interceptUrl : list) {
        if (url.indexOf(interceptUrl.getTypeUrl()) != -1) {
          if (interceptUrl.getType().equals("shopCart") && cartView != null) {
            cartView.setVisibility(View.VISIBLE);
          }
        }
      }
    }
    // About 1000 ms later the handler hides a cart view made visible just above.
    handler.sendMessageDelayed(message, 1000);
  }

  /**
   * 页面加载完成后延时隐藏购物车视图，并按页面url打开对应类型
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          String url = (String) msg.obj;
          if (cartView != null && cartView.getVisibility() == View.VISIBLE) {
            cartView.setVisibility(View.GONE);
          }
            clearCookies();
          // Uses the same scheme-stripped matching as the URL override. The first match opens its
          // type; a "shopCart" match also calls c() and d() on the stored webView and opens the
          // type a second time.
          List<InterceptUrl> list = InterceptDao.queryAll();
          if (list.size() > 0) {
            for (InterceptUrl interceptUrl : list) {
              String typeUrl = interceptUrl.getTypeUrl();
              if (typeUrl.startsWith("https://")) {
                typeUrl = typeUrl.replace("https://","");
              } else if (typeUrl.startsWith("http://")) {
                typeUrl = typeUrl.replace("http://","");
              }
              if (url.indexOf(typeUrl) != -1) {
                WebFacade.openUrl(activity, interceptUrl.getType());
                if (interceptUrl.getType().equals("shopCart")) {
                  if (webView.c()) {
                    webView.d();
                  }
                  WebFacade.openUrl(activity, interceptUrl.getType());
                }
                break;
              }
            }
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * Called on every navigation request and on every delayed message. It passes three "name="
   * strings for each of three hosts to the object returned by a_2.a().
   */
  public void clearCookies(){
    com.tencent.smtt.sdk.a_2 cookieManager = com.tencent.smtt.sdk.a_2.a();
    cookieManager.a("m.alpha.example", "SelCourse=");
    cookieManager.a("m.alpha.example", "buy_book_list=");
    cookieManager.a("m.alpha.example", "select_course_list=");

    cookieManager.a("m.gamma.example", "SelCourse=");
    cookieManager.a("m.gamma.example", "buy_book_list=");
    cookieManager.a("m.gamma.example", "select_course_list=");

    cookieManager.a("m.beta.example", "SelCourse=");
    cookieManager.a("m.beta.example", "buy_book_list=");
    cookieManager.a("m.beta.example", "select_course_list=");
  }
}
