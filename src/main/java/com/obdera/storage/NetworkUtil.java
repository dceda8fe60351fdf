/*
 * Answers connectivity questions from the active NetworkInfo of the system ConnectivityManager.
 * Each public check fetches that info again through getActiveNetwork and answers false when there
 * is no manager or no active network.
 */
package com.obdera.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active, so every caller tests for
        // null first.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Requires availability as well as a connection, so it is never true when isConnected is
        // false.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * 当前连接的是否为WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
