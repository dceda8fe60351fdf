package com.obdera.happyfish.newexam.doquestion.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.common.view.widget.LoadingView;

/**
 * Base of the answering screen. onCreate runs initContentView, initData, findViews, setListeners
 * and loadData in turn; the title, loading and error views the hooks return are laid over the
 * content and start hidden, except a title, which shows.
 */
public abstract class BaseDoQuestionActivity extends FragmentActivity {

    protected Context context;
    protected BaseLabelBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initContentView();
        BaseTitleBar titleView = useCustomTitle() ? null : createTitleView();
        if (titleView != null) {
            addContentView(titleView.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadingView = useCustomLoading() ? createLoadingView() : new LoadingView(this);
        if (loadingView != null) {
            addContentView(loadingView.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView.hide();
        }
        BaseBottomBar errorView = createErrorView();
        if (errorView != null) {
            addContentView(errorView.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            errorView.hide();
        }
        initData();
        findViews();
        setListeners();
        loadData();
    }

    /**
     * Reads the intent's cmd and sets the layout.
     */
    protected abstract void initContentView();

    protected abstract void initData();

    protected abstract void findViews();

    protected abstract void setListeners();

    protected abstract void loadData();

    /**
     * No title of its own; screens that want one return it.
     */
    public BaseTitleBar createTitleView() {
        return null;
    }

    public abstract BaseLabelBar createLoadingView();

    public abstract BaseBottomBar createErrorView();

    /**
     * True when the layout brings its own title bar.
     */
    public abstract boolean useCustomTitle();

    /**
     * True when createLoadingView gives the loading view, else the common one is used.
     */
    public abstract boolean useCustomLoading();
}
