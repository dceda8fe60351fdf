/*
 * Holds the data for resuming an unfinished paper: command, user, subject, name, paper view id, an
 * unfinished marker, business code and id, and the ordered question ids. All values are strings or
 * a list of strings, with getters and setters only.
 */
package com.obdera.happyfish.newexam.entity;

import java.util.List;

public class ContinueBean {

    private String cmd;
    private String userID;
    private String eduSubjectID;
    private String name;
    private String paperViewID;
    /**
     * unfinish is text; any test of whether work remains must parse or compare it in the caller.
     */
    private String unfinish;
    private String bizCode;
    private String bizID;
    /**
     * The question id list keeps its given order and is stored by reference. The setter does not
     * copy it, and the getter returns null if it was never set.
     */
    private List<String> questionIDs;

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getBizCode() {
        return bizCode;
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

    public List<String> getQuestionIDs() {
        return questionIDs;
    }

    public void setQuestionIDs(List<String> questionIDs) {
        this.questionIDs = questionIDs;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(String unfinish) {
        this.unfinish = unfinish;
    }

}
