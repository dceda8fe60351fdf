/*
 * Runs queued file downloads in a background Android service. The service takes tasks from the
 * shared task list in DownloadManager and keeps two caps on concurrency, one for queued files and
 * one for quick files, while reporting each task's state through local broadcasts and
 * notifications. onStartCommand posts message 1 to a private handler thread, and
 * handleDownloadMessage turns each message into a scheduling or status step, so those steps run
 * one at a time on that thread. checkDownloadNext starts at most one file per pass through
 * startDownloadFile, which hands the same handler to a FileDownloader; progress (5), completion
 * (8) and error (-1) maps arrive back as messages. Pause and stop commands come in as local
 * broadcasts, and network changes can cancel everything. When a task finishes or pauses,
 * removeCompleteFile lowers the matching DownloadManager counter, message 100 schedules the next
 * file, and message 101 stops the service once no task is left active.
 */
package com.obdera.dldownload.download.down;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import android.support.v4.content.LocalBroadcastManager;

import com.obdera.dldownload.R;
import com.obdera.dldownload.download.DownloadSettings;
import com.obdera.dldownload.download.util.StorageHelper;
import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;
import com.obdera.downloadcore.base.DownloadNotificationHelper;
import com.obdera.framework.app.AppContext;
import com.obdera.framework.core.util.CollectionUtil;
import com.obdera.framework.core.util.DownloadUtil;
import com.obdera.framework.core.util.ForegroundUtil;
import com.obdera.storage.NetworkUtil;
import com.obdera.framework.core.util.SafeHandler;
import com.obdera.storage.StorageUtils;
import com.obdera.base.common.util.StringUtils;
import com.obdera.core.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName DownloadService
 * @Description 下载服务
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * 最大下载线程数
     */
    private int maxDownloadThreads = 4;
    /**
     * 同时下载的文件数
     */
    private int maxDownloadingCount = 1;

    /**
     * 优先下载的文件数
     */
    private int quickDownloadCount = 1;

    /**
     * 标记位，是否已经请求停止服务
     */
    private boolean stopRequested = false;

    /**
     * Set to this service in onCreate and passed to each FileDownloader it creates.
     */
    private Context context;

    /**
     * 下载通知
     */
    private DownloadNotificationHelper notificationHelper;

    /**
     * 通知id列表
     */
    private Hashtable<DownloadIndex, Integer> notificationIds;

    /**
     * 广播接收器
     */
    private CommandReceiver commandReceiver;

    /**
     * 本地广播的一个管理器
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Created and started in onCreate, then stopped and cleared in onDestroy.
     */
    private DownloadTaskManager taskManager;

    /**
     * Single background thread whose looper backs downloadHandler, so scheduling and status
     * messages are handled one after another.
     */
    private HandlerThread handlerThread;

    /**
     * Created at the end of onCreate; every later step posts its what codes (1, 4, 5, 8, -1, 100,
     * 101, 102) here.
     */
    private SafeHandler downloadHandler;

    /**
     * 持有service的弱引用
     */
    private static WeakReference<DownloadService> instance;

    /**
     * 网络断开或移动网络禁止下载时取消所有下载
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Runs on each connectivity change and cancels all tasks when there is no network, or when
        // the network is not WiFi and the WiFi-only setting is on.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean mobileBlocked = isMobileDataBlocked();
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext()) || mobileBlocked) {
                cancelAllDownload();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // 目前不需要绑定功能，所以返回null
        return null;
    }

    /**
     * Sets up the notification helper, task manager, limits, receivers and handler thread, in an
     * order that puts the handler last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationHelper = DownloadNotificationHelper.create(context, DownloadManager.getNotificationChannelId(),
                getString(R.string.download_notification_title), R.mipmap.ic_launcher);
        // start() uses startForegroundService on O and later, so the service must call
        // startForeground once; it then drops the foreground state at once and pays back the
        // counter that start() raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            promoteToForeground();
            decrementForegroundNum();
        }

        // 初始化任务管理器
        initTaskManager();

        instance = new WeakReference<>(this);

        Logger.info(TAG, "onCreate");
        commandReceiver = new CommandReceiver();
        notificationIds = new Hashtable<DownloadIndex, Integer>();
        // 初始化控制参数
        DownloadManager.getInstance();
        // The limits are read only here, so a change in DownloadManager takes effect only in a
        // newly created service.
        maxDownloadThreads = DownloadManager.getMaxThreadCount();
        maxDownloadingCount = DownloadManager.getMaxDownloadingCount();
        quickDownloadCount = DownloadManager.getMaxQuickDownloadCount();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        registerReceivers();
        // The callback sends every message from this looper to handleDownloadMessage.
        handlerThread = new HandlerThread("download_handler_thread");
        handlerThread.start();
        downloadHandler = new SafeHandler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleDownloadMessage(msg);
            }
        });
    }

    /**
     * The null check keeps a second call from creating or starting another manager.
     */
    private void initTaskManager() {
        if (taskManager == null) {
            taskManager = new DownloadTaskManager(this);
            taskManager.start();
        }
    }

    /**
     * The manager is stopped if present and then always dropped, so initTaskManager can build a
     * fresh one later.
     */
    private void releaseTaskManager() {
        if (taskManager != null) {
            taskManager.stop();
        }
        taskManager = null;
    }

    /**
     * cancelAllDownload runs first, while the handler thread is still alive, because pauseAllTasks
     * posts to it; the receivers are unregistered and the thread is quit after that.
     */
    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        cancelAllDownload();
        // 释放本地广播和网络变化的监听事件
        localBroadcastManager.unregisterReceiver(commandReceiver);
        unregisterReceiver(networkReceiver);

        quitHandlerThread();
        releaseTaskManager();

        commandReceiver = null;
        networkReceiver = null;
        super.onDestroy();
    }

    /**
     * Only lowers the shared counter on O and later, which matches start(), where it is raised
     * only on those versions.
     */
    private void decrementForegroundNum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debug(TAG, "decrementForegroundNum start num: " + DownloadManager.getInstance().decrementForegroundNum());
        }
    }

    /**
     * Download commands come through the in-process LocalBroadcastManager, while connectivity
     * changes need a system receiver registered on the service.
     */
    private void registerReceivers() {
        // 注册下载命令的本地广播
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.obdera.frame.downloadUpdate");
        localBroadcastManager.registerReceiver(commandReceiver, commandFilter);

        // 注册网络变化监听
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    final class CommandReceiver extends BroadcastReceiver {
        /**
         * cmd 4 pauses the listed tasks, or every task when the list is missing or empty; cmd 100
         * stops the service; any other value, including the default -1 when the extra is absent,
         * is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                case 4:
                    handleDownloadIndexCmd(intent);
                    break;
                case 100:
                    handleStopServiceCmd(intent);
                    break;
            }
        }
    }

    /**
     * Promotion only happens while a startForegroundService call from start() is still owed, that
     * is, while the counter is above zero, and only when ForegroundUtil allows it;
     * START_NOT_STICKY tells the system not to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DownloadManager.getInstance().getForegroundNum() > 0 && ForegroundUtil.shouldStartForeground()) {
            promoteToForeground();
            decrementForegroundNum();
        }
        requestCheckDownload(intent);
        return Service.START_NOT_STICKY;
    }

    /**
     * Uses id 1000 and the helper's foreground notification, then removes it right away with
     * stopForeground(true); any exception is printed and swallowed, so the caller goes on either
     * way.
     */
    private void promoteToForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground(1000, notificationHelper.getForegroundNotification());
                stopForeground(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Once a stop has been requested, new start commands schedule nothing; otherwise message 1
     * asks the handler thread to look for a file to start.
     */
    private void requestCheckDownload(Intent intent) {
        if (stopRequested) {
            return;
        }
        downloadHandler.sendEmptyMessage(1);
    }

    /**
     * quitSafely exists only from API 18, so older devices fall back to quit.
     */
    private void quitHandlerThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlerThread.quitSafely();
        } else {
            handlerThread.quit();
        }
    }

    /**
     * A task counts as idle when its status is 0, 1, 4 or 5, and null entries are skipped. The
     * service stops only when every task is idle or the list is null or empty. For example,
     * statuses [1, 4] stop it, while [1, 2] keep it running.
     */
    private void stopServiceIfIdle() {
        CopyOnWriteArrayList<BaseFile> taskList = DownloadManager.getTaskList();
        boolean allDownloadCompleted = true;
        if (taskList != null && !taskList.isEmpty()) {
            for (BaseFile item : taskList) {
                if (item == null) {
                    continue;
                }
                if (1 != item.getDownloadStatus()
                        && 5 != item.getDownloadStatus()
                        && 4 != item.getDownloadStatus()
                        && 0 != item.getDownloadStatus()) {
                    allDownloadCompleted = false;
                    break;
                }
            }
        }
        // 所有任务已完成或已停止下载时结束掉下载服务
        if (allDownloadCompleted) {
            stopSelf();
        }
    }

    /**
     * Returns false for every message. Codes not listed here are ignored. Codes 1 and 100 lead to
     * the same scheduling pass.
     */
    public boolean handleDownloadMessage(Message msg) {
        switch (msg.what) {
            // 下载完成
            case 8:
                onDownloadComplete(msg.obj);
                break;
            // 下载出错
            case -1:
                onDownloadError(msg.obj);
                break;
            // 下载进度更新
            case 5:
                onDownloadingUpdate(msg.obj);
                break;
            // 暂停指定任务
            case 4:
                pauseDownloads(msg.obj);
                break;
            // 检查并开始下一个下载
            case 1:
            case 100:
                checkDownloadNext();
                break;
            // 没有可开始的任务时检查是否结束服务
            case 101:
                stopServiceIfIdle();
                break;
            // 暂停所有任务
            case 102:
                pauseAllTasks();
                break;
        }
        return false;
    }

    /**
     * Marks every task that has an index as paused (4), saves that status and broadcasts the
     * pause, passing the sizes from its BaseFile. This path leaves the running set and the
     * counters alone. It then posts 101 so the service can stop if nothing is active.
     */
    private void pauseAllTasks() {
        CopyOnWriteArrayList<BaseFile> taskList = DownloadManager.getTaskList();
        for (BaseFile file : taskList) {
            if (file != null) {
                DownloadIndex downloadIndex = file.getDownloadIndex();
                if (downloadIndex != null) {
                    removeNotification(downloadIndex);
                    // 更新数据库
                    updateIndexStatus(downloadIndex, 4);
                    broadcastTaskUpdate(downloadIndex, 4, 1009,
                            file.getDownloadSize(), file.getFileSize(), file.getPercent());
                }
            }
        }
        downloadHandler.sendEmptyMessage(101);
    }

    /**
     * Cancels the shown notification and drops its id from notificationIds; an index with no
     * stored id is left alone.
     */
    private void removeNotification(DownloadIndex downloadIndex) {
        if (downloadIndex == null) return;
        Integer notifyId = notificationIds.get(downloadIndex);
        if (notifyId != null) {
            notificationHelper.cancel(notifyId);
            notificationIds.remove(downloadIndex);
        }
    }

    /**
     * Expects the Map that requestPause builds, with an ArrayList under "downloadIndex"; a null,
     * non-Map or empty payload does nothing. Each listed task has its notification cancelled, its
     * status set to 4 and saved, and a pause broadcast sent with sizes taken from its BaseFile, or
     * zeros if it is gone. removeCompleteFile then frees its slot, and message 100 afterwards lets
     * queued files take the freed slots.
     */
    private synchronized void pauseDownloads(Object objs) {
        if (objs == null) return;
        ArrayList<DownloadIndex> downloadIndexList = null;
        try {
            if (objs != null && objs instanceof Map) {
                Map indexMap = (Map) objs;
                downloadIndexList = (ArrayList<DownloadIndex>) indexMap.get("downloadIndex");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (CollectionUtil.isEmpty(downloadIndexList)) {
            return;
        }

        for (DownloadIndex downloadIndex : downloadIndexList) {
            if (downloadIndex == null) continue;
            Logger.info(TAG, "downloadPause downloadIndex: " + (downloadIndex != null ? downloadIndex.toString() : ""));
            Integer notifyId = notificationIds.get(downloadIndex);
            if (notifyId != null) {
                notificationHelper.cancel(notifyId);
            }
            // 更新数据库
            updateIndexStatus(downloadIndex, 4);

            BaseFile baseFile = DownloadManager.getBaseFile(downloadIndex);
            long downloadSize = baseFile != null ? baseFile.getDownloadSize() : 0L;
            long fileSize = baseFile != null ? baseFile.getFileSize() : 0L;
            int percent = baseFile != null ? baseFile.getPercent() : 0;

            broadcastTaskUpdate(downloadIndex, 4, 1009, downloadSize, fileSize, percent);
            // 暂停的文件移出队列并让出下载位
            removeCompleteFile(downloadIndex, 4);
        }
        // 检查队列里是否有等待中的文件，有则开始下载
        downloadHandler.sendEmptyMessage(100);
    }

    /**
     * Starts at most one file per call and stops scanning after the first success; other free
     * slots are filled by later 1 or 100 messages. When nothing was started and the caps were not
     * hit during the scan, message 101 asks whether the service can stop.
     */
    private synchronized void checkDownloadNext() {
        Logger.info(TAG, "checkDownloadNextStatus start check currentDownloadingCount: " + DownloadManager.getDownloadingCount()
                + " quickDownloadCount: " + DownloadManager.getMaxQuickDownloadCount());
        if (stopRequested) {
            return;
        }
        // The pass is skipped only when both pools are full. With limits of 1 and 1, one queued
        // file running and no quick file, it goes on, and startDownloadFile then refuses queued
        // files but accepts a quick one.
        if (DownloadManager.getDownloadingCount() >= maxDownloadingCount
                && DownloadManager.getQuickDownloadingCount() >= quickDownloadCount) {
            return;
        }
        boolean scheduled = false;
        CopyOnWriteArrayList<BaseFile> taskList = DownloadManager.getTaskList();
        Logger.info(TAG, "checkDownloadNextStatus start currentDownloadingCount: " + DownloadManager.getDownloadingCount()
                + " quickDownloadCount: " + DownloadManager.getQuickDownloadingCount()
                + " taskSize: " + CollectionUtil.size(taskList));
        if (taskList != null && !taskList.isEmpty()) {
            for (BaseFile item : taskList) {
                if (stopRequested) {
                    break;
                }
                // 已有的下载线程已经全部使用, 不需要再尝试添加新下载项
                if (stopRequested
                        || DownloadManager.getDownloadingCount() >= maxDownloadingCount
                        && DownloadManager.getQuickDownloadingCount() >= quickDownloadCount) {
                    scheduled = true;
                    break;
                }
                // Files already running are skipped. A false result from startDownloadFile, from a
                // full pool, bad input or a lack of space, moves the scan on to the next item.
                if (item != null && !DownloadManager.getInstance().isRunning(item)
                        && startDownloadFile(item)) {
                    scheduled = true;
                    Logger.info(TAG, "checkDownloadNextStatus start baseFile: " + item.toString());
                    break;
                }
            }
        }

        if (!scheduled) {
            downloadHandler.sendEmptyMessage(101);
        }
    }

    /**
     * 开始下载任务
     * 在此方法中进行文件空间和目录的判断，包含队列判断
     */
    private synchronized boolean startDownloadFile(BaseFile baseFile) {
        // Returns true only after a FileDownloader has started; each false return before the
        // running set is touched leaves the counters unchanged.
        if (baseFile == null || baseFile.getDownloadIndex() == null) {
            return false;
        }
        // Files that need the queue count against maxDownloadingCount, and all others against
        // quickDownloadCount.
        if (baseFile.isNeedQueue()) {
            if (DownloadManager.getDownloadingCount() >= maxDownloadingCount) {
                return false;
            }
        } else {
            if (DownloadManager.getQuickDownloadingCount() >= quickDownloadCount) {
                return false;
            }
        }

        if (stopRequested) {
            return false;
        }
        Logger.info(TAG, "startDownloadFile start currentDownloadingCount: " + DownloadManager.getDownloadingCount()
                + " quickDownloadCount: " + DownloadManager.getQuickDownloadingCount());

        DownloadIndex downloadIndex = baseFile.getDownloadIndex();
        String downloadUrl = baseFile.getDownloadUrl();
        String downloadPath = baseFile.getDownloadPath();

        // 若文件夹不存在，则创建
        DownloadUtil.setDir(downloadPath);
        Logger.warn(TAG, String.format(getString(R.string.download_start_path), downloadPath));
        // An empty path or URL is reported as error 1007. The file is not yet in the running set,
        // so removeCompleteFile does not lower a counter for it.
        if (StringUtils.isEmpty(downloadPath) || StringUtils.isEmpty(downloadUrl)) {
            Logger.warn(TAG, String.format(getString(R.string.download_path_url_error),
                    downloadPath, downloadUrl));
            reportTaskError(downloadIndex, 1007);
            return false;
        }
        // If no name is set, it is taken from the last segment of the URL, and the display name
        // falls back to that same name.
        String fileName = baseFile.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = extractFileName(downloadUrl);
            baseFile.setFileName(fileName);
        }
        if (TextUtils.isEmpty(baseFile.getDisplayName())) {
            // 用户不自定义，则显示缺省的文件名
            baseFile.setDisplayName(fileName);
        }
        // A missing network, or mobile data while WiFi-only is on, cancels every task, not just
        // this one.
        boolean mobileBlocked = isMobileDataBlocked();
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())
                || mobileBlocked) {
            Logger.warn(TAG, getString(R.string.download_network_error));
            cancelAllDownload();
            return false;
        }
        // 获取下载路径所在的存储路径
        String sdCardPath = StorageHelper.getStoragePath(downloadPath);
        // 存储路径无效或剩余空间不足
        boolean hasEnoughSpace = true;
        // A blank storage path, or a failed hasEnoughSpace check with argument 300, is reported as
        // error 1008.
        if (!TextUtils.isEmpty(sdCardPath)) {
            hasEnoughSpace = StorageUtils.hasEnoughSpace(sdCardPath, 300);
        }
        if (TextUtils.isEmpty(sdCardPath) || !hasEnoughSpace) {
            Logger.warn(TAG, getString(R.string.download_no_enough_space));
            reportTaskError(downloadIndex, 1008);
            return false;
        }
        // An existing downloader that is not stopped is treated as active, so the call is refused.
        // A stopped one is reused by clearing its flag, and a new one is created and stored only
        // when none exists.
        FileDownloader fileDownloader = DownloadManager.getFileDownloader(downloadIndex);
        if (fileDownloader != null && !fileDownloader.isStopped()) {
            Logger.info(TAG, "startDownloadFile has FileDownloader");
            return false;
        }
        if (fileDownloader == null) {
            fileDownloader = new FileDownloader(context, downloadHandler, downloadUrl, downloadPath, maxDownloadThreads,
                    fileName, downloadIndex, baseFile, DownloadManager.getConnectTimeout(),
                    DownloadManager.getReadTimeout(), DownloadManager.getRetryCount());
            DownloadManager.getInstance().putFileDownloader(fileDownloader);
        } else {
            fileDownloader.setStopped(false);
        }
        // The file joins the running set and its pool counter is raised before start(), so the
        // error path (1005) can undo both through removeCompleteFile.
        DownloadManager.getInstance().addRunning(baseFile);
        // 开始下载前更新下载队列
        if (baseFile.isNeedQueue()) {
            DownloadManager.incrementDownloadingCount();
        } else {
            DownloadManager.incrementQuickDownloadingCount();
        }
        Logger.info(TAG, "downloadStart start end currentDownloadingCount: " + DownloadManager.getDownloadingCount()
                + " quickDownloadCount: " + DownloadManager.getQuickDownloadingCount());
        try {
            fileDownloader.start();
            // Each start gets a random notification id stored per index; the later progress,
            // removal and pause steps find the notification through that id.
            int notifyId = new Random().nextInt();
            notificationHelper.show(notifyId, DownloadManager.getNotificationTitle(downloadIndex));
            notificationIds.put(downloadIndex, notifyId);
            if (ForegroundUtil.shouldStartForeground()) {
                try {
                    startForeground(notifyId, notificationHelper.getNotification(notifyId));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        } catch (Exception ex) {
            Logger.error(TAG, String.format(getString(R.string.download_exception), ex.
                    toString()));
            ex.printStackTrace();
            reportTaskError(downloadIndex, 1005);
            return false;
        }
    }

    /**
     * 移动网络下是否阻塞
     *
     * @return true: 阻塞 false：非阻塞
     */
    public boolean isMobileDataBlocked() {
        // 非WiFi网络时，检查移动网络下载开关
        boolean blockedDownload = false;
        // On WiFi this always returns false; on any other network it follows the WiFi-only
        // setting.
        if (!NetworkUtil.isWifi(getApplicationContext())) {
            blockedDownload = DownloadSettings.getInstance().isWifiOnly();
        }
        return blockedDownload;
    }

    /**
     * Reads "downloadIndex", "downloadSize", "size" and "percent" from the map. A bad cast or a
     * null unboxing is caught and leaves the defaults in place. The saved size on BaseFile and the
     * notification are updated only if the task is still known.
     */
    private void onDownloadingUpdate(Object objs) {
        if (objs == null) return;
        DownloadIndex downloadIndex = null;
        long size = 0L;
        long downloadSize = 0L;
        int percent = 0;
        try {
            if (objs != null && objs instanceof Map) {
                Map indexMap = (Map) objs;
                downloadIndex = (DownloadIndex) indexMap.get("downloadIndex");
                downloadSize = (Long) indexMap.get("downloadSize");
                size = (Long) indexMap.get("size");
                percent = (Integer) indexMap.get("percent");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.info(TAG, "downloadingUpdate downloadSize: " + downloadSize + " size: " + size + " percent: " + percent);
        // 兼容下异常情况如果获取到的数据出错或显示错误
        downloadSize = Math.min(downloadSize, size);
        percent = Math.max(0, Math.min(100, percent));
        BaseFile baseFile = DownloadManager.getBaseFile(downloadIndex);
        if (baseFile != null) {
            baseFile.setDownloadSize(downloadSize);
            Integer notifyId = notificationIds.get(downloadIndex);
            if (baseFile.isShowNotification() && notifyId != null) {
                // 更新 notification
                notificationHelper.updateProgress(percent, baseFile.getDisplayName(), notifyId);
            }
        }
        broadcastTaskUpdate(downloadIndex, 2, 0, downloadSize, size, percent);
        // Progress that reaches the file size ends the task as status 1, the same way message 8
        // does. If the map was unusable, both sizes stay at 0 and this branch runs, but
        // updateTaskStatus returns early on the null index.
        if (downloadSize >= size) {
            // 已下载大小达到文件大小时按完成处理
            Logger.warn(TAG, getString(R.string.download_downsize_enough));
            updateTaskStatus(downloadIndex, 1);
        }
    }


    /**
     * errorType stays 1005 unless the map supplies one; the task ends with status 5.
     */
    private void onDownloadError(Object objs) {
        if (objs == null) {
            return;
        }
        DownloadIndex downloadIndex = null;
        int errorType = 1005;
        try {
            if (objs != null && objs instanceof Map) {
                Map indexMap = (Map) objs;
                downloadIndex = (DownloadIndex) indexMap.get("downloadIndex");
                errorType = (Integer) indexMap.get("errorType");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.info(TAG, "downloadError downloadIndex: " + (downloadIndex != null ? downloadIndex.toString() : ""));
        updateTaskStatusWithError(downloadIndex, 5, errorType);
    }

    /**
     * Ends the task with status 1; a missing index ends at the null check in
     * updateTaskStatusWithError.
     */
    private void onDownloadComplete(Object objs) {
        if (objs == null) {
            return;
        }
        DownloadIndex downloadIndex = null;
        try {
            if (objs != null && objs instanceof Map) {
                Map indexMap = (Map) objs;
                downloadIndex = (DownloadIndex) indexMap.get("downloadIndex");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.info(TAG, "downloadComplete downloadIndex: " + (downloadIndex != null ?
                downloadIndex.toString() : ""));
        updateTaskStatus(downloadIndex, 1);
    }

    /**
     * Ends a task with no error code (0) through the shared path.
     */
    private synchronized void updateTaskStatus(DownloadIndex downloadIndex, int status) {
        updateTaskStatusWithError(downloadIndex, status, 0);
    }

    /**
     * Shared path for ending a task: it does nothing for a null index or a task no longer in the
     * list. Otherwise it removes the notification, frees the slot and saves the status, then
     * broadcasts, and finally posts 100 so the next file can start.
     */
    private void updateTaskStatusWithError(DownloadIndex downloadIndex, int status, int errorType) {
        if (downloadIndex == null) {
            return;
        }
        BaseFile baseFile = DownloadManager.getBaseFile(downloadIndex);
        if (baseFile == null) {
            return;
        }
        removeNotification(downloadIndex);
        removeCompleteFile(downloadIndex, status);
        broadcastTaskUpdate(downloadIndex, status, errorType,
                baseFile.getDownloadSize(), baseFile.getFileSize(), baseFile.getPercent());
        downloadHandler.sendEmptyMessage(100);
    }

    /**
     * Maps a status to a cmd on "com.obdera.notify.downloadUpdate": 0 to 0, 2 to 5 with sizes, 1
     * to 8 with sizes, 4 to 4 and 5 to -1 with errorType. Any other status sends nothing, and only
     * status 5 carries errorType, so the 1009 passed with pauses is not sent.
     */
    private void broadcastTaskUpdate(DownloadIndex downloadIndex, int status, int errorType,
                                     long downloadSize, long fileSize, int percent) {
        Intent intent = new Intent();
        switch (status) {
            case 0:
                intent.setAction("com.obdera.notify.downloadUpdate");
                intent.putExtra("cmd", 0);
                intent.putExtra("downloadIndex", downloadIndex);
                localBroadcastManager.sendBroadcast(intent);
                break;
            case 2:
                Intent updateIntent = new Intent();
                updateIntent.setAction("com.obdera.notify.downloadUpdate");
                updateIntent.putExtra("cmd", 5);
                updateIntent.putExtra("downloadIndex", downloadIndex);
                updateIntent.putExtra("downloadSize", downloadSize);
                updateIntent.putExtra("size", fileSize);
                updateIntent.putExtra("percent", percent);
                localBroadcastManager.sendBroadcast(updateIntent);
                break;
            case 1:
                intent.setAction("com.obdera.notify.downloadUpdate");
                intent.putExtra("cmd", 8);
                intent.putExtra("downloadIndex", downloadIndex);
                intent.putExtra("downloadSize", downloadSize);
                intent.putExtra("size", fileSize);
                intent.putExtra("percent", percent);
                localBroadcastManager.sendBroadcast(intent);
                break;
            case 4:
                intent.setAction("com.obdera.notify.downloadUpdate");
                intent.putExtra("cmd", 4);
                intent.putExtra("downloadIndex", downloadIndex);
                localBroadcastManager.sendBroadcast(intent);
                break;
            case 5:
                intent.setAction("com.obdera.notify.downloadUpdate");
                intent.putExtra("cmd", -1);
                intent.putExtra("errorType", errorType);
                intent.putExtra("downloadIndex", downloadIndex);
                localBroadcastManager.sendBroadcast(intent);
                break;

        }
    }

    /**
     * Does nothing for a task no longer in the list. The counter is lowered only when
     * removeRunning reports that the file was in the running set. A second call for the same file,
     * such as progress reaching the size followed by message 8, therefore cannot lower it twice.
     */
    private synchronized void removeCompleteFile(DownloadIndex downloadIndex, int status) {
        BaseFile baseFile = DownloadManager.getBaseFile(downloadIndex);
        if (baseFile == null) {
            // 下载已完成的任务不需要再处理状态了，任务队列已经移除了该项
            Logger.info(TAG, "removeCompleteFile downloadIndex: " + downloadIndex);
            return;
        }

        // 更新下载状态
        updateIndexStatus(downloadIndex, status);
        // 更新dowmmanager 里的downloadFile
        updateFileDownloader(downloadIndex, status);

        // 完成后，移除队列中的元素
        // A file refused with 1007 or 1008 never started and raised no counter, so only a file
        // that was running lowers one.
        if (!DownloadManager.getInstance().removeRunning(baseFile)) {
            return;
        }
        // 完成后更新下载队列
        if (baseFile.isNeedQueue()) {
            DownloadManager.decrementDownloadingCount();
        } else {
            DownloadManager.decrementQuickDownloadingCount();
        }
        Logger.info(TAG, "removeCompleteFile currentDownloadingCount: " + DownloadManager.getDownloadingCount()
                + " quickDownloadCount: " + DownloadManager.getQuickDownloadingCount());
    }

    /**
     * 更新索引的下载状态
     */
    private boolean updateIndexStatus(DownloadIndex downloadIndex, int status) {
        // The in-memory status is set only when it differs, but the index is saved through
        // DownloadManager every time; the caller ignores the returned result.
        if (downloadIndex == null) return false;
        // 更新任务队列中状态
        BaseFile baseFile = DownloadManager.getBaseFile(downloadIndex);
        if (baseFile != null && status != baseFile.getDownloadStatus()) {
            baseFile.setDownloadStatus(status);
        }
        // 更新数据库
        return DownloadManager.updateDownloadIndex(downloadIndex);
    }

    /**
     * 更新下载文件的状态
     */
    private boolean updateFileDownloader(DownloadIndex downloadIndex, int status) {
        // For a pause (4) the downloader is flagged stopped so a later startDownloadFile reuses
        // it. For any status it is stored again, and the result says whether one existed.
        if (downloadIndex == null) return false;
        FileDownloader fileDownloader = DownloadManager.getFileDownloader(downloadIndex);
        boolean needUpdateFileDownloader = false;
        if (fileDownloader != null) {
            // 保存中途取消的状态
            if (4 == status) {
                if (!fileDownloader.isStopped()) {
                    fileDownloader.setStopped(true);
                }
            }
            DownloadManager.putFileDownloader(fileDownloader);
            needUpdateFileDownloader = true;
        }
        return needUpdateFileDownloader;
    }

    /**
     * stopRequested is never cleared, so this instance schedules and starts nothing more. Stopping
     * the service itself depends on the 101 message that pauseAllTasks posts, which happens only
     * when the task list is not empty.
     */
    private void handleStopServiceCmd(Intent intent) {
        stopRequested = true;
        cancelAllDownload();
        Logger.info(TAG, "receiveStopServiceCmd: ");
    }

    /**
     * A missing or empty list means pause every task.
     */
    private void handleDownloadIndexCmd(Intent intent) {
        ArrayList<DownloadIndex> downloadIndexList = (ArrayList<DownloadIndex>) intent.getSerializableExtra("downloadIndex");

        if (CollectionUtil.isEmpty(downloadIndexList)) {
            requestPauseAll();
        } else {
            requestPause(downloadIndexList);
        }
    }

    /**
     * Downloads are stopped on the receiver's thread first, and message 102 then updates statuses
     * on the handler thread.
     */
    private void requestPauseAll() {
        DownloadManager.stopAll();
        downloadHandler.sendEmptyMessage(102);
    }

    /**
     * Each downloader is flagged stopped right away. Indexes with no downloader are still added to
     * the list, so their status and broadcast are handled in pauseDownloads through message 4.
     */
    private synchronized void requestPause(ArrayList<DownloadIndex> downloadIndexList) {
        if (CollectionUtil.isEmpty(downloadIndexList)) {
            return;
        }
        Map indexMap = new HashMap<>();
        ArrayList<DownloadIndex> pauseList = new ArrayList<DownloadIndex>();
        for (DownloadIndex downloadIndex : downloadIndexList) {
            FileDownloader fileDownloader = DownloadManager.getFileDownloader(downloadIndex);
            if (fileDownloader != null) {
                fileDownloader.setStopped(true);
            }
            pauseList.add(downloadIndex);
        }
        if (!CollectionUtil.isEmpty(pauseList)) {
            indexMap.put("downloadIndex", pauseList);
            Message pauseMessage = downloadHandler.obtainMessage();
            pauseMessage.what = 4;
            pauseMessage.obj = indexMap;
            downloadHandler.sendMessage(pauseMessage);
        }
    }

    /**
     * 取消所有任务，退出下载
     */
    private void cancelAllDownload() {
        // Does nothing when the task list is empty; otherwise it pauses every task and clears
        // every download notification. It runs on whichever thread calls it: the network receiver,
        // onDestroy, the stop command or startDownloadFile.
        if (!DownloadManager.isTaskListEmpty()) {
            pauseAllTasks();
            notificationHelper.cancelAll();
            Logger.info(TAG, "cancelAllDownload: ");
        }
    }

    /**
     * 只适用于当前任务的异常，应该停止当前任务，并从任务队列里移除，同时发送广播告知界面
     */
    private void reportTaskError(DownloadIndex downloadIndex, int errorType) {
        // Ends only this task, with status 5 and the given error code.
        updateTaskStatusWithError(downloadIndex, 5, errorType);
    }

    /**
     * 从url中提取文件名
     */
    private String extractFileName(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    /**
     * 开始下载服务
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // A null context is ignored. On O and later the foreground counter is raised before
        // startForegroundService, so onCreate and onStartCommand know that a startForeground call
        // is owed.
        if (context == null) return;
        Logger.debug(TAG, "start");
        Intent intent = new Intent(context, DownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debug(TAG, "start num: " + DownloadManager.getInstance().incrementForegroundNum());
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
