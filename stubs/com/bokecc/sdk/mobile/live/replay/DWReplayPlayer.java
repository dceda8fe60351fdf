// Stand-in for the CC live SDK's DWReplayPlayer: the replay's player (ijkplayer's stand-in).
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWReplayPlayer extends IjkMediaPlayer {

    public DWReplayPlayer(Context context) {
        super();
    }
}
