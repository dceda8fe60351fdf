/*
 * Builds a single form POST and runs it through the shared OkHttp client as an RxJava Observable
 * that emits the body once. The setters come first, then build, then toObservable, because
 * toObservable uses the request that build created. Each subscription executes that request again.
 */
package com.obdera.dlnet;

import com.obdera.data.ApiException;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直接请求：向 api + action 的完整地址 POST 表单参数，响应体字符串交给Observable。
 * 请求在订阅的线程上同步执行。
 */
public class RequestClient {

    private String api;
    private String action;
    private Map<String, Object> params;
    private Request request;

    /**
     * A new client per request, so concurrent requests share no state.
     */
    public static RequestClient getInstance() {
        return new RequestClient();
    }

    public RequestClient setApi(String api) {
        this.api = api;
        return this;
    }

    public RequestClient setAction(String action) {
        this.action = action;
        return this;
    }

    public RequestClient setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * The URL joins api and action as plain strings, and each param value goes through
     * String.valueOf, so a null value is sent as "null"; null params give an empty form.
     */
    public RequestClient build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        request = new Request.Builder()
                .url(api + action)
                .post(body.build())
                .build();
        return this;
    }

    /**
     * HTTP 200 emits the body; another status fails with an ApiException carrying it, and a
     * network failure with its IOException.
     */
    public Observable<String> toObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // execute blocks the subscribing thread, and an IOException thrown here reaches
                // the subscriber as onError through Observable.create.
                Response response = BaseNetApplication.getOkHttpClient().newCall(request).execute();
                try {
                    // Only status 200 emits; any other status, including other 2xx codes, fails.
                    if (response.code() == 200) {
                        emitter.onNext(response.body().string());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new ApiException(response.message(), response.code()));
                    }
                } finally {
                    // The response is closed whether or not its body was read.
                    response.close();
                }
            }
        });
    }
}
