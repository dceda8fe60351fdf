/*
 * Holds one process-wide bridge between the DWLive live session and the player screen's callbacks.
 * setPlayer stores the player and registers the inner DWLiveListener with DWLive. start passes a
 * surface to DWLive, and release tears the session down and drops every callback. The listener
 * forwards status, stream end, chat, private chat, kick-out, init and ban events to whichever
 * callback is set at that moment, and ignores the rest. So callbacks may be swapped at any time,
 * and events after release are dropped.
 */
package com.obdera.happyfish.player.view2;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.callback.ChatListener;
import com.obdera.happyfish.player.callback.LiveStatusListener;
import com.obdera.happyfish.player.callback.PlayControlListener;
import com.obdera.happyfish.player.callback.PlaySourceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayerManager {

    /**
     * Created eagerly when the class loads, together with its liveListener; the private
     * constructor keeps it the only instance.
     */
    private static LivePlayerManager instance = new LivePlayerManager();

    private PlayControlListener controllerCallback;
    private LiveStatusListener stateCallback;
    private PlaySourceListener sourceCallback;
    private ChatListener chatCallback;
    private DWLivePlayer player;
    private DocView docView;

    private LivePlayerManager() {
    }

    public static LivePlayerManager getInstance() {
        return instance;
    }

    /**
     * Each setter only stores the reference. The callback stays held until release or a later set
     * replaces it, so a screen that sets one should release or overwrite it when it goes away.
     */
    public void setChatCallback(ChatListener chatCallback) {
        this.chatCallback = chatCallback;
    }

    public void setSourceCallback(PlaySourceListener callback) {
        this.sourceCallback = callback;
    }

    public void setStateCallback(LiveStatusListener stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setControllerCallback(PlayControlListener controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    /**
     * Set the player before start: the player and listener reach DWLive only through this call,
     * while start passes just the surface. Calling it again registers again with the new player.
     */
    public void setPlayer(DWLivePlayer player) {
        this.player = player;
        bindListener();
    }

    /**
     * 绑定播放监听
     */
    private void bindListener() {
        // Registration uses the engine's context, not a screen context.
        DWLive dwLive = DWLive.getInstance();
        // With no DWLive instance, nothing is registered.
        if (dwLive != null)
            dwLive.setDWLivePlayParams(liveListener, DWLiveEngine.getInstance().getContext(), docView, player);
    }

    /**
     * 是否显示聊天室
     */
    public boolean isChatVisible() {
        DWLive dwlive = DWLive.getInstance();
        // Visible only when DWLive, its template info and the template's pdf view are all present
        // and the chat view flag is "1". For example, a template with chat view "1" but no pdf
        // view gives false.
        return dwlive != null && dwlive.getTemplateInfo() != null && dwlive.getTemplateInfo().getPdfView() != null
                ? "1".equals(dwlive.getTemplateInfo().getChatView()) : false;
    }

    /**
     * 同步播放状态
     */
    public void setPlayingState(boolean isPlaying) {
        // With no controller callback the state change is dropped; true maps to onPlay and false
        // to onPause.
        if (controllerCallback == null)
            return;
        if (isPlaying) {
            controllerCallback.onPlay();
        } else {
            controllerCallback.onPause();
        }
    }

    /**
     * 播放直播
     */
    public void start(Surface surface) {
        // Does nothing if DWLive has no instance; the surface is not kept here.
        DWLive dwLive = DWLive.getInstance();
        if (dwLive != null) {
            dwLive.start(surface);
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // DWLive is destroyed first, then the callbacks are cleared and the player is released and
        // nulled. A later setPlayer is therefore needed before the next start.
        DWLive dwLive = DWLive.getInstance();
        if (dwLive != null)
            dwLive.onDestroy();
        if (controllerCallback != null)
            controllerCallback = null;
        if (chatCallback != null)
            chatCallback = null;
        // The player is nulled right after release, so a second release call skips it.
        if (player != null) {
            player.release();
            player = null;
        }

        if (sourceCallback != null)
            sourceCallback = null;
        if (stateCallback != null)
            stateCallback = null;
    }

    /**
     * Each handler reads the current callback field at event time and returns if it is null.
     * Handlers with empty bodies drop those events.
     */
    DWLiveListener liveListener = new DWLiveListener() {
        @Override
        public void onQuestion(Question question) {

        }

        @Override
        public void onPublishQuestion(String s) {

        }

        @Override
        public void onAnswer(Answer answer) {

        }

        @Override
        public void onLiveStatus(DWLive.PlayStatus playStatus) {
            if (stateCallback != null)
                stateCallback.onPlayStatusChanged(playStatus);
        }

        // The flag is passed on unchanged.
        @Override
        public void onStreamEnd(boolean isNormal) {
            if (stateCallback != null)
                stateCallback.onStreamEnd(isNormal);
        }

        @Override
        public void onHistoryChatMessage(ArrayList<ChatMessage> arrayList) {
            // History arrives as one list and is passed on whole, not message by message.
            if (chatCallback == null) return;
            chatCallback.addChatMessages(arrayList);
        }

        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {
            if (chatCallback == null) return;
            chatCallback.addChatMessage(chatMessage);
        }

        @Override
        public void onPrivateQuestionChatMessage(ChatMessage chatMessage) {

        }

        @Override
        public void onPrivateAnswerChatMessage(ChatMessage chatMessage) {

        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            // A silenced user's message is handed over for removal rather than shown.
            if (chatCallback == null) return;
            chatCallback.removeChatMessage(chatMessage);
        }

        @Override
        public void onUserCountMessage(int i) {

        }

        @Override
        public void onPageChange(String s, String s1, int i, int i1) {

        }

        @Override
        public void onNotification(String s) {

        }

        @Override
        public void onSwitchSource(String s) {

        }

        @Override
        public void onSwitchVideoDoc(boolean b) {

        }

        @Override
        public void onBroadcastMsg(String s) {

        }

        @Override
        public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> arrayList) {

        }

        @Override
        public void onInformation(String s) {

        }

        @Override
        public void onPrivateChat(PrivateChatInfo privateChatInfo) {
            if (chatCallback == null) return;
            chatCallback.addPrivateChat(privateChatInfo);
        }

        @Override
        public void onPrivateChatSelf(PrivateChatInfo privateChatInfo) {
            // The viewer's own private messages take the same path as the ones received.
            if (chatCallback == null) return;
            chatCallback.addPrivateChat(privateChatInfo);
        }

        @Override
        public void onException(DWLiveException e) {

        }

        // The quality list is not used; only the source count reaches the callback.
        @Override
        public void onInitFinished(int playSourceCount, List<QualityInfo> list) {
            // Returns early unless there is both a source callback and room info. The count is
            // forwarded after the source is ready.
            if (sourceCallback == null || DWLive.getInstance().getRoomInfo() == null) return;
            sourceCallback.onPlaySourceReady();
            sourceCallback.setPlaySourceCount(playSourceCount);
        }

        @Override
        public void onKickOut(int i) {
            if (sourceCallback == null) return;
            // The kick-out code is not passed on; the screen gets a fixed localized text through
            // the failure path.
            sourceCallback.onPlaySourceFailed(AppContext.getContext().getString(R.string.player_kick_out));
        }

        @Override
        public void onLivePlayedTime(int i) {

        }

        @Override
        public void onLivePlayedTimeException(Exception e) {

        }

        @Override
        public void isPlayedBack(boolean b) {

        }

        @Override
        public void onStatisticsParams(Map<String, String> map) {

        }

        @Override
        public void onCustomMessage(String s) {

        }

        @Override
        public void onBanStream(String reason) {
            // A ban is reported as a live error with its reason, and the matching unban as
            // onLiveResumed.
            if (stateCallback != null)
                stateCallback.onLiveError(reason);
        }

        @Override
        public void onUnbanStream() {
            if (stateCallback != null)
                stateCallback.onLiveResumed();
        }

        @Override
        public void onAnnouncement(boolean b, String s) {

        }

        @Override
        public void onRollCall(int i) {

        }

        @Override
        public void onStartLottery(String s) {

        }

        @Override
        public void onLotteryResult(boolean b, String s, String s1, String s2) {

        }

        @Override
        public void onStopLottery(String s) {

        }

        @Override
        public void onVoteStart(int i, int i1) {

        }

        @Override
        public void onVoteStop() {

        }

        @Override
        public void onVoteResult(JSONObject jsonObject) {

        }

        @Override
        public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {

        }

        @Override
        public void onQuestionnaireStop(String s) {

        }

        @Override
        public void onQuestionnaireStatis(QuestionnaireStatisInfo questionnaireStatisInfo) {

        }

        @Override
        public void onExeternalQuestionnairePublish(String s, String s1) {

        }
    };
}
