/*
 * Holds one live session's name, time, teacher, image and state, plus the room and playback ids
 * used to open it.
 */
package com.obdera.happyfish.home.model.bean;

/**
 * 直播
 */
public class LiveBean {

    private String liveName;
    private String liveTime;
    private String teacherName;
    private String liveimg;
    /**
     * 1 is live now, 2 not started, 3 replay ready, 4 replay not yet made, as the live list's
     * click handler reads them.
     */
    private int liveState;
    private String roomID;
    private String playbackID;

    public String getLiveName() {
        return liveName;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLiveimg() {
        return liveimg;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getPlaybackID() {
        return playbackID;
    }
}
