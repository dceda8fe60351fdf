/*
 * Sends one exam-API call as a form POST through OkHttp and hands the parsed list to the callback
 * on the main thread. The constructor fixes the endpoint and the callback, and getParams collects
 * form fields. send then adds the user ID, posts, parses each JSON element into the ApiType's data
 * class, and stores the raw reply under a key made of the URL plus the parameters. When the
 * network call fails, the stored reply for the same key is parsed and delivered as a success; only
 * if none is usable is the failure reported.
 */
package com.obdera.happyfish.newexam.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdera.core.json.JsonUtil;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.framework.CacheHelper;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.net.type.ApiType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 题库接口请求：以表单 POST 参数到 ApiType 的地址。应答是一个 JSON 对象或对象数组，
 * 每个对象解析成 ApiType 的数据类型，列表交给回调（主线程）。成功的应答按地址和参数缓存，
 * 网络不通时用缓存的应答。
 */
public class ExamRequest<S> {

    /**
     * OkHttp runs onFailure and onResponse off the main thread, so results are posted here to let
     * callers touch their views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiType apiType;
    private final RequestCallback<S> callback;
    private final Params params = new Params();

    public ExamRequest(ApiType apiType, RequestCallback<S> callback) {
        this.apiType = apiType;
        this.callback = callback;
    }

    /**
     * Kept between sends; a reused request sends what it holds unless the caller clears it.
     */
    public Params getParams() {
        return params;
    }

    public void send() {
        // Every request names its user, so that the lists of wrong questions and favourites are the user's.
        if (!params.getMap().containsKey("userID")) {
            params.addParam("userID", AccountManager.getUid());
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Built from the map's toString, so the same parameters added in the same order give the
        // same key, e.g. url?{eduSubjectID=5, userID=9}; it is final so both callbacks use it.
        final String cacheKey = apiType.getUrl() + "?" + params.getMap();
        Request request = new Request.Builder().url(apiType.getUrl()).post(body.build()).build();
        BaseNetApplication.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call with a usable cache is reported as a success with the cached data,
                // so callers cannot tell a fresh reply from a stored one.
                String cached = CacheHelper.read(cacheKey);
                if (cached != null) {
                    try {
                        deliver(new RequestResult<S>(true, parse(cached), null));
                        return;
                    } catch (Exception ignored) {
                        // An unreadable cached reply counts as no cache.
                    }
                }
                deliver(new RequestResult<S>(false, null, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // Any status other than 200 fails with the code and body text, and its body is
                    // never cached.
                    if (response.code() != 200) {
                        deliver(new RequestResult<S>(false, null, response.code() + " " + body));
                        return;
                    }
                    // Parsing comes before saving, so a body that throws while being parsed is
                    // never cached.
                    List<S> data = parse(body);
                    CacheHelper.save(cacheKey, body);
                    deliver(new RequestResult<S>(true, data, null));
                } catch (Exception e) {
                    deliver(new RequestResult<S>(false, null, e.getMessage()));
                } finally {
                    // Runs on every path, including the early return after a non-200 status.
                    response.close();
                }
            }
        });
    }

    /**
     * A JSON array gives one element per item and a single object gives a one-element list; other
     * JSON such as a bare string or null gives an empty list, and malformed text throws to the
     * caller.
     */
    @SuppressWarnings("unchecked")
    private List<S> parse(String body) {
        List<S> list = new ArrayList<>();
        JsonElement json = JsonParser.parseString(body);
        if (json.isJsonArray()) {
            for (JsonElement item : json.getAsJsonArray()) {
                list.add((S) JsonUtil.getInstance().parse(apiType.getDataClass(), item.toString()));
            }
        } else if (json.isJsonObject()) {
            list.add((S) JsonUtil.getInstance().parse(apiType.getDataClass(), json.toString()));
        }
        return list;
    }

    /**
     * Without a callback the result is dropped; otherwise it is posted even when the caller's
     * screen is gone, which is why the callers check their view.
     */
    private void deliver(final RequestResult<S> result) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * 请求参数，按加入的顺序发送；同名参数后加入的覆盖先前的。
     */
    public static class Params {

        /**
         * LinkedHashMap keeps insertion order, which fixes both the order of the form fields and
         * the cache key.
         */
        private final Map<String, String> map = new LinkedHashMap<>();

        public void addParam(String key, String value) {
            map.put(key, value);
        }

        public Map<String, String> getMap() {
            return map;
        }
    }
}
