/*
 * Adds play-info, default-loading and retry callbacks to EmptyStateView for screens that start
 * course playback.
 */
package com.obdera.happyfish.study.view;

import com.obdera.happyfish.common.view.state.EmptyStateView;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;

public interface CoursePlayView extends EmptyStateView {
    void showPlayInfo(PlayInfoBean playInfoBean);

    void showLoadingDefault();

    void onRetry();
}
