package com.obdera.dlnet.doorman;

import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.http.request.listener.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时向网关报告本次安装的平台、系统和版本
 */
public class DoormanUpdater {

    private static final String TAG = "DoormanUpdater";

    public void update() {
        BaseNetApplication app = BaseNetApplication.getInstance();
        Map<String, Object> params = new HashMap<String, Object>(app.getCommonParams());
        params.put("platformCode", app.getPlatformCode());
        params.put("systemCode", app.getSystemCode());
        params.put("domain", app.getDomain());
        DoormanClient.getInstance()
                .setBaseUrl("http://gateway.example")
                .setApi(app.getPlatformCode())
                .setAction("+/doorman/update")
                .setPath("/doorman/op")
                .setParams(params)
                .build()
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
