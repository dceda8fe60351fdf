/*
 * Wraps only the getChapterPoints list, read through getGetChapterPoints; it stays null when not
 * set.
 */
package com.obdera.happyfish.newexam.entity;

import java.util.List;

/**
 * 一个章节下的知识点。
 */
public class ChapterPointBean {

    private List<ChapterPointItemBean> getChapterPoints;

    public List<ChapterPointItemBean> getGetChapterPoints() {
        return getChapterPoints;
    }
}
