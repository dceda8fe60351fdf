/*
 * Creates, updates and cancels download progress notifications, keeping one builder per notify id
 * so each update changes only the text and progress of the same notification. On Android O and
 * later the constructor registers a low-importance channel that every builder uses. An id has to
 * be shown with show before updateProgress does anything for it; cancel drops the builder and
 * removes the notification. Every system call is skipped when no NotificationManager is available.
 */
package com.obdera.downloadcore.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Progress notifications of the download service, one per notify id, on one channel.
 */
public class DownloadNotificationHelper {
    private final Context context;
    private final String channelId;
    private final String title;
    private final int smallIcon;
    private final NotificationManager notificationManager;
    /**
     * Hashtable synchronizes each call, so progress updates and cancels from different threads do
     * not corrupt the table.
     */
    private final Hashtable<Integer, NotificationCompat.Builder> builders = new Hashtable<>();

    private DownloadNotificationHelper(Context context, String channelId, String title, int smallIcon) {
        this.context = context;
        this.channelId = channelId;
        this.title = title;
        this.smallIcon = smallIcon;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on, so older releases skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static DownloadNotificationHelper create(Context context, String channelId, String title, int smallIcon) {
        return new DownloadNotificationHelper(context, channelId, title, smallIcon);
    }

    /**
     * setOnlyAlertOnce keeps repeated updates on one id from sounding or vibrating again.
     */
    private NotificationCompat.Builder newBuilder(String text) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true);
    }

    /**
     * The notification a service shows while it enters the foreground without a file.
     */
    public Notification getForegroundNotification() {
        return newBuilder(title).build();
    }

    /**
     * Shows a new progress notification at 0 percent.
     */
    public void show(int notifyId, String text) {
        // Maximum 100 with determinate progress, so updateProgress percents are out of 100: 37
        // fills 37 percent of the bar. Calling show again for an id replaces its builder and
        // restarts at 0.
        NotificationCompat.Builder builder = newBuilder(text).setOngoing(true).setProgress(100, 0, false);
        builders.put(notifyId, builder);
        notify(notifyId, builder.build());
    }

    public void updateProgress(int percent, String text, int notifyId) {
        NotificationCompat.Builder builder = builders.get(notifyId);
        // An id never shown, or already cancelled, is ignored, so late progress after cancel does
        // not bring the notification back.
        if (builder == null) {
            return;
        }
        builder.setContentText(text).setProgress(100, percent, false);
        notify(notifyId, builder.build());
    }

    /**
     * The notification last shown under this id, or a new one when there is none.
     */
    public Notification getNotification(int notifyId) {
        NotificationCompat.Builder builder = builders.get(notifyId);
        // Falls back to the plain title notification, so a service entering the foreground always
        // has one to pass.
        return builder != null ? builder.build() : getForegroundNotification();
    }

    public void cancel(int notifyId) {
        builders.remove(notifyId);
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    public void cancelAll() {
        // The keys are copied first because cancel removes entries from the table during the loop.
        for (Integer notifyId : new ArrayList<>(builders.keySet())) {
            cancel(notifyId);
        }
    }

    private void notify(int notifyId, Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }
    }
}
