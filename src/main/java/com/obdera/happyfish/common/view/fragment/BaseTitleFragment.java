/*
 * Base fragment that supplies the app's title bar, error view and loading view, and manages a
 * single loading dialog. When its conditions hold, it makes the status bar translucent and pads
 * the title area below it. showLoading and showLoadingDefault create the dialog on first need and
 * then reuse it. hideLoadingDialog dismisses it and clears the field, so the next show builds a
 * new dialog.
 */
package com.obdera.happyfish.common.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.StatusBarUtil;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingDialog;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.common.view.widget.TitleBar;

public abstract class BaseTitleFragment extends BaseFragment {

    private LoadingDialog loadingDialog;

    /**
     * A subclass sets this to false before onViewCreated to leave the status bar as the activity
     * has it.
     */
    protected boolean translucentStatus = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs API 19 or higher, a title bar, and a parent for the title bar's root view. That
        // parent is cast to FrameLayout, so it must be one.
        if (translucentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.titleBar != null && this.titleBar.getRootView().getParent() != null) {
            if (getActivity() != null) {
                // The top padding equals the status bar height, so the title bar sits below the
                // translucent bar. The strip behind the bar gets the title colour.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) this.titleBar.getRootView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                ((FrameLayout) this.titleBar.getRootView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
            }
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return new TitleBar(getContext());
    }

    @Override
    public BaseBottomBar createErrorView() {
        return new ErrorView(getContext());
    }

    @Override
    public BaseLabelBar createLoadingView() {
        return new LoadingView(getContext());
    }

    /**
     * 显示圆形请求数据
     */
    protected void showLoading(String message) {
        // A null or empty message falls back to the please-wait string.
        if (TextUtils.isEmpty(message)) {
            message = AppContext.getInstance().getString(R.string.please_wait);
        }
        // The same dialog is reused across calls until hideLoadingDialog drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(message)
                .setHorizontal(false)
                .show();
    }

    /**
     * 显示圆形请求数据
     */
    public void showLoadingDefault() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Unlike showLoading, no message or orientation is set here, so the dialog keeps its
        // previous settings or its defaults.
        loadingDialog.showSafely();
    }

    /**
     * 隐藏显示圆形请求数据
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next show call create a fresh dialog for the
            // current activity.
            loadingDialog = null;
        }
    }
}
