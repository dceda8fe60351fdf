/*
 * Routes requests to open a URL or a PageInfo page to the LinkOpener in impl. Until impl is
 * assigned, both calls are silently dropped.
 */
package com.obdera.dlwebveiw.webview.facade;

import android.content.Context;

import com.obdera.dlwebveiw.webview.bridge.LinkOpener;
import com.obdera.base.model.bean.PageInfo;

public class WebFacade {
    /**
     * Static and shared by all callers, so replacing it redirects every later call.
     */
    public static LinkOpener impl;

    public static void openUrl(Context context,String url){
        if (impl!=null) {
            impl.openUrl(context,url);
        }
    }

    public static void openUrlWith(Context context, PageInfo activityInfo){
        if (impl!=null){
            impl.openPage(context,activityInfo);
        }
    }
}
