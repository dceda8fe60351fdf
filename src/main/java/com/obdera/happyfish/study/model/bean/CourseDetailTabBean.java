/*
 * A course detail tab whose label is the name given to the constructor, returned unchanged by
 * getName.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.home.model.bean.BaseTabBean;

/**
 * 课程详情的Tab
 */
public class CourseDetailTabBean extends BaseTabBean {

    private String name;

    public CourseDetailTabBean(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
