/*
 * Holds a list of CourseBean entries in courseList and returns it from getList; the constructor
 * presets the inherited code field to 1.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * 我来听课
 */

public class CourseHolderBean extends BaseListGsonBean<CourseBean> {
    private List<CourseBean> courseList;


    public CourseHolderBean() {
        code = 1;
    }

    @Override
    public List<CourseBean> getList() {
        return courseList;
    }
}
