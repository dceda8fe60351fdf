/*
 * Read-only response shape: a status code and message with a list of courses, each holding its
 * subjects as nested beans. With no setters, the fields can only be filled by reflection, as a
 * JSON mapper does. Lists missing from the data stay null, so callers must check getCoursesMsg and
 * getSubjectList before iterating.
 */
package com.obdera.happyfish.newexam.entity;

import java.util.List;

/**
 * 题库的课程分类：code 为 1 时 coursesMsg 是可选的辅导课程，每门带它的科目。
 */
public class QbCourseClassBean {

    private int code;
    private String msg;
    private List<CoursesMsgBean> coursesMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CoursesMsgBean> getCoursesMsg() {
        return coursesMsg;
    }

    public static class CoursesMsgBean {

        private int courseEduID;
        private String courseEduName;
        private List<SubjectListBean> subjectList;

        public int getCourseEduID() {
            return courseEduID;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }
    }

    public static class SubjectListBean {

        private int eduSubjectID;
        private String eduSubjectName;

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }
    }
}
