// Stand-in for the CC live SDK's DWLiveReplay: the replay session. Login answers on the main
// thread: a ReplayLoginInfo with a room id and a user id logs in, anything else gets a
// DWLiveException. Starting gives the player the recording as its source, with its length, and
// prepares it.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveReplay {

    private static DWLiveReplay instance = new DWLiveReplay();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private DWLiveReplayListener replayListener;
    private Context context;
    private DWReplayPlayer player;
    private DocView docView;
    private RoomInfo roomInfo;
    private String recording;
    private float speed = 1f;

    public static DWLiveReplay getInstance() {
        return instance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener listener = loginListener;
        final ReplayLoginInfo info = loginInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())) {
                    if (listener != null) {
                        listener.onException(new DWLiveException("login info lacks a room id or a user id"));
                    }
                    return;
                }
                roomInfo = DWLiveEngine.getRoom(info.getRoomId());
                recording = info.getRoomId() + "/" + info.getRecordId();
                if (listener != null) {
                    listener.onLogin(new TemplateInfo("0", "1"));
                }
            }
        });
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player, DocView docView) {
        this.replayListener = listener;
        this.context = context;
        this.player = player;
        this.docView = docView;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void start(Surface surface) {
        final DWLiveReplayListener listener = replayListener;
        if (recording == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onException(new DWLiveException("not logged in"));
                    }
                }
            });
            return;
        }
        if (player != null) {
            player.setSurface(surface);
            player.setSpeed(speed);
            player.setDataSource(recording);
            player.setDuration(DWLiveEngine.getRecordingLength(recording));
            player.prepareAsync();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitFinished();
                }
            }
        });
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        replayListener = null;
        context = null;
        player = null;
        docView = null;
        roomInfo = null;
        recording = null;
        speed = 1f;
    }
}
