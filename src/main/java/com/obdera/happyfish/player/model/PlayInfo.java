/*
 * A mutable holder for the six login strings of a room: the IPlayInfo getters return what the
 * matching setters stored.
 */
package com.obdera.happyfish.player.model;

/**
 * Login fields of a room; PlayerActivity carries it in the Intent as JSON.
 */
public class PlayInfo implements IPlayInfo {
    /**
     * Every field stays null until its setter runs, and nothing here checks for empty or missing
     * values.
     */
    private String userId;
    private String roomId;
    private String liveId;
    private String recordId;
    private String viewerName;
    private String viewerToken;

    /**
     * No getter derives or caches anything; each returns its field as last set.
     */
    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    @Override
    public String getViewerToken() {
        return viewerToken;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}
