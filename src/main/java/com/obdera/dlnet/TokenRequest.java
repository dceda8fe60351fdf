/*
 * Sends the token start-up request through DoormanClient. When the answer's JSON has success true,
 * its result string goes to onTokenSuccess, which does nothing unless a subclass overrides it. A
 * false success logs errorMsg, and a body that is not JSON logs the exception. No error or failure
 * listener is set, so a non-200 status or a network failure is not reported.
 */
package com.obdera.dlnet;

import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.http.request.listener.OnSuccessListener;

import org.json.JSONObject;

/**
 * 启动时向网关申请token，成功后回调onTokenSuccess(token)
 */
public class TokenRequest {

    private static final String TAG = "TokenRequest";

    public void request() {
        DoormanClient.startup("+/token/getToken")
                .onSuccess(new OnSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optBoolean("success")) {
                                onTokenSuccess(json.optString("result"));
                            } else {
                                Logger.debug(TAG, "getToken: " + json.optString("errorMsg"));
                            }
                        } catch (Exception e) {
                            Logger.debug(TAG, "getToken: " + e);
                        }
                    }
                })
                .prepare()
                .execute();
    }

    /**
     * Runs on OkHttp's thread.
     */
    public void onTokenSuccess(String response) {
    }
}
