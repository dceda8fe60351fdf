/*
 * Fetches the gateway config with a start-up request and, when the answer's JSON has success true,
 * saves its result string under the cache key "doorman_config". A false success logs errorMsg, and
 * unparsable JSON logs the exception. With no error or failure listener, a non-200 status or a
 * network failure leaves the cache unchanged.
 */
package com.obdera.dlnet.doorman;

import com.obdera.core.util.log.Logger;
import com.obdera.framework.CacheHelper;
import com.obdera.http.request.listener.OnSuccessListener;

import org.json.JSONObject;

/**
 * 启动时取网关配置，保存到缓存 "doorman_config"
 */
public class DoormanRequest {

    private static final String TAG = "DoormanRequest";

    public void request() {
        DoormanClient.startup("+/doorman/getConfig")
                .onSuccess(new OnSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optBoolean("success")) {
                                CacheHelper.save("doorman_config", json.optString("result"));
                            } else {
                                Logger.debug(TAG, "getConfig: " + json.optString("errorMsg"));
                            }
                        } catch (Exception e) {
                            Logger.debug(TAG, "getConfig: " + e);
                        }
                    }
                })
                .prepare()
                .execute();
    }
}
