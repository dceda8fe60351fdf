/*
 * Centered dialog that shows a spinning image and a message while work runs. The constructor
 * inflates the layout and looks up its views, so setMessage and setHorizontal can be chained right
 * after construction. The spin is started from onWindowFocusChanged.
 */
package com.obdera.happyfish.login.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;

/**
 * Description :  加载布局
 */

public class LoadingDialog extends Dialog {
    /**
     * Kept so the rotation animation can be loaded when focus changes.
     */
    private Context context;

    private TextView loadingText;
    private ImageView loadingImage;
    private LinearLayout loadingLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setContentView(R.layout.login_loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingImage = findViewById(R.id.tv_loadingImageView);
        loadingText = findViewById(R.id.tv_loadingmsg);
        loadingLayout = findViewById(R.id.id_ll_loadingLinearLayout);
    }

    /**
     * Runs on every focus change, whether focus is gained or lost, since hasFocus is not checked,
     * and each call restarts the animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LoadingAnimator.startLoadingAnimation(context,loadingImage);
    }

    public LoadingDialog setMessage(String message) {
        loadingText.setText(message);
        return this;
    }

    /**
     * Passing false changes nothing, so it does not undo an earlier horizontal layout.
     */
    public LoadingDialog setHorizontal(boolean isHorizontal) {
        if (isHorizontal) {
            loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // Centers the image vertically within the now horizontal row.
            param.gravity = Gravity.CENTER_VERTICAL;
            loadingImage.setLayoutParams(param);
        }

        return this;
    }

}
