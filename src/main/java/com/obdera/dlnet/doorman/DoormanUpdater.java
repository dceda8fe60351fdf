/*
 * Sends one startup request to the doorman update action and logs the reply at debug level.
 */
package com.obdera.dlnet.doorman;

import com.obdera.core.util.log.Logger;
import com.obdera.http.request.listener.OnSuccessListener;

/**
 * 启动时向网关报告本次安装的平台、系统和版本
 */
public class DoormanUpdater {

    private static final String TAG = "DoormanUpdater";

    public void update() {
        // Only a success listener is attached, so this method does nothing itself when the request
        // fails.
        DoormanClient.startup("+/doorman/update")
                .onSuccess(new OnSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.debug(TAG, "update: " + result);
                    }
                })
                .prepare()
                .execute();
    }
}
