/*
 * Passes activity results to b_2.a together with the shared ShareCallbacks listener.
 */
package com.obdera.share;

import android.content.Intent;

import com.tencent.a.b_2;

public class ShareResultHandler {
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != ShareCallbacks.getInstance()) {
            b_2.a(requestCode, resultCode, data, ShareCallbacks.getInstance());
            // Example: requestCode 10100 with resultCode 10104 makes both b_2.a calls, while
            // requestCode 10100 with any other result code makes only the first.
            if (requestCode == 10100
                    && (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103)) {

                b_2.a(data, ShareCallbacks.getInstance());
            }
        }
    }
}
