/*
 * Passes log messages and events to whatever ResultCallback is stored in impl. While impl is null,
 * both calls do nothing.
 */
package com.obdera.dlwebveiw.webview.facade;

import com.obdera.dlwebveiw.webview.bridge.ResultCallback;

public class LogFacade{

    public static ResultCallback impl;

    public static void logMessage(String msg){
        if (impl != null) {
            impl.onResult(msg);
        }
    }

    public static void logEvent(String cmd, String... params){
        if (impl != null) {
            impl.onResultWithArgs(cmd,params);
        }
    }
}
