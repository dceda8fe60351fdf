/*
 * Nothing in the class sets its three fields, so they stay null unless filled by reflection, as
 * JSON mappers do.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * 一套历年真题试卷。
 */
public class OverYearListBean {

    private String code;
    private String paperViewID;
    private String paperName;

    public String getCode() {
        return code;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public String getPaperName() {
        return paperName;
    }
}
