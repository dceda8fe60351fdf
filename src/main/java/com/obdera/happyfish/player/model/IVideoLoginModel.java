/*
 * Logs in to a live or replay session with login info built from stored play info, and reports the
 * result through a listener.
 */
package com.obdera.happyfish.player.model;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.obdera.happyfish.player.callback.LoginListener;

public interface IVideoLoginModel {
    void login(LoginType loginType, LoginListener loginListener);

    ReplayLoginInfo getReplayInfo();

    LoginInfo getLiveInfo();

    void setPlayInfo(PlayInfo info);
}
