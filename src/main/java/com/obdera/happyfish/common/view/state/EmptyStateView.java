package com.obdera.happyfish.common.view.state;

/**
 * 加载页面loading, empty的视图接口
 */
public interface EmptyStateView extends LoadStateView {

    /**
     * 空数据显示
     *
     * @param showRetry 是否显示重试
     */
    void showEmpty(boolean showRetry, String message);

}
