/*
 * Shows the privacy policy page in a WebView and keeps an offline copy of it. When the network is
 * up, a background HEAD request checks the remote URL, and the result is posted through the
 * handler so that the WebView loads either the URL or the local fallback on the handler's thread.
 * After a successful online load, the page is saved once as a web archive at localPath. Later load
 * errors, missing network or an unreachable URL show that archive, or a bundled asset page when no
 * archive exists. The loadFailed and archiveSaved flags make sure the fallback runs once and that
 * no fallback content is saved as the archive.
 */
package com.obdera.happyfish.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.base.common.util.StringUtils;
import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.framework.core.util.SafeHandler;
import com.obdera.framework.thread.ThreadManager;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.file.LocalFileUtils;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.widget.TitleBar;
import com.obdera.storage.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class PrivacyPolicyH5DetailActivity extends BaseExamActivity {

    private WebView webView;
    private String tag = this.getClass().getSimpleName();
    private String url;
    /**
     * Set by every fallback path, and it stops saveWebArchive from running at 100% progress
     * afterwards.
     */
    private boolean loadFailed = false;
    private String localPath;
    private final int MSG_LOAD_URL = 1;
    private final int MSG_LOAD_FALLBACK = 2;
    private final int MSG_LOAD_CONTENT = 3;
    /**
     * Once the archive has been written in this session, load errors no longer trigger the
     * fallback.
     */
    private boolean archiveSaved = false;

    /**
     * The background runnables post only message codes or file text here; every WebView call
     * happens in this callback.
     */
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_URL:
                    webView.loadUrl(url);
                    break;
                case MSG_LOAD_FALLBACK:
                    loadLocalPage();
                    break;
                case MSG_LOAD_CONTENT:
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        // The saved archive text is passed as data with a web-archive MIME type
                        // for devices that cannot load the file by URL. An empty or unreadable
                        // file is skipped.
                        webView.loadDataWithBaseURL(null, (String) msg.obj, "application/x-webarchive-xml", "UTF-8",
                                null);
                    }
                    break;
            }
            return false;
        }
    });

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyH5DetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public TitleBar createTitleBar() {
        return new TitleBarView(this);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_privacy_webview);
    }

    @Override
    protected void initData() {
        // The remote address is passed through serverUrl before use, and loadData requests exactly
        // that result.
        url = BaseNetApplication.serverUrl("http://www.policy-site.example/OtherItem/appPrivacy/agreement_leyu.shtml");
        // The archive file path. When it is empty or the file does not exist yet, loadLocalPage
        // falls back to the bundled asset page.
        localPath = LocalFileUtils.getFilePath("privacy.mht");
        Logger.debug(tag, "saveLocalUrl:" + localPath);
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webview);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        // 增加关闭按钮的点击事件
        if (titleBar instanceof TitleBarView) {
            // The close button exists only on TitleBarView and ends the page at once, while the
            // left button steps back through the WebView history first.
            TitleBarView titleBar = (TitleBarView) PrivacyPolicyH5DetailActivity.this.titleBar;
            titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 直接结束掉该页面
                    finish();
                }
            });
        }
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never reaches the default handling that would close the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        // When url is empty, no WebView history counts and the activity closes.
        if (!TextUtils.isEmpty(url) && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void bindListeners() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The archive is saved only when the page reaches 100% without a prior failure, so
                // a fallback page is never written to localPath.
                if (newProgress == 100) {
                    Logger.debug(tag, "onProgressChanged: webView---100%");
                    if (!loadFailed) {
                        saveWebArchive();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitleText().setText(title);
                }
                PrivacyPolicyH5DetailActivity.this.hideLoading();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in sub-resources such as images are ignored; only a failed main page
                // triggers the fallback.
                if (request.isForMainFrame()) {
                    onLoadError();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later the request-based overload above handles the error, so this
                // early return keeps the fallback from running twice for one failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //23以上的直接走上一个方法就好
                    return;
                }
                onLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Inside this callback, handler is the SslErrorHandler parameter, not the message
                // handler field. The load is cancelled and the offline copy is shown.
                handler.cancel();
                onLoadError();
            }
        });
    }

    private void saveWebArchive() {
        // The flag is set before the call, so repeated 100% progress events write the file once at
        // most.
        if (!StringUtils.isEmpty(localPath) && !archiveSaved) {
            archiveSaved = true;
            webView.saveWebArchive(localPath);
        }
    }

    private void onLoadError() {
        // Example: a main-frame error before any save shows the local page once, and a second
        // error finds loadFailed already true and does nothing.
        if (!loadFailed && !archiveSaved) {
            loadFailed = true;
            loadLocalPage();
        }
    }

    @Override
    protected void loadData() {
        // The reachability check runs off the main thread because isUrlReachable blocks on a
        // network call.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    if (handler == null) {
                        return;
                    }
                    // Both outcomes go through the handler, so loadUrl and loadLocalPage run on
                    // the handler's thread and not on the worker.
                    if (!StringUtils.isEmpty(url) && isUrlReachable(url)) {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_URL;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_FALLBACK;
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            // Without a network connection the HEAD check is skipped and the offline copy is
            // loaded directly.
            loadLocalPage();
        }
    }

    private void loadLocalPage() {
        // The local page is never saved over the archive.
        loadFailed = true;
        // The bundled asset page covers both an unknown path and a path whose archive has not been
        // saved yet.
        if (StringUtils.isEmpty(localPath)) {
            webView.loadUrl("file:///android_asset/acc74/privacy_local.htm");
        } else if (!new File(localPath).exists()) {
            webView.loadUrl("file:///android_asset/acc74/privacy_local.htm");
        } else {
            //android4.4以上才支持加载本地mht文件
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // The archive is loaded directly as a file URL on KitKat and newer.
                webView.loadUrl("file:///" + localPath);
            } else {
                loadContentInBackground();
            }
        }
    }

    private void loadContentInBackground() {
        // 为android4.4以下版本读取缓存文件内容
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    return;
                }
                String content = null;
                try {
                    // Read errors leave content null, and the MSG_LOAD_CONTENT branch then skips
                    // loading, so the page stays as it was.
                    content = readFile(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_CONTENT;
                msg.obj = content;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 读取文件内容
     *
     * @param url 文件路径
     */
    public String readFile(String url) throws IOException {
        File file = new File(url);
        // 读取文件内容
        FileInputStream inputStream = new FileInputStream(file);
        // 将文件读成字符串
        String result = readStream(inputStream);
        // 关闭流
        inputStream.close();

        return result;
    }

    // 将输入流中读取字符串
    public String readStream(InputStream is) throws IOException {
        // Reads with the platform default charset and appends "\n" after every line, so "a\r\nb"
        // becomes "a\nb\n". Closing the reader also closes the stream.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        br.close();

        return sb.toString();
    }

    public static boolean startIfMatchesUrl(Context context, String url) {
        if (!StringUtils.isEmpty(url) && context != null) {
            String targetUrl = "http://www.policy-site.example/OtherItem/appPrivacy/agreement_leyu.shtml";
            if (!StringUtils.isEmpty(targetUrl)) {
                // The part before "://" is dropped, so the check matches the host and path under
                // either http or https.
                String[] urlParts = targetUrl.split("://");
                if (urlParts.length > 1) {
                    targetUrl = urlParts[1];
                }
                // Example: any URL containing the policy host and path, with or without a query
                // string, opens this activity and returns true. Any other URL returns false and
                // starts nothing.
                if (url.contains(targetUrl)) {
                    PrivacyPolicyH5DetailActivity.start(context);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断传入url连接是否可以访问(前提是连接网络)
     *
     * @param url
     */
    private boolean isUrlReachable(String url) {
        try {
            HttpHead httpHead = new HttpHead(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpHead);
            String respStatus = String.valueOf(response.getStatusLine().getStatusCode());
            // Judged on the first digit of the status: 404 or 500 means unreachable, while 200 or
            // 301 counts as reachable. Any exception, such as a timeout, also returns false.
            if (!respStatus.startsWith("4") && !respStatus.startsWith("5")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
