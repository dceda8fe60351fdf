/*
 * Holds a course's id, name and image. There are no setters, so the values are only read here.
 */
package com.obdera.happyfish.study.model.bean;

/**
 * 课程
 */
public class CourseBean {

    private String courseID;
    private String courseName;
    private String courseImage;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }
}
