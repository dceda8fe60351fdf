package com.obdera.data;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 数据请求：数据策略、接口、参数和取数模式
 */
public class DataRequest {

    /**
     * Picks the bean type in the data sources' switches.
     */
    private int dataPolicy;
    private String api;
    private String action;
    private Map<String, Object> params;
    /**
     * 1: network, cache when offline; 2: valid cache first; 3: network only; 4: local only.
     */
    private int mode;

    public DataRequest(int dataPolicy, String api, String action, Map<String, Object> params) {
        this.dataPolicy = dataPolicy;
        this.api = api;
        this.action = action;
        this.params = params;
    }

    public DataRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public int getDataPolicy() {
        return dataPolicy;
    }

    public String getApi() {
        return api;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The same api, action and params give the same key, whatever the params' order.
     */
    public String getCacheKey() {
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            sorted.putAll(params);
        }
        return api + action + new JSONObject(sorted).toString();
    }
}
