/*
 * Holds download state shared between the download code and its callers. Static members hold the
 * task list, a map from each DownloadIndex to its FileDownloader, and atomic counters for normal
 * and quick downloads. The instance holds the running list and the foreground count. Files are
 * found by DownloadIndex equality in the task list, and updateDownloadIndex saves each queued
 * file's status under a "type/id" key. A file leaves both lists through removeRunning, while
 * clearRunning resets the running list, the downloaders and the counters at once. Fixed limits and
 * timeouts are exposed through getters.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;
import com.obdera.framework.app.AppContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载管理：任务队列、正在下载的文件、每个文件的下载器、计数和下载参数
 */
public class DownloadManager {
    /**
     * Limits are only returned through the getters below; any enforcing happens in the calling
     * code.
     */
    private static final int MAX_THREAD_COUNT = 4;
    private static final int MAX_DOWNLOADING_COUNT = 1;
    private static final int MAX_QUICK_DOWNLOAD_COUNT = 1;
    /**
     * Timeouts are in milliseconds: 15 seconds to connect and 30 seconds to read.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final int RETRY_COUNT = 3;
    private static final String NOTIFICATION_CHANNEL_ID = "download";
    /**
     * Name of the file where updateDownloadIndex saves statuses.
     */
    private static final String INDEX_PREFS_NAME = "download_index";

    private static DownloadManager instance;

    /**
     * 任务队列：等待、下载中和暂停的文件；完成、出错或被暂停的文件由 removeRunning 移出
     */
    private static final CopyOnWriteArrayList<BaseFile> taskList = new CopyOnWriteArrayList<>();

    /**
     * Keys rely on DownloadIndex's equals and hashCode, and a new downloader replaces any earlier
     * one under the same index.
     */
    private static final Hashtable<DownloadIndex, FileDownloader> fileDownloaders = new Hashtable<>();

    /**
     * Changed only through the increment and decrement methods. Unlike foregroundNum, these
     * counters have no floor at zero.
     */
    private static final AtomicInteger downloadingCount = new AtomicInteger();
    private static final AtomicInteger quickDownloadingCount = new AtomicInteger();

    /**
     * Per instance, while taskList is static; getInstance keeps one instance, so there is one of
     * each.
     */
    private final CopyOnWriteArrayList<BaseFile> runningList = new CopyOnWriteArrayList<>();

    /**
     * start() calls that still owe a startForeground
     */
    private final AtomicInteger foregroundNum = new AtomicInteger();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so callers' changes reach the manager; iterating
     * it walks a snapshot.
     */
    public static CopyOnWriteArrayList<BaseFile> getTaskList() {
        return taskList;
    }

    public static boolean isTaskListEmpty() {
        return taskList.isEmpty();
    }

    /**
     * Scans linearly and returns the first file whose index is equal, or null if none matches.
     */
    public static BaseFile getBaseFile(DownloadIndex downloadIndex) {
        if (downloadIndex == null) {
            return null;
        }
        for (BaseFile file : taskList) {
            if (downloadIndex.equals(file.getDownloadIndex())) {
                return file;
            }
        }
        return null;
    }

    /**
     * 保存索引及其文件的下载状态
     *
     * @return 写入是否成功
     */
    public static boolean updateDownloadIndex(DownloadIndex downloadIndex) {
        Context context = AppContext.getContext();
        if (downloadIndex == null || context == null) {
            return false;
        }
        BaseFile baseFile = getBaseFile(downloadIndex);
        SharedPreferences preferences = context.getSharedPreferences(INDEX_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An index with type 2 and id 15 gets the key "2/15".
        String key = downloadIndex.getType() + "/" + downloadIndex.getId();
        // A file still in the task list has its status saved, while one already removed, for
        // example by removeRunning, has its key deleted.
        if (baseFile != null) {
            editor.putInt(key, baseFile.getDownloadStatus());
        } else {
            editor.remove(key);
        }
        // Unlike the apply calls elsewhere, commit writes synchronously, which lets this method
        // report success.
        return editor.commit();
    }

    public static FileDownloader getFileDownloader(DownloadIndex downloadIndex) {
        // Hashtable throws on a null key, hence the check.
        return downloadIndex == null ? null : fileDownloaders.get(downloadIndex);
    }

    public static void putFileDownloader(FileDownloader fileDownloader) {
        // Hashtable rejects null keys and values, so such downloaders are skipped.
        if (fileDownloader != null && fileDownloader.getDownloadIndex() != null) {
            fileDownloaders.put(fileDownloader.getDownloadIndex(), fileDownloader);
        }
    }

    /**
     * 停止所有下载器
     */
    public static void stopAll() {
        // Iterates a copy so that downloaders put or cleared meanwhile do not disturb the loop.
        // Downloaders are only flagged as stopped and stay in the map.
        for (FileDownloader fileDownloader : new ArrayList<>(fileDownloaders.values())) {
            fileDownloader.setStopped(true);
        }
    }

    public boolean isRunning(BaseFile baseFile) {
        return runningList.contains(baseFile);
    }

    /**
     * Adding the same file twice keeps a single entry.
     */
    public void addRunning(BaseFile baseFile) {
        if (!runningList.contains(baseFile)) {
            runningList.add(baseFile);
        }
    }

    /**
     * 移出正在下载的文件和任务队列
     *
     * @return 该文件是否正在下载
     */
    public boolean removeRunning(BaseFile baseFile) {
        // The file leaves the task list even if it was never running.
        taskList.remove(baseFile);
        return runningList.remove(baseFile);
    }

    /**
     * Forgets every running file and count, and the downloaders, which post to the handler of the
     * service that ran them, when that service is gone.
     */
    void clearRunning() {
        // The task list is left as it is, so queued files survive.
        runningList.clear();
        fileDownloaders.clear();
        downloadingCount.set(0);
        quickDownloadingCount.set(0);
    }

    public static int getDownloadingCount() {
        return downloadingCount.get();
    }

    public static void incrementDownloadingCount() {
        downloadingCount.incrementAndGet();
    }

    public static void decrementDownloadingCount() {
        downloadingCount.decrementAndGet();
    }

    public static int getQuickDownloadingCount() {
        return quickDownloadingCount.get();
    }

    public static void incrementQuickDownloadingCount() {
        quickDownloadingCount.incrementAndGet();
    }

    public static void decrementQuickDownloadingCount() {
        quickDownloadingCount.decrementAndGet();
    }

    public int getForegroundNum() {
        return foregroundNum.get();
    }

    /**
     * Returns the new value, for example 1 after the first start.
     */
    public int incrementForegroundNum() {
        return foregroundNum.incrementAndGet();
    }

    public int decrementForegroundNum() {
        // At 0, returns 0 without decrementing, so the count never drops below zero through this
        // method.
        return foregroundNum.get() > 0 ? foregroundNum.decrementAndGet() : 0;
    }

    public static String getNotificationChannelId() {
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * 通知标题为文件的显示名
     */
    public static String getNotificationTitle(DownloadIndex downloadIndex) {
        BaseFile baseFile = getBaseFile(downloadIndex);
        // Gives "" when the file is not queued or has no display name, so the title is never null.
        return baseFile == null || baseFile.getDisplayName() == null ? "" : baseFile.getDisplayName();
    }

    public static int getMaxThreadCount() {
        return MAX_THREAD_COUNT;
    }

    public static int getMaxDownloadingCount() {
        return MAX_DOWNLOADING_COUNT;
    }

    public static int getMaxQuickDownloadCount() {
        return MAX_QUICK_DOWNLOAD_COUNT;
    }

    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public static int getReadTimeout() {
        return READ_TIMEOUT;
    }

    public static int getRetryCount() {
        return RETRY_COUNT;
    }
}
