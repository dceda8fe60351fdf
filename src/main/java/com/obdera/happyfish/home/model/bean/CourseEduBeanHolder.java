/*
 * Gson holder for a list of course categories, read from the JSON key couseEduList and returned by
 * both getList and getCourseEduBeans.
 */
package com.obdera.happyfish.home.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseEduBeanHolder extends BaseListGsonBean<CourseEduBean> {

    /**
     * Presets code to 1, so a parsed response without a code field keeps that value.
     */
    public CourseEduBeanHolder() {
        code = 1 ;
    }

    @SerializedName("couseEduList")
    private List<CourseEduBean> courseEduBeans;

    @Override
    public List<CourseEduBean> getList() {
        return courseEduBeans;
    }

    public List<CourseEduBean> getCourseEduBeans() {
        return courseEduBeans;
    }

    public void setCourseEduBeans(List<CourseEduBean> courseEduBeans) {
        this.courseEduBeans = courseEduBeans;
    }
}
