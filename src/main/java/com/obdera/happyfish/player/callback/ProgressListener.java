package com.obdera.happyfish.player.callback;

/**
 * 活动功能：进度
 */

public interface ProgressListener {
    void onProgressStart();         //开始播放
    void onProgressChanged(int progress);
    /**
     * The duration is a long, unlike the int progress value above.
     */
    void onDurationChanged(long duration);
}
