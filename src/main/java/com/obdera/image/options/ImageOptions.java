/*
 * Wraps a Glide RequestOptions that the Builder puts together step by step. Each builder setter
 * replaces the builder's RequestOptions with the one the call returns, and build hands the final
 * object to the private constructor. CacheStrategy maps this module's names to Glide's disk cache
 * strategies, so callers pass an ImageOptions value instead of a Glide one.
 */
package com.obdera.image.options;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Display options for ImageLoader, built once and reused for every image.
 */
public class ImageOptions {

    public enum CacheStrategy {
        // 磁盘缓存原图
        SOURCE(DiskCacheStrategy.DATA);

        /**
         * The Glide strategy this constant stands for, which diskCacheStrategy reads.
         */
        private final DiskCacheStrategy strategy;

        CacheStrategy(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }
    }

    private final RequestOptions requestOptions;

    private ImageOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static class Builder {
        private RequestOptions requestOptions = new RequestOptions();

        public Builder placeholder(int resId) {
            // Reassigning keeps the result even where Glide returns a new instance instead of
            // changing this one.
            requestOptions = requestOptions.placeholder(resId);
            return this;
        }

        public Builder error(int resId) {
            requestOptions = requestOptions.error(resId);
            return this;
        }

        public Builder diskCacheStrategy(CacheStrategy cacheStrategy) {
            requestOptions = requestOptions.diskCacheStrategy(cacheStrategy.strategy);
            return this;
        }

        public Builder skipMemoryCache(boolean skip) {
            requestOptions = requestOptions.skipMemoryCache(skip);
            return this;
        }

        /**
         * build can be called more than once, and each ImageOptions gets the builder's
         * RequestOptions as it is at that moment.
         */
        public ImageOptions build() {
            return new ImageOptions(requestOptions);
        }
    }
}
