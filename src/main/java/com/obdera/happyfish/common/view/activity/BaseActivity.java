/*
 * Supplies shared screen chrome: a TitleBar, an ErrorView as bottom bar and a LoadingView as label
 * bar, plus a translucent status bar on KitKat and later. showLoadingView, hideLoadingView and
 * showError switch between the loading and error views, each checking for a null view.
 * showProgress and dismissProgress manage one LoadingDialog at a time.
 */
package com.obdera.happyfish.common.view.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.framework.app.AppContext;
import com.obdera.baseui.activity.BaseUiActivity;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.StatusBarUtil;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.common.view.widget.TitleBar;
import com.obdera.happyfish.login.view.widget.LoadingDialog;

public abstract class BaseActivity extends BaseUiActivity {


    /**
     * Subclasses can set this to false before super.initParams runs to keep the normal status bar.
     */
    protected boolean immersive = true;

    protected LoadingDialog progressDialog;


    @Override
    protected void initParams() {
        //添加沉浸式效果
        if (immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Skipped when there is no title bar or its root has no parent; the parent is cast to
            // FrameLayout, so it must be one.
            if (titleBar != null && titleBar.getRootView().getParent() != null) {
                // With a translucent status bar the content is drawn under it, so the parent gets
                // top padding equal to the status bar height and the title color behind that
                // strip.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleBar.getRootView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
                ((FrameLayout) titleBar.getRootView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
            }
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {

        return new TitleBar(this);
    }

    @Override
    public BaseBottomBar createBottomBar() {
        return new ErrorView(this);
    }

    @Override
    public BaseLabelBar createLabelBar() {
        return new LoadingView(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * 显示loading，隐藏错误视图
     */
    public void showLoadingView() {
        if (labelBar != null) labelBar.show();
        if (bottomBar != null) bottomBar.hide();
    }


    /**
     * 隐藏loading
     */
    public void hideLoadingView() {
        if (labelBar != null) labelBar.hide();
    }


    /**
     * 显示错误
     */
    public void showError(String text) {
        if (labelBar != null) labelBar.hide();
        if (bottomBar != null) {
            bottomBar.show();
            // An empty text leaves whatever the error view showed before.
            if (!TextUtils.isEmpty(text)) {
                bottomBar.setText(text);
            }
        }
    }

    public void showProgress(String message) {

        // A null or empty message falls back to the please_wait string.
        if (TextUtils.isEmpty(message)) {
            message = AppContext.getContext().getString(R.string.please_wait);
        }
        // Nothing is shown once the activity is finishing.
        if (!this.isFinishing()) {
            if (this.progressDialog != null) {
                progressDialog.setMessage(message).setHorizontal(false).show();
            } else {
                progressDialog = new LoadingDialog(context);
                progressDialog.setMessage(message).setHorizontal(false).show();
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes the next showProgress build a new dialog instead of reusing
            // the dismissed one.
            progressDialog = null;
        }
    }

}
