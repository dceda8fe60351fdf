package com.obdera.happyfish.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.http.ApiClient;
import com.obdera.network.DataRequest;
import com.obdera.network.RequestBuilder;

import d.a.g_2;
import d.a.h_2;

public class IntentUtil {

    @SuppressWarnings("unchecked")
    public static <T> d.a.f_2 fetchData(final DataRequest request, final Class<T> clazz) {
        d.a.f_2 result;
        try {
            result = d.a.f_2.a(new h_2<d.a.f_2<T>>() {
                @Override
                public void a(g_2<d.a.f_2<T>> emitter) {
                    // Only the request's URL is read here.
                    String requestUrl = request.getUrl();
                    d.a.f_2 dataResult = ApiClient.getInstance().request(clazz, RequestBuilder.build(requestUrl));
                    emitter.a(dataResult);
                    emitter.m_();
                }
            }).b(d.a.g.a_2.a()).a(d.a.a.b.a_2.a());
        } catch (Exception e) {
            e.printStackTrace();
            result = d.a.f_2.a(e);
        }
        return result;
    }

    /**
     * Does nothing if the context or intent is null. The caller is finished only after the start
     * succeeds. If no activity handles the intent, the error is logged and the caller stays open.
     */
    public static void startActivitySafely(Context context, Intent intent, boolean shouldFinish) {
        if (intent == null || context == null) {
            return;
        }
        try {
            context.startActivity(intent);
            if (shouldFinish) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    public static void dial(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call. Any failure is logged, not thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
