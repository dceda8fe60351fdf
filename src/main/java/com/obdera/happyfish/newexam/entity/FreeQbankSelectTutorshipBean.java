/*
 * Holds a free question-bank tutorship selection: course id, subject id and course name as
 * strings, serializable for passing between components.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;

public class FreeQbankSelectTutorshipBean  implements Serializable{
    /**
     * courseEduID
     */
    private String courseEduID;
    private String eduSubjectID;

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    /**
     * The field this getter reads is declared at the bottom of the class; Java allows that, and it
     * changes nothing about how the object behaves.
     */
    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }
    /**
     * courseEduName
     */
    private String courseEduName;
}
