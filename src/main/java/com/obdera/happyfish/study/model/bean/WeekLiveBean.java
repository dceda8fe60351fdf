/*
 * Carries the data of one live session: its name, teacher, image, start, end and display times,
 * state, and the room and playback ids. It has no logic: each setter stores its value as given and
 * each getter returns it, so an unset string field reads as null.
 */
package com.obdera.happyfish.study.model.bean;

/**
 * 一周的直播
 */

public class WeekLiveBean {

    /**
     * Every time field stays a string; nothing here parses them or checks that startTime comes
     * before endTime.
     */
    private String liveTime;
    private String liveName;
    private String endTime;
    private String liveID;
    /**
     * Unlike the string fields, liveState reads as 0 until it is set, not null.
     */
    private int liveState;
    private String liveimg;
    private String playbackID;
    private String roomID;
    private String startTime;
    private String teacherName;

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLiveimg() {
        return liveimg;
    }

    public void setLiveimg(String liveimg) {
        this.liveimg = liveimg;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
