package com.obdera.happyfish.common.view.state;

/**
 * 加载页面loading, empty的视图接口
 */
public interface EmptyStateView extends LoadStateView {

    /**
     * 空数据显示
     *
     * @param visible 是否显示
     */
    void showEmpty(boolean visible, String message);

}
