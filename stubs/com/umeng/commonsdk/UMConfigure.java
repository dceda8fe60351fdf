// Stand-in for Umeng's UMConfigure: remembers the init settings; there is no Umeng host to talk to.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context appContext;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, int type, String secret) {
        appContext = context.getApplicationContext();
        deviceType = type;
        pushSecret = secret;
    }
}
