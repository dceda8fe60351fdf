/*
 * Helpers for reading a request's cached response as an observable, starting an activity without
 * crashing when nothing handles the intent, and opening the dialer. fetchData reads and parses on
 * the IO scheduler and delivers on the main thread.
 */
package com.obdera.happyfish.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.core.json.JsonUtil;
import com.obdera.data.DataRequest;
import com.obdera.framework.CacheHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IntentUtil {

    @SuppressWarnings("unchecked")
    public static <T> Observable fetchData(final DataRequest request, final Class<T> clazz) {
        Observable result;
        try {
            result = Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> emitter) {
                    // Only the request's cache key is read here: the result the last network
                    // response left in the cache.
                    String cached = CacheHelper.read(request.getCacheKey());
                    // Observable.create turns an exception from reading or parsing into onError
                    // for the subscriber, and RxJava2 also reports a null parse result through
                    // onError.
                    emitter.onNext(JsonUtil.getInstance().parse(clazz, cached));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            // This catch covers only building the chain; subscribe runs later, when something
            // subscribes.
            e.printStackTrace();
            result = Observable.error(e);
        }
        return result;
    }

    public static void startActivitySafely(Context context, Intent intent, boolean shouldFinish) {
        if (intent == null || context == null) {
            return;
        }
        try {
            context.startActivity(intent);
            // finish happens only after startActivity succeeds, and a context that is not an
            // Activity is left running.
            if (shouldFinish) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (ActivityNotFoundException e) {
            // Only a missing target activity is caught; any other exception reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    public static void dial(Context context, String number) {
        // Every exception, including one from a null context, is printed and dropped.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is appended to a tel: URI as given; ACTION_DIAL only fills in the dialer
            // and places no call by itself.
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
