/*
 * Turns the stored play info into SDK login objects, runs the matching SDK login and passes its
 * outcome to a caller's listener. setPlayInfo stores the ids. getReplayInfo and getLiveInfo copy
 * them into fresh login objects. login picks the replay or live singleton, registers a callback
 * with those objects, then starts the login. Each listener call is guarded by a null check, so a
 * null listener still runs the login but receives nothing.
 */
package com.obdera.happyfish.player.model;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.obdera.data.CacheState;
import com.obdera.data.DataRequest;
import com.obdera.happyfish.player.callback.LoginListener;
import com.obdera.mvp.DataSource;

import io.reactivex.Observable;

public class VideoLoginModel extends DataSource implements IVideoLoginModel {

    /**
     * Source for both login objects; until setPlayInfo is called it is null, and both getters then
     * return null.
     */
    private PlayInfo playInfo;

    @Override
    protected Observable getNetData(DataRequest dataRequest) {
        return null;
    }

    @Override
    protected Observable getLocalData(DataRequest dataRequest) {
        return null;
    }

    @Override
    protected CacheState getCacheState(DataRequest dataRequest) {
        return null;
    }

    @Override
    public void login(LoginType loginType, final LoginListener listener) {
        // Any type other than REPLAY, which today means LIVE, takes the live branch; a null type
        // throws here.
        if (loginType.equals(LoginType.REPLAY)) {
            // Only the replay path reports onLoginStart; the live path goes straight to its
            // success or failure callback.
            if (listener != null)
                listener.onLoginStart();
            DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
                @Override
                public void onLogin(TemplateInfo templateInfo) {
                    if (listener != null)
                        listener.onLoginSuccess(LoginType.REPLAY);
                }

                @Override
                public void onException(DWLiveException e) {
                    // Replay failures pass the exception message, while live failures below pass
                    // its localized message.
                    if (listener != null)
                        listener.onLoginFailed(e.getMessage());
                }
            }, getReplayInfo());
            // Parameters are registered on the singleton first, so startLogin runs with the
            // listener and info given above.
            DWLiveReplay.getInstance().startLogin();
        } else {
            DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
                @Override
                public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                    if (listener != null)
                        listener.onLoginSuccess(LoginType.LIVE);
                }

                @Override
                public void onException(DWLiveException e) {
                    if (listener != null)
                        listener.onLoginFailed(e.getLocalizedMessage());
                }
            }, getLiveInfo());
            DWLive.getInstance().startLogin();
        }
    }

    @Override
    public ReplayLoginInfo getReplayInfo() {
        ReplayLoginInfo loginInfo = null;
        if (playInfo != null){
            loginInfo = new ReplayLoginInfo();
            loginInfo.setUserId(playInfo.getUserId()); // userid
            loginInfo.setRoomId(playInfo.getRoomId()); // roomid
            loginInfo.setLiveId(playInfo.getLiveId()); // liveid
            loginInfo.setRecordId(playInfo.getRecordId()); // recordid
            loginInfo.setViewerName(playInfo.getViewerName()); // 参加者名字
            loginInfo.setViewerToken(playInfo.getViewerToken()); // vt
        }

        return loginInfo;
    }

    @Override
    public LoginInfo getLiveInfo() {
        LoginInfo loginInfo = null;
        if (playInfo != null) {
            // Live login takes only room, user and viewer fields; the live and record ids are used
            // by replay alone.
            loginInfo = new LoginInfo();
            loginInfo.setRoomId(playInfo.getRoomId());
            loginInfo.setUserId(playInfo.getUserId());
            loginInfo.setViewerName(playInfo.getViewerName());
            loginInfo.setViewerToken(playInfo.getViewerToken());
        }

        return loginInfo;
    }

    @Override
    public void setPlayInfo(PlayInfo playInfo) {
        // Read only when login info is built, so it must be set before login.
        this.playInfo = playInfo;
    }

}
