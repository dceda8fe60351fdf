/*
 * Image loader for a banner: its view factory makes rounded image views stretched to fit, and its
 * display method loads each banner path into one with a fixed placeholder. The options are built
 * once per loader and reused for every image.
 */
package com.obdera.happyfish.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

public class BannerImageLoader extends com.youth.banner.b.a_2 {

    private ImageOptions placeholderOptions;

    public BannerImageLoader() {
        placeholderOptions = DisplayOptionsFactory.createOptions(R.drawable.common_background);
    }
    @Override
    public View b(Context context) {
        // b delegates to a, so both factories return the same kind of rounded view.
        return a(context);
    }

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        ImageLoader.display(path, imageView, placeholderOptions);
    }

    @Override
    public ImageView a(Context context) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The radius is 6 dp converted to pixels for the screen density.
        roundedImageView.setCornerRadius(ViewUtils.dp2px(6));
        // Applies the rounding to the view's background as well as its image.
        roundedImageView.mutateBackground(true);
        return roundedImageView;
    }
}
