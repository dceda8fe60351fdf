/*
 * Holds one chapter knowledge-point entry as six plain string fields with getters and setters; it
 * does no parsing or checking.
 */
package com.obdera.happyfish.newexam.entity;

public class ChapterPointItemBean {
    /**
     * Every field, including mastery and level, is kept as raw text. Callers must parse any
     * numeric or flag value themselves, and each getter returns null until its setter has run.
     */
    private String isBizCode;
    private String mastery;
    private String chapterID;
    private String pointID;
    private String pointLevel;
    private String pointName;

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(String pointLevel) {
        this.pointLevel = pointLevel;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
