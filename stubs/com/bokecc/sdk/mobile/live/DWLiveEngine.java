// Stand-in for the CC live SDK's DWLiveEngine: holds the application context the SDK works in.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {

    private static DWLiveEngine instance;

    private final Context context;

    private DWLiveEngine(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new DWLiveEngine(context.getApplicationContext());
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
