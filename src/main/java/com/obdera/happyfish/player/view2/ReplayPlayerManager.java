/*
 * Holds one process-wide link between the DWLiveReplay session, its replay player and a progress
 * callback. setReplayPlayer stores the player and registers the inner listener, and start hands a
 * surface to DWLiveReplay. release destroys the session, releases the player and drops the
 * callback and listener. Progress and duration reach the callback only through onProgress and
 * reportDuration, not from the listener, whose events are all ignored.
 */
package com.obdera.happyfish.player.view2;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.obdera.happyfish.player.callback.ProgressListener;

import java.util.ArrayList;
import java.util.TreeSet;

public class ReplayPlayerManager {

    private static ReplayPlayerManager instance = new ReplayPlayerManager();

    private Surface surface;
    /**
     * 进度回调
     */
    private ProgressListener progressCallback;
    /**
     * 回放播放器
     */
    private DWReplayPlayer replayPlayer;

    private ReplayPlayerManager() {
    }

    public static ReplayPlayerManager getInstance() {
        return instance;
    }

    public void setProgressCallback(ProgressListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    public DWReplayPlayer getReplayPlayer() {
        return replayPlayer;
    }

    /**
     * Registers with DWLiveReplay at once, passing the current listener. After release that
     * listener is null, since nothing here assigns it again.
     */
    public void setReplayPlayer(DWReplayPlayer replayPlayer) {
        this.replayPlayer = replayPlayer;
        bindReplayParams();
    }

    private void bindReplayParams() {
        DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();
        if (dwLiveReplay != null)
            dwLiveReplay.setReplayParams(listener, DWLiveEngine.getInstance().getContext(), replayPlayer, null);
    }

    public void start(Surface surface) {
        this.surface = surface;
        DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();
        if (dwLiveReplay != null)
            dwLiveReplay.start(surface);
    }

    public void release() {
        DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();
        if (dwLiveReplay != null)
            dwLiveReplay.onDestroy();
        // Nulling the player after release means reportDuration cannot run until a new player is
        // set.
        if (replayPlayer != null) {
            replayPlayer.release();
            replayPlayer = null;
        }
        if (progressCallback != null)
            progressCallback = null;
        if(listener != null) listener = null;
    }

    public void onProgress(int progress) {
        // Progress is dropped while no callback is set.
        if (progressCallback != null) {
            progressCallback.onProgressChanged(progress);
        }
    }

    public void reportDuration() {
        // There are no null checks, so call this only after both setProgressCallback and
        // setReplayPlayer and before release, or it throws NullPointerException. Duration is
        // reported before onProgressStart.
        progressCallback.onDurationChanged(replayPlayer.getDuration());
        progressCallback.onProgressStart();
    }

    /**
     * All handlers have empty bodies, so chat, Q&A, page and init events from the replay are
     * ignored.
     */
    private DWLiveReplayListener listener = new DWLiveReplayListener() {
        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {

        }

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {

        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> arrayList) {

        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> arrayList) {

        }

        @Override
        public void onPageChange(String s, String s1, int i, int i1) {

        }

        @Override
        public void onException(DWLiveException e) {

        }

        @Override
        public void onInitFinished() {

        }
    };
}
