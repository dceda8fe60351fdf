/*
 * A lazily created singleton around one Gson instance; parse and fromJson perform the same
 * conversion from a JSON string to an object of the given class.
 */
package com.obdera.core.json;

import com.google.gson.Gson;

/**
 * JSON to bean on one shared Gson.
 */
public class JsonUtil {

    private static JsonUtil instance;

    private final Gson gson = new Gson();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    public <T> T parse(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return parse(type, json);
    }
}
