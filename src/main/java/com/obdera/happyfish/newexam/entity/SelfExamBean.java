package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;

/**
 * What the user chose for a self-built paper (cmd 1): points, question types and how many.
 */
public class SelfExamBean implements Serializable {
    private String pointStr;
    private String questionTypes;
    private String questionNum;
    private String courseID;

    public String getPointStr() {
        return pointStr;
    }

    public String getQuestionTypes() {
        return questionTypes;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public String getCourseID() {
        return courseID;
    }
}
