/*
 * The list field is named getChapterList, so its getter is getGetChapterList; a list that is not
 * set stays null.
 */
package com.obdera.happyfish.newexam.entity;

import java.util.List;

/**
 * 科目的章节列表。
 */
public class ChapterListBean {

    private String courseID;
    private List<ChapterListItemBean> getChapterList;

    public String getCourseID() {
        return courseID;
    }

    public List<ChapterListItemBean> getGetChapterList() {
        return getChapterList;
    }
}
