/*
 * Reuses the shared title bar layout and, when the view is built, shows its close image and keeps
 * a reference to it.
 */
package com.obdera.happyfish.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.widget.TitleBar;

/**
 * 网页标题栏：返回按钮旁多一个关闭按钮。
 */
public class TitleBarView extends TitleBar {

    /**
     * Null until createView has run.
     */
    public View closeButton;

    public TitleBarView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = super.createView();
        // The superclass layout must contain iv_close_btn, or this lookup returns null and the
        // next line fails.
        ImageView close = view.findViewById(R.id.iv_close_btn);
        close.setImageResource(R.drawable.player_close_icon);
        close.setVisibility(View.VISIBLE);
        closeButton = close;
        return view;
    }
}
