package com.obdera.happyfish.download;

import com.obdera.core.util.log.Logger;
import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's download list. DownloadCenterService sets each file's status, size and percent from
 * the download broadcasts and hands the file here: 2 downloading, 4 stopped or failed, 6 finished.
 */
public class DownloadManager {
    public static final DownloadManager manager = new DownloadManager();

    private final CopyOnWriteArrayList<BaseFile> downloadList = new CopyOnWriteArrayList<>();

    public List<BaseFile> getDownloadList() {
        return downloadList;
    }

    public BaseFile findFile(DownloadIndex downloadIndex) {
        if (downloadIndex == null) {
            return null;
        }
        for (BaseFile file : downloadList) {
            if (downloadIndex.equals(file.getDownloadIndex())) {
                return file;
            }
        }
        return null;
    }

    /**
     * Keeps the given file as the list's entry for its index.
     */
    private void keep(BaseFile file) {
        BaseFile known = findFile(file.getDownloadIndex());
        if (known == null) {
            downloadList.add(file);
        } else if (known != file) {
            downloadList.set(downloadList.indexOf(known), file);
        }
    }

    public void updateProgress(BaseFile file) {
        keep(file);
    }

    public void updateProgressAndFinish(BaseFile file) {
        keep(file);
        Logger.log(DownloadLog.TAG, "download finished: " + file);
    }

    public void setFailed(BaseFile file) {
        file.setDownloadStatus(4);
        keep(file);
    }

    public void onError(BaseFile file, int errorType) {
        Logger.log(DownloadLog.TAG, "download error " + errorType + ": " + file);
        setFailed(file);
    }

    /**
     * Every file not finished yet is stopped.
     */
    public void stopAll() {
        for (BaseFile file : downloadList) {
            if (file.getDownloadStatus() != 6) {
                file.setDownloadStatus(4);
            }
        }
    }

    /**
     * True when no file waits (0) or downloads (2).
     */
    public boolean isAllFinished() {
        for (BaseFile file : downloadList) {
            if (file.getDownloadStatus() == 0 || file.getDownloadStatus() == 2) {
                return false;
            }
        }
        return true;
    }
}
