package com.obdera.baseui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ToastUtil;

/**
 * Fragment counterpart of BaseUiActivity: a title container above a content container, with the
 * error and loading views laid over the content and hidden until shown.
 */
public abstract class BaseFragment extends Fragment {

    protected String tag = getClass().getSimpleName();
    protected BaseTitleBar titleBar;
    protected BaseBottomBar errorView;
    protected BaseLabelBar loadingView;
    private View rootView;
    private FrameLayout contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_base, container, false);
        FrameLayout titleContainer = rootView.findViewById(R.id.base_title);
        contentContainer = rootView.findViewById(R.id.base_content);
        titleBar = createTitleBar();
        errorView = createErrorView();
        loadingView = createLoadingView();
        if (titleBar != null) {
            titleContainer.addView(titleBar.getRootView());
        }
        if (errorView != null) {
            errorView.hide();
            contentContainer.addView(errorView.getRootView());
        }
        if (loadingView != null) {
            loadingView.hide();
            contentContainer.addView(loadingView.getRootView());
        }
        // The presenter comes first, so onInit can already start loading through it.
        initPresenter(getId());
        onInit(savedInstanceState);
        return rootView;
    }

    /**
     * 创建标题栏，返回null时没有标题栏
     */
    public abstract BaseTitleBar createTitleBar();

    /**
     * 创建错误视图
     */
    public abstract BaseBottomBar createErrorView();

    /**
     * 创建加载视图
     */
    public abstract BaseLabelBar createLoadingView();

    /**
     * 初始化presenter
     */
    protected void initPresenter(int id) {
    }

    /**
     * 初始化页面，在此设置内容布局
     */
    protected abstract void onInit(Bundle savedInstanceState);

    /**
     * The content goes under the error and loading views, so they draw over it.
     */
    protected void setContentLayout(int layoutResID) {
        View content = LayoutInflater.from(getContext()).inflate(layoutResID, contentContainer, false);
        contentContainer.addView(content, 0);
    }

    /**
     * Null before the view is created.
     */
    protected <T extends View> T findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void showContentView() {
        if (loadingView != null) loadingView.hide();
        if (errorView != null) errorView.hide();
    }

    protected void showLoadingLayout() {
        if (errorView != null) errorView.hide();
        if (loadingView != null) loadingView.show();
    }

    protected void hideLoadingLayout() {
        if (loadingView != null) loadingView.hide();
    }

    protected void showToast(String text) {
        ToastUtil.show(getContext(), text);
    }
}
