/*
 * Sends question bank requests through the gateway client and hands each raw JSON reply to an
 * RxJava observer on the main thread. requestFeedsTabCourse builds the parameter map and
 * subscribes the caller's observer to postRaw. postRaw wraps one gateway call in an Observable
 * that emits the reply then completes, or fails with an ApiException.
 */
package com.obdera.happyfish.newexam.api;

import com.obdera.data.ApiException;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.http.request.listener.OnErrorListener;
import com.obdera.http.request.listener.OnFailureListener;
import com.obdera.http.request.listener.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 题库走网关的请求，应答原样（JSON 字符串）交给观察者，在主线程回调。
 */
public class ExamApiClient {

    private static ExamApiClient instance;

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot each create one.
     */
    public static synchronized ExamApiClient getInstance() {
        if (instance == null) {
            instance = new ExamApiClient();
        }
        return instance;
    }

    /**
     * 课程下的科目（题库首页的tab）
     */
    public void requestFeedsTabCourse(String type, String courseEduID, Observer observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("courseEduID", courseEduID);
        // Subscribing here starts the request; the caller's observer receives the reply string.
        postRaw("+/qbank/getFeedsTabCourse", params).subscribe(observer);
    }

    private Observable<String> postRaw(final String action, final Map<String, Object> params) {
        // Observable.create defers the call until subscription, and each new subscription sends
        // its own request.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                DoormanClient.getInstance()
                        .setBaseUrl("http://gateway.example")
                        .setApi("yu100")
                        .setAction(action)
                        .setPath("/doorman/op")
                        .setParams(params)
                        .build()
                        .onSuccess(new OnSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Skips emitting once the subscriber has disposed, so a closed
                                // screen gets no callback.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    // One reply, then completion: the stream holds exactly one
                                    // value on success.
                                    emitter.onComplete();
                                }
                            }
                        }).onError(new OnErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (!emitter.isDisposed()) {
                            // A gateway error keeps the server's message and code.
                            emitter.onError(new ApiException(errorMsg, errorCode));
                        }
                    }
                }).onFailure(new OnFailureListener() {
                    @Override
                    public void onFailure() {
                        if (!emitter.isDisposed()) {
                            // A transport failure has no server code, so it maps to the fixed code
                            // -1004.
                            emitter.onError(new ApiException("接口调用错误", -1004));
                        }
                    }
                }).prepare().execute();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
