/*
 * Holds a course-detail header response: a response code and message, site, subject, user and
 * course ids, and per-subject statistics. According to the class comment, the statistics are
 * today's question count, the target count and a day count. Both levels implement Serializable so
 * the whole object can travel through Java serialization, for example in an Intent extra.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 今日做题数.目标做题数.遗憾天数
 */
public class CouserDetailsTopInfo implements Serializable {

    private String msg;
    /**
     * code is an int here while msg is text; an absent code reads as 0.
     */
    private int code;
    private String siteID;
    private String eduSubjectID;
    private String userID;
    private String courseID;
    /**
     * Each element must also be Serializable, or serializing this object throws
     * NotSerializableException.
     */
    private List<EduSubjectInfoBean> eduSubjectInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<EduSubjectInfoBean> getEduSubjectInfo() {
        return eduSubjectInfo;
    }

    public void setEduSubjectInfo(List<EduSubjectInfoBean> eduSubjectInfo) {
        this.eduSubjectInfo = eduSubjectInfo;
    }

    /**
     * Static nested type, so it serializes without dragging in an outer instance.
     */
    public static class EduSubjectInfoBean implements Serializable{

        /**
         * All three counters are ints that default to 0 when unset, so 0 cannot tell an absent
         * value from a real zero.
         */
        private int dayDoQuestionCount;
        private int averageDayDoQuestionCount;
        private int datediffNum;

        public int getDayDoQuestionCount() {
            return dayDoQuestionCount;
        }

        public void setDayDoQuestionCount(int dayDoQuestionCount) {
            this.dayDoQuestionCount = dayDoQuestionCount;
        }

        public int getAverageDayDoQuestionCount() {
            return averageDayDoQuestionCount;
        }

        public void setAverageDayDoQuestionCount(int averageDayDoQuestionCount) {
            this.averageDayDoQuestionCount = averageDayDoQuestionCount;
        }

        public int getDatediffNum() {
            return datediffNum;
        }

        public void setDatediffNum(int datediffNum) {
            this.datediffNum = datediffNum;
        }
    }
}
