/*
 * A lazily created, synchronized singleton that holds one download preference, whether downloads
 * wait for Wi-Fi. The setting lives in a private SharedPreferences file opened once with the
 * application context. The value reads false until it has been set.
 */
package com.obdera.dldownload.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.app.AppContext;

/**
 * 下载设置，保存在 SharedPreferences 中
 */
public class DownloadSettings {
    private static final String PREFS_NAME = "download_settings";
    private static final String KEY_WIFI_ONLY = "wifi_only";

    private static DownloadSettings instance;

    private final SharedPreferences preferences;

    private DownloadSettings(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            // The first call requires AppContext.getContext to be ready, and the preferences are
            // opened only once.
            instance = new DownloadSettings(AppContext.getContext());
        }
        return instance;
    }

    /**
     * 是否仅在WiFi下下载
     */
    public boolean isWifiOnly() {
        return preferences.getBoolean(KEY_WIFI_ONLY, false);
    }

    public void setWifiOnly(boolean wifiOnly) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_WIFI_ONLY, wifiOnly).apply();
    }
}
