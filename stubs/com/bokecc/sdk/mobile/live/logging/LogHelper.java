// Stand-in for the CC live SDK's LogHelper: the SDK's own logging switch, writing to the Android log.
package com.bokecc.sdk.mobile.live.logging;

import android.content.Context;
import android.util.Log;

public class LogHelper {

    private static LogHelper instance;

    private boolean enabled;

    public static synchronized LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    /**
     * logPath: where to keep a log file; null keeps none.
     */
    public void init(Context context, boolean enabled, String logPath) {
        this.enabled = enabled;
        if (enabled) {
            Log.i("DWLive", "logging on");
        }
    }
}
