/*
 * Holds one unfinished paper as flat fields: whose it is and which subject (userID, courseID,
 * eduSubjectID), which paper (paperViewID, bizID, bizCode), and the title, counts and time that
 * NotFinishedFragment shows in its rows. All fields are Strings except cmd, so numeric values such
 * as spendTime and the three counts are text and must be parsed before any arithmetic. Every
 * getter simply returns what its setter last stored.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * An unfinished paper as it is kept for the records screen.
 */
public class RecordUnDoneBean {
    private String userID;
    private String courseID;
    private String eduSubjectID;
    private String paperViewID;
    private String bizID;
    private String bizCode;
    private String time;
    /**
     * Kept as text, unlike the int spendTime of NewExamResultBean.
     */
    private String spendTime;
    private String completeCode;
    private String title;
    /**
     * NotFinishedFragment shows title alone when subtitle is null and "title-subtitle" otherwise,
     * so an empty subtitle still gets the dash.
     */
    private String subtitle;
    private String totalNum;
    private String toDoNum;
    private String notToDoNum;
    /**
     * The cmd it was answered under, as the store keeps it beside the bean.
     */
    private int cmd;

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

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(String completeCode) {
        this.completeCode = completeCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getToDoNum() {
        return toDoNum;
    }

    public void setToDoNum(String toDoNum) {
        this.toDoNum = toDoNum;
    }

    public String getNotToDoNum() {
        return notToDoNum;
    }

    public void setNotToDoNum(String notToDoNum) {
        this.notToDoNum = notToDoNum;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * NotFinishedFragment passes this value unchanged to PaperLauncher.launchKeepDo when the row
     * is tapped, so a bean whose cmd was never set reaches the launcher as cmd 0.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
