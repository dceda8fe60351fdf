package com.obdera.happyfish.player.callback;

/**
 * 活动功能：进度
 */

public interface ProgressListener {
    void onProgressStart();         //开始播放
    void onProgressChanged3(int progress);
    /**
     * Position is a long, unlike the int progress value above.
     */
    void onPositionChanged(long position);
}
