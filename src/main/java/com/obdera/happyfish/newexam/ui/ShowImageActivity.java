/*
 * Shows HTML passed in the intent extra "content" (question content containing images) in a
 * zoomable web view, with buttons to close, zoom in and zoom out. The web view is handed
 * finishHandler, so a message with what == 1 posted to it closes the screen. The title bar,
 * loading view and error view are switched off by returning null from their factory methods. On
 * destroy the web view is torn down and pending handler messages are dropped.
 */
package com.obdera.happyfish.newexam.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.view.ExamScaleImageView;
import com.obdera.happyfish.newexam.widget.TitleBar;

/**
 * 试题里面图片显示的页面
 */
public class ShowImageActivity extends BaseExamActivity implements View.OnClickListener, ExamScaleImageView.OnScaleChangedListener {
    private ExamScaleImageView imageView;
    private String htmlContent;
    // 根布局
    private RelativeLayout rootLayout;
    // 关闭按钮
    private ImageView closeButton;
    // 放大按钮
    private ImageView enlargeButton;
    // 缩小按钮
    private ImageView narrowButton;


    /**
     * Created with the no-argument constructor during field initialization, so it uses the looper
     * of the thread that built the activity. Messages with any other what value are ignored.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ShowImageActivity.this.finish();
            }
        }
    };

    @Override
    protected void initData() {
        htmlContent = getIntent().getStringExtra("content");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_show_image);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.root);

        imageView = findViewById(R.id.show_image_wv);

        // Lets the image view close this screen by sending a what == 1 message.
        imageView.setHandler(finishHandler);
        WebSettings settings = imageView.getSettings();

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        // 隐藏缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        // The scale is given in percent. For example, 160 dpi gives 160 * 10 / 16 = 100 percent,
        // and 480 dpi gives 300 percent.
        imageView.setInitialScale(getResources().getDisplayMetrics().densityDpi * 10 / 16);
        settings.setJavaScriptEnabled(true);
        // 禁用密码自动填充
        settings.setSaveFormData(false);
        settings.setSavePassword(false);


        // The wide viewport and overview mode make the page start zoomed out to fit its content
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        closeButton = findViewById(R.id.close_image_btn);
        enlargeButton = findViewById(R.id.enlarge_image_btn);
        narrowButton = findViewById(R.id.narrow_image_btn);


    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        enlargeButton.setOnClickListener(this);
        narrowButton.setOnClickListener(this);
        imageView.setScaleChangedListener(this);

    }


    @Override
    protected void loadData() {
        // An empty base URL and history URL are passed, so the content is loaded only from the
        // HTML string.
        imageView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }


    @Override
    protected void release() {
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and destroyed, and the field is cleared so it no longer refers to the
        // destroyed view.
        ExamScaleImageView webView = imageView;
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            imageView = null;
        }

        // Removing queued messages before super.onDestroy stops a pending finish message from
        // arriving after the activity is destroyed.
        finishHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public LoadingView createLoadingView() {
        return null;
    }


    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close_image_btn:
                // 关闭页面
                ShowImageActivity.this.finish();
                break;
            case R.id.enlarge_image_btn:
                imageView.zoomIn();
                break;
            case R.id.narrow_image_btn:
                imageView.zoomOut();
                break;
        }

    }

    @Override
    public void onScaleChanged() {
        // Redraws the root layout each time the image view reports a scale change.
        rootLayout.invalidate();
    }
}
