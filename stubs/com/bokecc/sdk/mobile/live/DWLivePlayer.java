// Stand-in for the CC live SDK's DWLivePlayer: the live room's player (ijkplayer's stand-in).
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLivePlayer extends IjkMediaPlayer {

    public DWLivePlayer(Context context) {
        super();
    }
}
