/*
 * Groups one day's live lessons. days holds that day's label and cMap the lessons of that day,
 * each with its time, title, teacher, play state, room id and playback id. All fields are private
 * with getters only.
 */
package com.obdera.happyfish.study.model.bean;

import java.util.List;

/**
 * 一天的直播课
 */
public class CourseInfoBean {

    private String days;
    private List<CMapBean> cMap;

    public String getDays() {
        return days;
    }

    public List<CMapBean> getCMap() {
        return cMap;
    }

    public static class CMapBean {
        private String liveTime;
        private String liveName;
        private String teacherName;
        /**
         * Kept as a plain int, and this class does not define which values it can take.
         */
        private int playState;
        private String roomID;
        private String playbackID;

        public String getLiveTime() {
            return liveTime;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getPlayState() {
            return playState;
        }

        public String getRoomID() {
            return roomID;
        }

        public String getPlaybackID() {
            return playbackID;
        }
    }
}
