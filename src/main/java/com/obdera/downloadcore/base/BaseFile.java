/*
 * Serializable record of one download that the download services pass around whole. Every field
 * has a getter, and all but needQueue and showNotification have a setter, so those two keep their
 * default true after construction.
 */
package com.obdera.downloadcore.base;

import java.io.Serializable;

/**
 * One file to download: where from, where to, under which name, and its progress. The status
 * values are the ones the download services use: 0 waiting, 1 done, 2 downloading, 4 paused,
 * 5 failed, 6 finished on the app side.
 */
public class BaseFile implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored objects readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private DownloadIndex downloadIndex;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    private String displayName;
    /**
     * Starts at 0, the waiting value, until set; setDownloadStatus accepts any int, not only the
     * listed ones.
     */
    private int downloadStatus;
    private long downloadSize;
    /**
     * percent is stored separately, not computed from downloadSize and fileSize here, so keeping
     * the three consistent is up to whoever sets them.
     */
    private long fileSize;
    private int percent;
    /**
     * Queued files wait for a downloading slot; the others use the quick slot.
     */
    private boolean needQueue = true;
    /**
     * There is no setter, so it stays true for every BaseFile built through this class.
     */
    private boolean showNotification = true;

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isNeedQueue() {
        return needQueue;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * Leaves out displayName, needQueue and showNotification.
     */
    @Override
    public String toString() {
        return "BaseFile{downloadIndex=" + downloadIndex + ", downloadUrl='" + downloadUrl
                + "', downloadPath='" + downloadPath + "', fileName='" + fileName
                + "', downloadStatus=" + downloadStatus + ", downloadSize=" + downloadSize
                + ", fileSize=" + fileSize + ", percent=" + percent + "}";
    }
}
