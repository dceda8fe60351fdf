/*
 * Holds one chapter's id, name and isBizCode flag, all kept as text with read-only getters, as
 * items of ChapterListBean.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * 一个章节。isBizCode 为 "1" 时本章可完整练习。
 */
public class ChapterListItemBean {

    private String chapterID;
    private String chapterName;
    private String isBizCode;

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getIsBizCode() {
        return isBizCode;
    }
}
