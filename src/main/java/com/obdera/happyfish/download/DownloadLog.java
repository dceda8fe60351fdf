package com.obdera.happyfish.download;

/**
 * Log tag of the app's download code.
 */
public class DownloadLog {
    public static final String TAG = "download";
}
