/*
 * Carries a course's name, cover and detail text plus its lessons grouped by day, and exposes that
 * list through the base class's getList so list handling written for the base type can read it.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * 课程信息：课程名、封面、详情和按天分组的直播课
 */
public class CourseInfoHolderBean extends BaseListGsonBean<CourseInfoBean> {

    private String courseName;
    private String courseImage;
    private String courseDetail;
    private List<CourseInfoBean> courseInfoList;

    public CourseInfoHolderBean() {
        // The inherited code field starts at 1 when the object is constructed.
        code = 1;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

    @Override
    public List<CourseInfoBean> getList() {
        // Returns courseInfoList as stored, which is null if it was never filled.
        return courseInfoList;
    }
}
