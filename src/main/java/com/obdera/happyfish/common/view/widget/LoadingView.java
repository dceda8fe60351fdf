/*
 * Loading bar view that inflates a layout, exposes its text view as the inherited label, and spins
 * a circle image.
 */
package com.obdera.happyfish.common.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.LoadingAnimationUtil;

public class LoadingView extends BaseLabelBar {

    private ImageView refreshCircle;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(this.context, R.layout.common_loading_view, null);
        this.label = view.findViewById(R.id.phone_loading_textview);
        this.refreshCircle = view.findViewById(R.id.iv_refresh_circle);
        // The rotation starts as soon as the view is built, not when it is shown.
        LoadingAnimationUtil.startRotateAnimation(context, refreshCircle);
        return view;
    }

}
