package com.obdera.dlnet.doorman;

import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.framework.CacheHelper;
import com.obdera.http.request.listener.OnSuccessListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时取网关配置，保存到缓存 "doorman_config"
 */
public class DoormanRequest {

    private static final String TAG = "DoormanRequest";

    public void request() {
        BaseNetApplication app = BaseNetApplication.getInstance();
        Map<String, Object> params = new HashMap<String, Object>(app.getCommonParams());
        params.put("platformCode", app.getPlatformCode());
        params.put("systemCode", app.getSystemCode());
        params.put("domain", app.getDomain());
        DoormanClient.getInstance()
                .setBaseUrl("http://gateway.example")
                .setApi(app.getPlatformCode())
                .setAction("+/doorman/getConfig")
                .setPath("/doorman/op")
                .setParams(params)
                .build()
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
