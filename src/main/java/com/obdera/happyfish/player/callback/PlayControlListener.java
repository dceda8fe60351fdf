/*
 * Callback with two commands from the view controls: play and pause.
 */
package com.obdera.happyfish.player.callback;

/**
 * 活动功能：视图控制
 */

public interface PlayControlListener {
    void onPlay();                      //播放视频
    void onPause();
}
