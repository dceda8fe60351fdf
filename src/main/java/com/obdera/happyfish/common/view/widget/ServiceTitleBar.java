/*
 * Title bar variant that inflates a layout with an extra service text and fills in the inherited
 * left, title and right views. Both the back area and the left button close the hosting Activity
 * through closeActivity.
 */
package com.obdera.happyfish.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;

public class ServiceTitleBar extends BaseTitleBar {

    public TextView leftText;
    public ImageView rightImage;
    private ImageView closeButton;
    private TextView serviceText;

    public ServiceTitleBar(Context context) {
        super(context);
    }

    /**
     * Returns null until createView has run.
     */
    public TextView getServiceText() {
        return serviceText;
    }

    @Override
    public View createView() {
        View view = View.inflate(this.context, R.layout.service_view_titlebar, null);
        this.leftButton = view.findViewById(R.id.bar_left_btn);
        this.serviceText = view.findViewById(R.id.tv_service);
        this.closeButton = view.findViewById(R.id.iv_close_btn);
        this.titleText = view.findViewById(R.id.bar_title);
        this.rightButton = view.findViewById(R.id.bar_right_btn);
        this.rightImage = view.findViewById(R.id.iv_right_btn);
        this.leftText = view.findViewById(R.id.tv_left_text);
        // Selecting the title lets a marquee ellipsize from the layout actually scroll.
        this.titleText.setSelected(true);
        // Enlarges the touch target of the left button and the service text by 100 on each side.
        ViewUtils.expandTouchArea(this.leftButton, 100, 100, 100, 100);
        ViewUtils.expandTouchArea(this.serviceText, 100, 100, 100, 100);

        view.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        return view;
    }

    /**
     * Takes the Activity from closeButton's context. If that context is not an Activity, the tap
     * does nothing. closeButton must exist in the layout, or this throws NullPointerException.
     */
    private void closeActivity() {
        Context context = closeButton.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
