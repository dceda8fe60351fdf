/*
 * Callback for live playback: status changes, error text, stream end with a normal flag, and
 * resume.
 */
package com.obdera.happyfish.player.callback;

import com.bokecc.sdk.mobile.live.DWLive;

/**
 * 活动功能：直播状态
 */

public interface LiveStatusListener {
    void onPlayStatusChanged(DWLive.PlayStatus playStatus);
    void onLiveError(String errMsg);
    void onStreamEnd(boolean isNormal);
    void onLiveResumed();
}
