package com.obdera.dlnet;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 提供共享OkHttpClient的拦截器
 */
public class InterceptorProvider {

    /**
     * Passes every request through unchanged.
     */
    public static Interceptor get() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
