/*
 * A frame that stacks a loading view and an error view and switches between them. restoreState
 * shows loading and hides the error, hideLoading hides only loading, showEmptyState hides loading
 * and shows the error unchanged, and showError fills in text, icon and retry button before showing
 * it. Each method skips a child that is null.
 */
package com.obdera.happyfish.common.columnlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;

public class CommonColumnStateView extends FrameLayout {

    private Context context;
    private LoadingView loadingView;
    private ErrorView errorView;

    public CommonColumnStateView(Context context) {
        super(context);
        initViews(context);
    }

    public CommonColumnStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonColumnStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The root is null and the result is discarded, so this call attaches nothing; the visible
        // children are the two views added below.
        inflate(context, R.layout.common_column_state_view_layout, null);

        this.loadingView = new LoadingView(context);
        this.errorView = new ErrorView(context);

        // Added in this order, so the error view draws above the loading view when both are
        // visible.
        addView(loadingView.getRootView());
        addView(errorView.getRootView());
    }

    public void restoreState() {
        if (loadingView != null) {
            loadingView.show();
        }
        if (errorView != null) {
            errorView.hide();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    public void showEmptyState() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorView != null) {
            errorView.show();
        }
    }

    public void showError(boolean showRetry, String error) {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorView != null) {
            // A null or empty message falls back to the no-data string, as when an error carries
            // no message.
            if (TextUtils.isEmpty(error)) {
                error = context.getString(R.string.no_data);
            }
            errorView.setText(error);
            // The icon is set on every call, so the error look is the same whatever the message.
            errorView.setIcon(R.drawable.common_image_wnr);
            errorView.setButtonEnabled(showRetry);
            errorView.show();
        }
    }

    public void setRetryListener(OnClickListener retryListener) {
        if (errorView != null) {
            errorView.setButtonListener(retryListener);
        }
    }
}
