/*
 * A centred, styled dialog that shows a rotating image with an optional message. The constructor
 * inflates the layout and looks up the views, so the setters can be chained right after
 * construction. The rotation is restarted whenever window focus changes.
 */
package com.obdera.happyfish.common.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.LoadingAnimationUtil;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private TextView messageText;
    private LinearLayout container;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.loading);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Content must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.common_loading_dailog);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        loadingImage = findViewById(R.id.tv_loadingImageView);
        messageText = findViewById(R.id.tv_message);
        container = findViewById(R.id.id_ll_loadingLinearLayout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, both gained and lost, and does not call super.
        LoadingAnimationUtil.startRotateAnimation(context, loadingImage);
    }

    /**
     * @param message 设置提示文字
     */
    public LoadingDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * Passing false changes nothing; it does not revert an earlier horizontal setting.
     */
    public LoadingDialog setHorizontal(boolean horizontal) {
        if (horizontal) {
            container.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            loadingImage.setLayoutParams(params);
        }
        return this;
    }

    public void showSafely() {
        // Assumes the context is an Activity, since the cast throws otherwise. Showing is skipped
        // while that Activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            show();
        }
    }
}
