/*
 * Forwards page-title and load-progress callbacks from the WebView to an optional title TextView,
 * an optional ProgressBar and an optional WebEventListener. All three are attached through setters
 * and are skipped while null, so callbacks that arrive before the setters run change nothing on
 * screen. A non-empty fixed title overrides every page title and suppresses the title event.
 * Exceptions thrown by the listener are logged and swallowed, so they never escape the WebView
 * callback.
 */
package com.obdera.dlwebveiw.webview.client;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.core.util.log.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressChromeClient extends WebChromeClient {
    private static final String TAG = ProgressChromeClient.class.getName();

    private String fixedTitle;
    private TextView titleView;
    private ProgressBar progressBar;
    private Activity activity;
    private WebEventListener listener;

    public ProgressChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.debug(TAG, "title: " + title);

        // With a fixed title set, the page title is ignored and onTitleChanged is not called at
        // all.
        if (TextUtils.isEmpty(fixedTitle)) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            } else if (title.length() > 16) {
                title = title.substring(0, 16);
            }
            setTitleText(title);
            if (this.listener != null) {
                try {
                    this.listener.onTitleChanged(title);
                } catch (Exception e) {
                    if (e != null) {
                        Logger.error(TAG, "Exception --->onReceivedTitle  " + e.getMessage());
                    }
                }
            }
        } else {
            setTitleText(fixedTitle);
        }
    }

    private void setTitleText(String title) {
        if (this.titleView != null) {
            Logger.debug(TAG, "titlename: " + title);
            this.titleView.setText(title);
        }
    }

    /**
     * fixedTitle, when not empty, is shown instead of the page titles.
     */
    public void setTitleView(TextView titleView, String fixedTitle) {
        this.titleView = titleView;
        this.fixedTitle = fixedTitle;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The listener sees the progress before the bar is updated, so a listener exception still
        // lets the bar update.
        if (this.listener != null) {
            try {
                listener.onProgressChanged(progress);
            } catch (Exception e) {
                if (e != null) {
                    Logger.error(TAG, "Exception --->onProgressChanged  " + e.getMessage());
                }
            }
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
        // The bar is visible for any value except 100, including 0, and it is hidden as soon as
        // 100 arrives.
        if (this.progressBar != null && progress != 100) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
