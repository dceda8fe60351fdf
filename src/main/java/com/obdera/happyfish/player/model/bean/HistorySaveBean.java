/*
 * Plain data holder for a saved playback position: course, playback and user ids plus the memory
 * spot value. The fields are reachable only through getters and setters, and nothing here checks
 * the values.
 */
package com.obdera.happyfish.player.model.bean;

public class HistorySaveBean {

    private int courseId;
    private int playbackID;
    private int videoMemorySpot;
    private int uid;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getPlaybackID() {
        return playbackID;
    }

    public void setPlaybackID(int playbackID) {
        this.playbackID = playbackID;
    }

    public int getVideoMemorySpot() {
        return videoMemorySpot;
    }

    public void setVideoMemorySpot(int videoMemorySpot) {
        this.videoMemorySpot = videoMemorySpot;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
