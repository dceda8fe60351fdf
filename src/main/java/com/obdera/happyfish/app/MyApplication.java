/*
 * Starts the app process. onCreate initializes ImageLoader, UmengHelper analytics, DWLiveEngine,
 * LogHelper and the web view. Then, only when a network is available, it sends the token and
 * doorman requests and starts DoormanUpdater, and it always runs AppInitializer last. The
 * overrides below supply BaseNetApplication with fixed platform and system codes, a common request
 * parameter map and a one-element interceptor list. The static context is set during onCreate.
 * Android runs this before creating any activity, so activities that read MyApplication.context
 * see it set.
 */
package com.obdera.happyfish.app;

import android.content.Context;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.logging.LogHelper;
import com.obdera.core.app.config.AppConfig;
import com.obdera.core.app.config.NetConfig;
import com.obdera.core.util.common.AppUtil;
import com.obdera.storage.NetworkUtil;
import com.obdera.core.util.log.Logger;
import com.obdera.base.model.bean.PageInfo;
import com.obdera.data.AppInitializer;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.dlnet.InterceptorProvider;
import com.obdera.dlnet.TokenRequest;
import com.obdera.dlnet.doorman.DoormanRequest;
import com.obdera.dlnet.doorman.DoormanUpdater;
import com.obdera.dlwebveiw.webview.bridge.LinkOpener;
import com.obdera.dlwebveiw.webview.bridge.ResultCallback;
import com.obdera.dlwebveiw.webview.facade.LogFacade;
import com.obdera.dlwebveiw.webview.facade.WebFacade;
import com.obdera.happyfish.common.util.UmengHelper;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.image.loader.ImageLoader;
import com.tencent.smtt.sdk.d_2;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends BaseNetApplication {

    /**
     * Holds the application instance, assigned in onCreate; MainActivity.checkUpdate passes it to
     * NetworkUtil.
     */
    public static Context context;//app全局Context

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.init();
        this.context = this;
        com.c.a.a_2.a(this);
        UmengHelper.initAnalytics(this);
        DWLiveEngine.init(this);
        LogHelper.getInstance().init(getApplicationContext(), true, null);
        // initX5Webview also sets LogFacade.impl and WebFacade.impl, so both are in place before
        // any activity opens a web page.
        initX5Webview();
        // When the device is offline at launch, no token or doorman request is made here;
        // prepareSidRefresh can still ask for a token later.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The anonymous subclass calls super first so the base onTokenSuccess handling still
            // runs, and only then logs the raw response.
            new TokenRequest() {
                @Override
                public void onTokenSuccess(String response) {
                    super.onTokenSuccess(response);
                    Logger.debug("TAG", "onTokenSuccess: response == " + " " + response);
                }
            }.request();
            new DoormanRequest().request();
            new DoormanUpdater().update();
        }
        // Runs on every launch, online or not, after any network-gated requests have been started.
        AppInitializer.init();
    }

    /**
     * The session ran out (SIDOVERTIME): a new gateway token is asked for before the saved login
     * is sent again.
     */
    public static void prepareSidRefresh() {
        // A new TokenRequest is built on each call, with no success override, so only the base
        // onTokenSuccess handling runs.
        new TokenRequest().request();
    }

    @Override
    protected void initCustom() {

    }

    @Override
    protected ArrayList<Interceptor> getInterceptors() {
        // Each call builds a new list holding the single interceptor from InterceptorProvider.
        ArrayList<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(InterceptorProvider.get());
        return interceptorList;

    }

    //=============================================添加部分固定配置============================================

    @Override
    public String getPlatformCode() {
        return "yu100";
    }


    @Override
    public String getSystemCode() {
        return "8";
    }

    @Override
    public Map<String, String> getCommonParams() {
        // A new map is built on each call, so a caller that changes it does not affect later
        // results; version is the installed version name from AppUtil.
        Map<String, String> params = new HashMap<>();
        String version = AppUtil.getVersionName(this);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("version", version);
        return params;
    }

    @Override
    public String getDomain() {
        return "chinaacc";
    }
    @Override
    public String getAppTag() {
        return null;
    }

    @Override
    public NetConfig getNetConfig() {
        return null;
    }

    @Override
    public AppConfig getAppConfig() {
        return null;
    }

    @Override
    protected void initExtra() {

    }

    private void initX5Webview() {
        // The listener's boolean callback only logs the flag it receives, and its no-argument
        // callback does nothing.
        d_2.a_2 listener = new d_2.a_2() {
            @Override
            public void a(boolean isX5) {
                Logger.debug("DLCoreApplication", " 加载X5Webview状态:" + isX5);
            }

            @Override
            public void a() {

            }
        };

        // The facade assignments below run as soon as this call returns, whether or not the
        // listener has been called yet.
        d_2.b(getApplicationContext(), listener);
        // The page's calls are reported to the log; links and pages open in the app's web page.
        LogFacade.impl = new ResultCallback() {
            @Override
            public void onResult(String callbackId) {
                Logger.debug("JsBridge", callbackId);
            }

            @Override
            public void onResultWithArgs(String callbackId, String... args) {
                Logger.debug("JsBridge", callbackId + " " + Arrays.toString(args));
            }
        };
        WebFacade.impl = new LinkOpener() {
            @Override
            public void openPage(Context context, PageInfo pageInfo) {
                // The title comes from the PageInfo, while openUrl below passes a null title
                // instead.
                CommonWebActivity.start(context, pageInfo.getUrl(), pageInfo.getTitle());
            }

            @Override
            public void openUrl(Context context, String url) {
                CommonWebActivity.start(context, url, null);
            }
        };
    }

}
