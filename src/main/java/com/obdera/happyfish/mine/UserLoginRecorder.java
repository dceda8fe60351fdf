/*
 * Reports a login to the server in two chained requests: the first fetches the client's IP, and
 * flatMap passes that result into a second request carrying the stored user ID and the IP. Each
 * call builds a fresh MineDataSource and keeps no state between calls. The Disposable from
 * onSubscribe is not kept, so the caller has no handle to cancel the chain. A failure in either
 * request, including a missing IP, ends in a log line only.
 */
package com.obdera.happyfish.mine;

import android.text.TextUtils;

import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.mine.model.MineDataSource;
import com.obdera.happyfish.mine.model.MineRequestParams;
import com.obdera.happyfish.mine.model.bean.IpBean;
import com.obdera.happyfish.mine.model.bean.UserLogBean;
import com.obdera.data.DataRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class UserLoginRecorder {
    public static void recordLogin() {
        MineDataSource dataSource = new MineDataSource();
        // Fetch the client IP first, then report the login with it
        dataSource.getData(
                new DataRequest(3, "http://manage.mobile.example", "/school/verification/code/getCustomerIP",
                        MineRequestParams.getInstance().buildParams(
                                "/school/verification/code/getCustomerIP",
                                ""))
                        .setMode(3)
        )
                .flatMap(new Function<IpBean, Observable<UserLogBean>>() {
                    @Override
                    public Observable<UserLogBean> apply(IpBean ipBean) {
                        // A null bean or empty IP is thrown here, so the second request is skipped
                        // and the chain goes to onError, where it is only logged.
                        if (ipBean == null || TextUtils.isEmpty(ipBean.getIp())) {
                            throw new IllegalArgumentException("argument ip cannot be null");
                        }

                        // The user ID is read from LoginPrefs when the IP response arrives, not
                        // when recordLogin is called. It therefore has to be saved before that
                        // point.
                        return dataSource.getData(
                                new DataRequest(4, "yu100", "+/user/insertLoginData",
                                        MineRequestParams.getInstance().buildParams("+/user/insertLoginData", LoginPrefs.getInstance().getUserId(), ipBean.getIp()))
                                        .setMode(3)
                        );
                    }
                })
                .subscribe(new Observer<UserLogBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(UserLogBean userLogBean) {
                        onLogRecorded(userLogBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("UserUtil", "onError: " + throwable.toString());
                    }

                    // The Disposable is dropped, so the requests are not tied to any screen's
                    // lifecycle and run to completion.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });


    }

    /**
     * Only a non-null result is logged; a null bean is skipped without any message.
     */
    private static void onLogRecorded(UserLogBean logBean) {
        if (logBean != null) {
            Logger.info("UserUtil", "onNext: " + logBean.toString());
        }

    }
}
