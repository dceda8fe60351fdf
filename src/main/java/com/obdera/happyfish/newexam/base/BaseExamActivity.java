/*
 * Builds every question bank screen on one shared frame: a subclass's layout is wrapped with a
 * title bar and overlay views, then a fixed hook sequence runs. The overlay views exist only once
 * a subclass calls setContentView, so showLoading and showErrorView do nothing before that. Each
 * helper null-checks its view because the factory methods can be overridden to return null.
 */
package com.obdera.happyfish.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.newexam.widget.TitleBar;

/**
 * 题库页面基类：标题栏在上，内容之上叠放加载视图和错误视图（都先隐藏）。
 * 创建时依次调用 setLayout、initData、initViews、bindListeners、loadData，销毁时调用 release。
 */
public abstract class BaseExamActivity extends FragmentActivity {

    /**
     * getClass runs on the real object, so this is the subclass's name.
     */
    protected String tag = getClass().getSimpleName();
    protected Context context;

    /**
     * Null when the page creates none (the create methods may return null).
     */
    protected TitleBar titleBar;
    protected LoadingView loadingView;
    protected ErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setLayout so every later hook can use it.
        context = this;
        // setLayout must call setContentView; the title bar and overlay views exist only after it,
        // so initViews can rely on them.
        setLayout();
        initData();
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base frame replaces the given id, which is inflated into the content area below.
        super.setContentView(R.layout.activity_base);
        FrameLayout titleContainer = findViewById(R.id.base_title);
        FrameLayout contentContainer = findViewById(R.id.base_content);
        // Created here, each time setContentView runs, via overridable factories.
        titleBar = createTitleBar();
        loadingView = createLoadingView();
        errorView = createErrorView();
        if (titleBar != null) {
            titleContainer.addView(titleBar.getRootView());
        }
        // Inflated with the container as parent but not attached, so it gets the container's
        // layout params; it is added first, under the overlays.
        contentContainer.addView(getLayoutInflater().inflate(layoutResID, contentContainer, false));
        // The error view lies above the loading view, so an error shows even while loading is on.
        if (loadingView != null) {
            // Hidden before it is added, so it never flashes over the content.
            loadingView.hide();
            contentContainer.addView(loadingView.getRootView());
        }
        if (errorView != null) {
            errorView.hide();
            contentContainer.addView(errorView.getRootView());
        }
    }

    /**
     * 设置布局，在这里调用 setContentView
     */
    protected abstract void setLayout();

    /**
     * 读取参数
     */
    protected void initData() {
    }

    /**
     * 查找并设置视图
     */
    protected abstract void initViews();

    /**
     * 设置监听
     */
    protected void bindListeners() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 释放资源
     */
    protected void release() {
    }

    public TitleBar createTitleBar() {
        return new TitleBar(this);
    }

    public LoadingView createLoadingView() {
        return new LoadingView(this);
    }

    public ErrorView createErrorView() {
        return new ErrorView(this);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Sets the message before showing; does nothing if the page has no error view.
     */
    public void showErrorView(String message) {
        if (errorView != null) {
            errorView.setText(message);
            errorView.show();
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's onDestroy, as the last hook.
        release();
    }
}
