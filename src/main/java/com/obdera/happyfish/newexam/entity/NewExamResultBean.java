/*
 * Holds one paper submission as plain state: request fields set before sending, the answered
 * question list, and score and count fields that callers fill in and read back. No method checks
 * or derives anything. Each getter returns what the matching setter last stored, and a field never
 * set keeps its Java default (null, 0 or false). Many fields have only a setter, so this class
 * writes them but never reads them back. As a Serializable type, the whole object, including the
 * question list, can go through Java serialization.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A submitted paper: the signed request fields, the questions with the user's answers, and the
 * scores worked out on the device.
 */
public class NewExamResultBean implements Serializable {
    private String eduSubjectID;
    private boolean free;
    /**
     * cmd is a String here but an int in RecordUnDoneBean, so moving a record between the two
     * needs a conversion such as String.valueOf or Integer.parseInt.
     */
    private String cmd;
    private String paperViewID;
    private String bizCode;
    private String bizID;
    private String paperName;
    private String paperTime;
    private String courseID;
    /**
     * siteID is the only identifier kept as an int; the other IDs here are Strings.
     */
    private int siteID;
    private String appFlag;
    private String time;
    private String completeTime;
    private String platformSource;
    private String version;
    private String userID;
    private String ltime;
    private String pkey;
    private String completeCode;
    /**
     * Declared as ArrayList, not List, so the setter takes only that class. Java serialization
     * also writes each element, so the question type must be Serializable or writing a non-empty
     * list throws NotSerializableException.
     */
    private ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions;
    /**
     * totalScore is text while quesTotalScore and examScore are floats. Nothing here parses or
     * compares them, so keeping them consistent is up to the caller.
     */
    private String totalScore;
    private int correctNum;
    private int errorNum;
    private float examScore;
    /**
     * Stored as given and not computed from correctNum and errorNum, so a caller that changes
     * those counts must set it again.
     */
    private double rightRate;
    /**
     * An int here but a String in RecordUnDoneBean, so copying it between the two needs a
     * conversion.
     */
    private int spendTime;
    private int doQuesTotalNum;
    private float quesTotalScore;
    private String title;
    private String subtitle;
    private String totalNum;
    private String toDoNum;
    private String notToDoNum;

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setCompleteCode(String completeCode) {
        this.completeCode = completeCode;
    }

    public void setQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        this.questions = questions;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getDoQuesTotalNum() {
        return doQuesTotalNum;
    }

    public void setDoQuesTotalNum(int doQuesTotalNum) {
        this.doQuesTotalNum = doQuesTotalNum;
    }

    public float getQuesTotalScore() {
        return quesTotalScore;
    }

    public void setQuesTotalScore(float quesTotalScore) {
        this.quesTotalScore = quesTotalScore;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setToDoNum(String toDoNum) {
        this.toDoNum = toDoNum;
    }

    public void setNotToDoNum(String notToDoNum) {
        this.notToDoNum = notToDoNum;
    }
}
