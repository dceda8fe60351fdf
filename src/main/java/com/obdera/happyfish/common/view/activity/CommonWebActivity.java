/*
 * Shows a single web page in an X5WebView, taking the URL and title from the extras that start
 * puts into the launch Intent.
 */
package com.obdera.happyfish.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.obdera.dlwebveiw.webview.ui.X5WebView;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;

/**
 * 通用web页面
 */

public class CommonWebActivity extends BaseActivity {

    private X5WebView webView;
    private String url;
    private String title;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        IntentUtil.startActivitySafely(context, intent,false);
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        // A missing intent, or a null or empty url extra, closes the screen.
        if(TextUtils.isEmpty(url)){
            finish();
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.common_web_activity);
        webView = findViewById(R.id.x5webview);
    }


    @Override
    protected void initData() {
        super.initData();
        // The chrome client gets the title view, the given title and the progress bar before the
        // page loads; a non-empty title is also written into the title bar right away.
        webView.getChromeClient().setTitleView(titleBar.getTitleText(), title);
        webView.getChromeClient().setProgressBar((ProgressBar) findViewById(R.id.base_web_progressBar));
        webView.loadPage(url);
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitleText().setText(title);
        }
    }
}
