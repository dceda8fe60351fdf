// Stand-in for the CC live SDK's DWLive: the live room session. Login answers on the main thread:
// a LoginInfo with a room id and a user id logs in, anything else gets a DWLiveException. The app
// opens a room only while it is live, so starting play gives the player the room's stream,
// prepares it and reports PLAYING.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.UUID;

public class DWLive {

    public enum PlayStatus {
        PLAYING, PREPARING
    }

    private static DWLive instance = new DWLive();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private DWLiveListener liveListener;
    private Context context;
    private DocView docView;
    private DWLivePlayer player;
    private TemplateInfo templateInfo;
    private RoomInfo roomInfo;
    private String stream;
    private Viewer viewer;
    private int playSource;

    public static DWLive getInstance() {
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        final LoginInfo info = loginInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())) {
                    if (listener != null) {
                        listener.onException(new DWLiveException("login info lacks a room id or a user id"));
                    }
                    return;
                }
                // A room with chat and no document; the viewer gets a fresh id.
                templateInfo = new TemplateInfo("0", "1");
                roomInfo = DWLiveEngine.getRoom(info.getRoomId());
                stream = info.getRoomId();
                viewer = new Viewer(UUID.randomUUID().toString());
                if (listener != null) {
                    listener.onLogin(templateInfo, viewer, roomInfo, new PublishInfo());
                }
            }
        });
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.liveListener = listener;
        this.context = context;
        this.docView = docView;
        this.player = player;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public void start(Surface surface) {
        if (player != null && stream != null) {
            player.setSurface(surface);
            player.setDataSource(stream);
            player.prepareAsync();
        }
        reportStatus();
    }

    public void changePlaySource(int index) {
        playSource = index;
        reportStatus();
    }

    private void reportStatus() {
        final DWLiveListener listener = liveListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (roomInfo == null) {
                    listener.onException(new DWLiveException("not logged in"));
                } else {
                    listener.onLiveStatus(PlayStatus.PLAYING);
                }
            }
        });
    }

    // The room echoes a sent message back to the sender as a public chat message.
    public void sendPublicChatMsg(final String message) {
        final DWLiveListener listener = liveListener;
        final Viewer sender = viewer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && sender != null) {
                    listener.onPublicChatMessage(new ChatMessage(sender.getId(), sender.getId(), message));
                }
            }
        });
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        liveListener = null;
        context = null;
        docView = null;
        player = null;
        templateInfo = null;
        roomInfo = null;
        stream = null;
        viewer = null;
    }
}
