/*
 * Sends one gateway form request whose three fields are api, action and the params map encoded as
 * JSON. Calls go in order: the setters, then build to make the body, then the listeners, then
 * prepare to make the call, then execute to enqueue it. prepare needs the body from build, and
 * execute needs the call from prepare.
 */
package com.obdera.dlnet.doorman;

import com.obdera.dlnet.BaseNetApplication;
import com.obdera.http.request.listener.OnErrorListener;
import com.obdera.http.request.listener.OnFailureListener;
import com.obdera.http.request.listener.OnSuccessListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关请求：向 baseUrl + path POST 表单 api、action、params（JSON对象字符串），
 * HTTP 200 回调onSuccess(响应体)，其它状态回调onError，网络异常回调onFailure。
 * 回调在OkHttp的线程上执行。
 */
public class DoormanClient {

    private String baseUrl;
    private String api;
    private String action;
    private String path;
    private Map<String, Object> params;
    private FormBody body;
    private Call call;
    private OnSuccessListener successListener;
    private OnErrorListener errorListener;
    private OnFailureListener failureListener;

    /**
     * A new client per request, so concurrent requests share no state.
     */
    public static DoormanClient getInstance() {
        return new DoormanClient();
    }

    /**
     * A start-up request to the gateway: the app's common params with its platform, system and domain.
     */
    public static DoormanClient startup(String action) {
        BaseNetApplication app = BaseNetApplication.getInstance();
        // The app's common params are copied before platformCode, systemCode and domain are added,
        // so the app's map stays unchanged; those three overwrite any common param of the same
        // name.
        Map<String, Object> params = new HashMap<String, Object>(app.getCommonParams());
        params.put("platformCode", app.getPlatformCode());
        params.put("systemCode", app.getSystemCode());
        params.put("domain", app.getDomain());
        return getInstance()
                .setBaseUrl("http://gateway.example")
                .setApi(app.getPlatformCode())
                .setAction(action)
                .setPath("/doorman/op")
                .setParams(params)
                .build();
    }

    public DoormanClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DoormanClient setApi(String api) {
        this.api = api;
        return this;
    }

    public DoormanClient setAction(String action) {
        this.action = action;
        return this;
    }

    public DoormanClient setPath(String path) {
        this.path = path;
        return this;
    }

    public DoormanClient setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public DoormanClient build() {
        // Null params are sent as "{}".
        Map<String, Object> values = params == null ? new HashMap<String, Object>() : params;
        body = new FormBody.Builder()
                .add("api", api)
                .add("action", action)
                .add("params", new JSONObject(values).toString())
                .build();
        return this;
    }

    public DoormanClient onSuccess(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public DoormanClient onError(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public DoormanClient onFailure(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public DoormanClient prepare() {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(body)
                .build();
        call = BaseNetApplication.getOkHttpClient().newCall(request);
        return this;
    }

    public void execute() {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (failureListener != null) {
                    failureListener.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    // The body is read and the response is closed before the status is checked; a
                    // failed read takes the network-failure path, so onFailure is called without
                    // the exception.
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // Only status 200 counts as success; any other status, including other 2xx codes,
                // goes to onError with the code and message. When the matching listener is unset,
                // the outcome is dropped.
                if (response.code() == 200) {
                    if (successListener != null) {
                        successListener.onSuccess(result);
                    }
                } else if (errorListener != null) {
                    errorListener.onError(response.code(), response.message());
                }
            }
        });
    }
}
