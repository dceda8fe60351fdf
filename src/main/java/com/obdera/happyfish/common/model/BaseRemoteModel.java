/*
 * Wraps network calls in RxJava Observables for subclasses. fetchFromGateway sends the request
 * through DoormanClient and unpacks a JSON envelope with success, result, errorMsg and errorCode
 * fields. fetchDirect sends it through RequestClient and parses the whole response body. On
 * success both parse into the requested class and pass the cached string through saveCacheSafely
 * to the overridable saveCache, unless the request mode is 3. Both run the request on the io
 * scheduler and deliver events on the Android main thread.
 */
package com.obdera.happyfish.common.model;

import com.obdera.data.ApiException;
import com.obdera.framework.CacheHelper;
import com.obdera.data.DataRequest;
import com.obdera.core.json.JsonUtil;
import com.obdera.core.util.log.Logger;
import com.obdera.dlnet.RequestClient;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.http.request.listener.OnErrorListener;
import com.obdera.http.request.listener.OnFailureListener;
import com.obdera.http.request.listener.OnSuccessListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Model基类，提供通用的网络请求方法
 */
public abstract class BaseRemoteModel {

    /**
     * Holds the simple name of BaseRemoteModel itself, not of the subclass, unless a subclass
     * reassigns it; it serves as the log tag.
     */
    protected String tag = BaseRemoteModel.class.getSimpleName();


    /**
     * 这个针对新的后台接口进行封装
     */
    public <T> Observable fetchFromGateway(final DataRequest request, final Class<T> type) {
        // The request is built inside subscribe, so nothing is sent until subscription, and each
        // new subscription sends its own request.
        ObservableOnSubscribe<T> dataSource = new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                DoormanClient.getInstance()
                        .setBaseUrl("http://gateway.example")
                        .setApi(request.getApi())
                        .setAction(request.getAction())
                        .setPath("/doorman/op")
                        .setParams(request.getParams())
                        .build()
                        .onSuccess(new OnSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Once the subscriber has disposed, the response is dropped whole,
                                // including the cache write.
                                if (!emitter.isDisposed()) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // A missing or false success flag takes the error branch;
                                        // optString and optInt fall back to an empty message and
                                        // code 0, so {"success":false} becomes ApiException("",
                                        // 0).
                                        if (json.optBoolean("success")) {
                                            String resultStr = json.optString("result");
                                            // Only the result field is parsed and cached, not the
                                            // envelope around it.
                                            T res = JsonUtil.getInstance().parse(type, resultStr);
                                            // cache mode 3 skips caching
                                            if (request.getMode() != 3) {
                                                //缓存数据
                                                saveCacheSafely(resultStr, request);
                                            }
                                            emitter.onNext(res);
                                        } else {
                                            emitter.onError(new ApiException(json.optString("errorMsg"), json.optInt("errorCode")));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // JSON and parse exceptions both reach the subscriber
                                        // here; the onComplete after it then has no effect,
                                        // because an Observable.create emitter ignores events
                                        // after a terminal onError.
                                        emitter.onError(e);
                                    }
                                    emitter.onComplete();
                                }
                            }
                        }).onError(new OnErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.debug(tag, "onError" + request.getAction());
                        if (!emitter.isDisposed()) {
                            emitter.onError(new ApiException(errorMsg, errorCode));
                            emitter.onComplete();
                        }
                    }
                }).onFailure(new OnFailureListener() {
                    @Override
                    public void onFailure() {
                        Logger.debug(tag, "onFailure" + request.getAction());
                        if (!emitter.isDisposed()) {
                            // A failure carries no code or message, so it is reported with the
                            // fixed code -1004.
                            emitter.onError(new ApiException("接口调用错误", -1004));
                            emitter.onComplete();
                        }
                    }
                }).prepare().execute();
            }
        };
        // subscribeOn moves the subscribe call, and with it the request setup, onto the io
        // scheduler; observeOn hands every event to the main thread.
        return Observable.create(dataSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据取缓存的key 存入缓存
     */
    protected void saveCache(String resultStr, DataRequest request) {
        //缓存数据
        CacheHelper.save(request.getCacheKey(), resultStr);
    }


    //直接请求
    public <T> Observable fetchDirect(final DataRequest request, final Class<T> type) {
        return RequestClient.getInstance().setApi(request.getApi())
                .setAction(request.getAction())
                .setParams(request.getParams())
                .build()
                .toObservable()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String resultStr) {
                        // cache mode 3 skips caching
                        if (request.getMode() != 3) {
                            // Caching runs before parsing here, so the raw string is stored even
                            // if parse then throws; map turns that exception into onError for the
                            // subscriber.
                            saveCacheSafely(resultStr, request);
                        }
                        return JsonUtil.getInstance().parse(type, resultStr);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将缓存保存中try catch 防止缓存保存出现异常，导致数据无法传递给后续Observer
     */
    protected void saveCacheSafely(String resultStr, DataRequest request) {
        // Subclasses that override saveCache still get this protection, because both fetch paths
        // call this wrapper rather than saveCache directly.
        try {
            saveCache(resultStr, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
