// Stand-in for youth banner's ImageLoader: makes each page's view and shows an image in it.
package com.youth.banner.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class a_2 {

    /**
     * Shows the image at path (a URL, file or resource) in the view.
     */
    public abstract void a(Context context, Object path, ImageView imageView);

    public ImageView a(Context context) {
        return new ImageView(context);
    }

    /**
     * The view of one page.
     */
    public View b(Context context) {
        return a(context);
    }
}
