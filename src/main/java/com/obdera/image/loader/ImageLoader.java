package com.obdera.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.framework.app.AppContext;
import com.obdera.image.options.ImageOptions;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {

    /**
     * Sets Glide up with the application context; call after AppContext is set.
     */
    public static void init() {
        Glide.get(AppContext.getContext());
    }

    /**
     * Loads a url, uri, file or resource id into the view with the given options.
     */
    public static void display(Object source, ImageView imageView, ImageOptions options) {
        Glide.with(imageView)
                .load(source)
                .apply(options.getRequestOptions())
                .into(imageView);
    }

    public static void displayImage(String url, ImageView imageView, ImageOptions options) {
        display(url, imageView, options);
    }
}
