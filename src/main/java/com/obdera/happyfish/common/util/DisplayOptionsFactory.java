/*
 * Builds image options that use one drawable as both placeholder and error image, cache the source
 * image on disk and keep memory caching on; the default variant uses the common image.
 */
package com.obdera.happyfish.common.util;

import com.obdera.happyfish.R;
import com.obdera.image.options.ImageOptions;

public class DisplayOptionsFactory {

    public static ImageOptions createDefaultOptions() {
        return new ImageOptions.Builder()
                .placeholder(R.drawable.common_img)
                .error(R.drawable.common_img)
                .diskCacheStrategy(ImageOptions.CacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .build();

    }

    /**
     * The caller's drawable fills both the placeholder and the error slot.
     */
    public static ImageOptions createOptions(int errorResId) {
        return new ImageOptions.Builder()
                .placeholder(errorResId)
                .error(errorResId)
                .diskCacheStrategy(ImageOptions.CacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .build();

    }
}
