/*
 * Course category entry that Gson fills from courseEduID and courseEduName. As a tab bean its
 * title is the category name, and its ID selects the content of that tab's page.
 */
package com.obdera.happyfish.home.model.bean;

import com.google.gson.annotations.SerializedName;

public class CourseEduBean extends BaseTabBean {

    @SerializedName("courseEduID")
    private String eduID;

    @SerializedName("courseEduName")
    private String eduName;

    public String getEduID() {
        return eduID;
    }

    public void setEduID(String eduID) {
        this.eduID = eduID;
    }

    public String getEduName() {
        return eduName;
    }

    public void setEduName(String eduName) {
        this.eduName = eduName;
    }

    @Override
    public String getName() {
        return eduName;
    }
}
