package com.obdera.framework.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler whose messages cannot kill its thread: an exception thrown while handling one is
 * printed and the next message is handled as usual.
 */
public class SafeHandler extends Handler {

    public SafeHandler(Callback callback) {
        super(callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
