package com.obdera.dlnet;

import android.app.Application;

import com.obdera.core.app.config.AppConfig;
import com.obdera.core.app.config.NetConfig;
import com.obdera.framework.app.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络层Application：保存全局Context，创建共享的OkHttpClient
 */
public abstract class BaseNetApplication extends Application {

    /**
     * When set (e.g. http://127.0.0.1:8123), every request goes to this server instead of the
     * host it names.
     */
    public static final String SERVER_PROPERTY = "happyfish.server";

    private static BaseNetApplication instance;
    private static OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.setContext(this);
        okHttpClient = buildOkHttpClient();
        initCustom();
        initExtra();
    }

    public static BaseNetApplication getInstance() {
        return instance;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ArrayList<Interceptor> interceptors = getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (System.getProperty(SERVER_PROPERTY) != null) {
            // Each request goes to the server of the setting; path and query stay.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(serverUrl(request.url().toString())).build());
                }
            });
        }
        return builder.build();
    }

    /**
     * The http(s) URL pointed at the server of the setting (OkHttp's requests, and the web pages that
     * don't go through OkHttp); other URLs, or all without the setting, stay.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (server == null || httpUrl == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    protected abstract ArrayList<Interceptor> getInterceptors();

    public abstract String getPlatformCode();

    public abstract String getSystemCode();

    public abstract Map<String, String> getCommonParams();

    public abstract String getDomain();

    public abstract String getAppTag();

    public abstract NetConfig getNetConfig();

    public abstract AppConfig getAppConfig();

    protected abstract void initCustom();

    protected abstract void initExtra();
}
