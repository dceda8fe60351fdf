/*
 * Sends the platform name and the caller's scene to the update-check action, reads versionCode
 * from the JSON answer and compares it with the installed version code. The request runs on an io
 * thread and the answer is handled on the main thread, so the listener is always called there. The
 * installed code is read once per check, before the request starts, and each successful answer
 * leads to exactly one of onNeedUpdate or onNoNeedUpdate.
 */
package com.obdera.dlupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.RequestClient;

import org.json.JSONObject;

import java.util.WeakHashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the update server for the newest version code and compares it with the installed one.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    private Context context;
    /**
     * Where the check is made from, sent along with the request.
     */
    private String scene;

    /**
     * The scene is stored as given and sent with every check made through this instance; null is
     * not rejected here.
     */
    public UpdateChecker(Context context, String scene) {
        this.context = context;
        this.scene = scene;
    }

    public void check(final UpdateListener listener) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("platform", "android");
        params.put("scene", scene);
        // Taken before the request so onNext compares against a fixed value; it is 0 when the
        // package lookup fails, so any server code above 0, e.g. 12, then reports an update.
        final int installedVersion = getInstalledVersionCode();
        RequestClient.getInstance()
                .setApi("http://manage.mobile.example")
                .setAction("/app/update/check")
                .setParams(params)
                .build()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        int serverVersion;
                        try {
                            // A reply that is not JSON, or has no integer versionCode, throws here
                            // and is passed to onError, so a malformed answer is handled like a
                            // failed request.
                            serverVersion = new JSONObject(result).getInt("versionCode");
                        } catch (Exception e) {
                            onError(e);
                            return;
                        }
                        // Strictly greater: equal codes such as 12 and 12, or an older server
                        // code, report no update.
                        if (serverVersion > installedVersion) {
                            listener.onNeedUpdate();
                        } else {
                            listener.onNoNeedUpdate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without an answer nothing is known of a newer version: neither callback runs.
                        Logger.error(TAG, "check onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private int getInstalledVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
