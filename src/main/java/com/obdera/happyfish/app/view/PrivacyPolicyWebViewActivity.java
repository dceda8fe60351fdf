/*
 * Opens a given address in a WebView: start() refuses an empty URL with a toast, loadData sends
 * the stored extra through BaseNetApplication.serverUrl before loading, and the title bar shows
 * each finished page's title.
 */
package com.obdera.happyfish.app.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.base.common.util.StringUtils;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.BaseViewActivity;

public class PrivacyPolicyWebViewActivity extends BaseViewActivity {
    private String url;
    private WebView webView;

    public static void start(Context context, String url) {
        // An empty URL shows a toast and starts nothing, so the activity normally receives a
        // non-empty "url" extra.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(context, R.string.urlErrorTip);
            return;
        }

        Intent intent = new Intent(context, PrivacyPolicyWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_privacy_webview);
    }

    @Override
    protected void initData() {
        // Null when the activity is started by an intent without the "url" extra, and loadData
        // then loads nothing.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webview);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        if (!StringUtils.isEmpty(url)) {
            // The URL passes through serverUrl on every load, so the address given to start() may
            // be changed before it reaches the WebView.
            webView.loadUrl(BaseNetApplication.serverUrl(url));
        }
    }

    @Override
    protected void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty page title leaves the title bar text as it was.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitleText().setText(title);
                }
            }
        });
    }

}
