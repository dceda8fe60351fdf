/*
 * Callback for play sources: how many there are, when they are ready, and failure text.
 */
package com.obdera.happyfish.player.callback;

/**
 * 活动功能：PlaySource接口
 */

public interface PlaySourceListener {
    void setPlaySourceCount(int playSourceCount);
    void onPlaySourceReady();       //准备完成
    void onPlaySourceFailed(String errMsg);         //准备失败
}
