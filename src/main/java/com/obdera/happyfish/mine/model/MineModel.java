/*
 * Wraps one gateway call in an RxJava Observable. On subscription it configures the DoormanClient
 * with the request's api, action and params, then maps the client's three callbacks onto the
 * emitter. A success body is parsed and emitted as a single item followed by completion. A server
 * error and a transport failure both become ApiException errors. Work is subscribed on the io
 * scheduler and delivered on the Android main thread.
 */
package com.obdera.happyfish.mine.model;

import com.obdera.core.json.JsonUtil;
import com.obdera.data.ApiException;
import com.obdera.data.DataRequest;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.happyfish.common.model.BaseRemoteModel;
import com.obdera.http.request.listener.OnErrorListener;
import com.obdera.http.request.listener.OnFailureListener;
import com.obdera.http.request.listener.OnSuccessListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineModel extends BaseRemoteModel {

    /**
     * Posts to the gateway and parses the whole reply {success, result, errorMsg, errorCode} into
     * type; the reply is cached as it came, unless the mode is 3.
     */
    public <T> Observable<T> postRaw(final DataRequest request, final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                // The body of create runs again for each subscriber, so every subscription sends
                // its own request.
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
                                try {
                                    // Parsing comes before caching, so a body that fails to parse
                                    // is never saved and reaches the subscriber through onError.
                                    T res = JsonUtil.getInstance().parse(type, result);
                                    if (request.getMode() != 3) {
                                        saveCache(result, request);
                                    }
                                    emitter.onNext(res);
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                }
                            }
                        }).onError(new OnErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Keeps the server's own code and message, so callers can tell these apart
                        // from the fixed -1004 failure below.
                        emitter.onError(new ApiException(errorMsg, errorCode));
                    }
                }).onFailure(new OnFailureListener() {
                    @Override
                    public void onFailure() {
                        emitter.onError(new ApiException("接口调用错误", -1004));
                    }
                }).prepare().execute();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
