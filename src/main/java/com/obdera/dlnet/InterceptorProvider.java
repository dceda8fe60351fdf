package com.obdera.dlnet;

import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.model.CaptureRecord;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 提供共享OkHttpClient的拦截器
 */
public class InterceptorProvider {

    /**
     * Records each answered request (method, URL, request and response bodies) in CaptureStore and
     * passes it through unchanged. The bodies are copied, so the app still reads the response.
     */
    public static Interceptor get() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                CaptureStore.getInstance().add(new CaptureRecord(request.method(), request.url().toString(),
                        bodyOf(request), response.peekBody(Long.MAX_VALUE).string()));
                return response;
            }
        };
    }

    private static String bodyOf(Request request) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
