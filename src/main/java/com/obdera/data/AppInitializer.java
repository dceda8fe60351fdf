package com.obdera.data;

import com.obdera.core.util.log.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 数据层初始化
 */
public class AppInitializer {

    public static void init() {
        // A request that fails after its screen has disposed the subscription has no one to
        // deliver to; it is logged instead of ending the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error("AppInitializer", "undeliverable: " + throwable);
            }
        });
    }
}
