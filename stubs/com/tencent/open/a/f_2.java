// Stand-in for the QQ SDK's log helper: writes to the Android log.
package com.tencent.open.a;

import android.util.Log;

public class f_2 {

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
