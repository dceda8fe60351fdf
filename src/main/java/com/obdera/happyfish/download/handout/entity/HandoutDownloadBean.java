/*
 * A BaseFile subclass that adds handout identifiers: cware, small-list and two video ids, a
 * handout file name and URL, a download flag kept as text, and an int adapter index.
 */
package com.obdera.happyfish.download.handout.entity;

import com.obdera.downloadcore.base.BaseFile;

/**
 * A BaseFile carrying handout identifiers. Every accessor stores or returns its field
 * unchanged, with no validation or copying.
 */
public class HandoutDownloadBean extends BaseFile {
    /**
     * Each String field stays null until its setter is called.
     */
    private String cwareID;
    private String smallListID;
    private String backVideoId;
    private String cwareVideoId;
    private String jiangIiFileName;
    private String jiangIiFileUrl;
    /**
     * Held as a String rather than a boolean, so callers compare its text value, and it is null
     * until set.
     */
    private String isDownload;
    /**
     * Defaults to 0, so an index never set cannot be told apart from position 0.
     */
    private int adpterIndex;

    public String getBackVideoId() {
        return backVideoId;
    }

    public void setBackVideoId(String backVideoId) {
        this.backVideoId = backVideoId;
    }

    public String getCwareVideoId() {
        return cwareVideoId;
    }

    public void setCwareVideoId(String cwareVideoId) {
        this.cwareVideoId = cwareVideoId;
    }

    public String getJiangIiFileUrl() {
        return jiangIiFileUrl;
    }

    public void setJiangIiFileUrl(String jiangIiFileUrl) {
        this.jiangIiFileUrl = jiangIiFileUrl;
    }

    public String getJiangIiFileName() {
        return jiangIiFileName;
    }

    public void setJiangIiFileName(String jiangIiFileName) {
        this.jiangIiFileName = jiangIiFileName;
    }

    public String getSmallListID() {
        return smallListID;
    }

    public void setSmallListID(String smallListID) {
        this.smallListID = smallListID;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public int getAdpterIndex() {
        return adpterIndex;
    }

    public void setAdpterIndex(int adpterIndex) {
        this.adpterIndex = adpterIndex;
    }

}
