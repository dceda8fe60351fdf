/*
 * Sets Glide options for the whole app. Manifest module scanning is turned off, a disk cache
 * folder and a screen-based memory cache are configured, and the network loader is replaced with
 * an OkHttp client. Every GlideUrl image request therefore passes through ImageInterceptor.
 */
package com.obdera.imageloadlib.options;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class CustomGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also loading modules declared in the manifest, so this
        // class alone sets the configuration.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 磁盘缓存：文件夹 imageCache，大小250MB
        builder.setDiskCache(new com.bumptech.glide.load.b.b.f(context, "imageCache", 250 * 1024 * 1024));

        // 自定义图片内存缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator
                .Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        // The memory cache holds about two full screens of bitmaps at the device's resolution, as
        // worked out by MemorySizeCalculator.
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // 图片网络请求使用 OkHttp
        final OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(new ImageInterceptor());
        // replace, unlike append, removes Glide's default URL loader, so GlideUrl-to-InputStream
        // loads can only go through this client and its interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient.build()));
    }
}
