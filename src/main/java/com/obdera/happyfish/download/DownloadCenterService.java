/*
 * Runs as a started Android service that relays download events to DownloadManager.manager.
 * onCreate registers a DownloadReceiver with the process-local LocalBroadcastManager, and
 * onDestroy unregisters it. Each broadcast carries an int "cmd" and, for most commands, a
 * serialized DownloadIndex. The receiver resolves that index to the matching BaseFile in the
 * manager's list, writes status, size or percent onto it, and calls the manager method for that
 * command. Command 100 stops the service only once the manager reports every download finished.
 */
package com.obdera.happyfish.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import android.support.v4.content.LocalBroadcastManager;

import com.obdera.framework.app.AppContext;
import com.obdera.core.util.log.Logger;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.MyApplication;
import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;

/**
 * Listens on the local broadcast action "com.obdera.notify.downloadUpdate" and forwards each
 * download event to DownloadManager.manager. The service cannot be bound.
 */
public class DownloadCenterService extends Service {
    /**
     * Kept so that unregisterReceiver detaches from the same instance the receiver was registered
     * on; it is set only inside registerReceiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter filter;
    /**
     * Non-null means registration was attempted; setting it back to null lets a second unregister
     * call do nothing and lets registerReceiver run again.
     */
    private DownloadReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration sits in onCreate because it runs once per service instance, while
        // onStartCommand may run for every start request.
        registerReceiver();
        Logger.log(DownloadLog.TAG, "DownloadCenterService create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent content is read here; commands reach the service only through the broadcast
        // receiver.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        Logger.log(DownloadLog.TAG, "DownloadCenterService destroy");
    }

    private void unregisterReceiver() {
        if (null != receiver) {
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void registerReceiver() {
        // Any exception during registration is printed and not rethrown, so service creation still
        // completes.
        try {
            if (null == receiver) {
                // If AppContext has no context yet, the application's static context is used
                // instead.
                Context context = AppContext.getContext();
                if (null == context) {
                    context = MyApplication.context;
                }
                localBroadcastManager = LocalBroadcastManager.getInstance(context);
                receiver = new DownloadReceiver();
                filter = new IntentFilter();
                filter.addAction("com.obdera.notify.downloadUpdate");
                localBroadcastManager.registerReceiver(receiver, filter);
                Logger.log(DownloadLog.TAG, "register download center download notify ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A missing "cmd" extra defaults to -1, which is then handled as the error command.
            final int cmd = intent.getIntExtra("cmd", -1);
            // The index may be null; it is only looked up for commands other than 0 and 100.
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            Logger.log(DownloadLog.TAG, "DownloadReceiver cmd:" + cmd + " downloadIndex: " + downloadIndex);
            BaseFile baseFile = null;
            // commands 0 and 100 carry no file; every other command needs a known download
            if (100 != cmd && cmd != 0) {
                // Returns before findFile when there is no index or the manager's list is null or
                // empty, so every case below except 0 and 100 works on a non-null baseFile.
                if (null == downloadIndex || null == DownloadManager.manager.getDownloadList() || DownloadManager.manager.getDownloadList().isEmpty()) {
                    return;
                }
                baseFile = DownloadManager.manager.findFile(downloadIndex);
                if (null == baseFile)
                    return;
            }
            Logger.log(DownloadLog.TAG, "DownloadReceiver cmd:" + cmd + " baseFile: " + (null == baseFile ? baseFile : baseFile.toString()));
            // Commands with no case here, such as 1 or 6, still pass the lookup above but only
            // produce the log line.
            switch (cmd) {
                case -1:
                    // The error code is read as a serialized Integer and unboxed.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    // Every listed code sets status 4 and shows its own toast string; unlisted
                    // codes set status 4 with no toast.
                    switch (errorType) {
                        case 1000:
                        case 1007:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        case 1005:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_error_tip_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        case 1006:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        case 1003:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_ips_error_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        case 1008:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        case 1004:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                            baseFile.setDownloadStatus(4);
                            break;
                        default:
                            baseFile.setDownloadStatus(4);
                            break;
                    }
                    // The manager receives the raw error code after the file's status is already
                    // 4.
                    DownloadManager.manager.onError(baseFile, errorType);
                    break;
                case 0:
                    // Stops all downloads without needing an index or a file lookup.
                    DownloadManager.manager.stopAll();
                    break;
                case 4:
                    baseFile.setDownloadStatus(4);
                    DownloadManager.manager.setFailed(baseFile);
                    break;
                case 5:
                    // Missing size or percent extras default to 0.
                    long downloadSize1 = intent.getLongExtra("downloadSize", 0);
                    long size1 = intent.getLongExtra("size", 0);
                    int percent1 = intent.getIntExtra("percent", 0);
                    baseFile.setDownloadStatus(2);
                    baseFile.setDownloadSize(downloadSize1);
                    baseFile.setFileSize(size1);
                    baseFile.setPercent(percent1);
                    DownloadManager.manager.updateProgress(baseFile);
                    break;
                case 8:
                    long downloadSize2 = intent.getLongExtra("downloadSize", 0);
                    long size2 = intent.getLongExtra("size", 0);
                    int percent2 = intent.getIntExtra("percent", 0);
                    baseFile.setDownloadStatus(2);
                    baseFile.setDownloadSize(downloadSize2);
                    baseFile.setFileSize(size2);
                    baseFile.setPercent(percent2);
                    // Status is set to 2 and then to 6, so the file reaches
                    // updateProgressAndFinish with status 6; for example downloadSize 500, size
                    // 500, percent 100 leaves a finished file of 500 bytes at 100 percent.
                    baseFile.setDownloadStatus(6);
                    DownloadManager.manager.updateProgressAndFinish(baseFile);
                    break;
                case 100:
                    // Command 100 asks for a stop but does not force one; see checkAndStopService.
                    checkAndStopService();
                    break;
            }
        }
    }

    private void checkAndStopService() {
        Logger.log(DownloadLog.TAG, "checkAndStopService");
        // When any download is still unfinished, the service keeps running and waits for a later
        // 100 command.
        if (DownloadManager.manager.isAllFinished()) {
            stopSelf();
            Logger.log(DownloadLog.TAG, "checkAndStopService stop service");
        }
    }
}
