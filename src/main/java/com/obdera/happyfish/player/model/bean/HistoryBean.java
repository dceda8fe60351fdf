package com.obdera.happyfish.player.model.bean;

/**
 * One playback position as HistoryDbService saves and compares it: the course, the video, the
 * position to resume at and the time it was last changed (yyyy-MM-dd HH:mm:ss).
 */
public class HistoryBean {

    private int courseId;
    private int playbackID;
    private int videoMemorySpot;
    private String lastModifyTime;

    public int getCourseId() {
        return courseId;
    }

    public int getPlaybackID() {
        return playbackID;
    }

    public int getVideoMemorySpot() {
        return videoMemorySpot;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }
}
