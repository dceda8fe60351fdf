package com.obdera.dldownload.download.down;

/**
 * Lives as long as one DownloadService: start clears what an earlier service left counted as
 * running, stop ends every download of this one, so the next start() begins with free slots.
 */
public class DownloadTaskManager {
    private final DownloadService service;

    public DownloadTaskManager(DownloadService service) {
        this.service = service;
    }

    public void start() {
        DownloadManager.getInstance().clearRunning();
    }

    public void stop() {
        DownloadManager.stopAll();
        DownloadManager.getInstance().clearRunning();
    }
}
