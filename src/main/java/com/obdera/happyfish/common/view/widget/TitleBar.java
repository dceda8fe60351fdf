/*
 * Plain title bar that inflates its layout, fills in the inherited left, title and right views,
 * and finishes the hosting Activity when the left button is tapped.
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

public class TitleBar extends BaseTitleBar {

    public TextView leftText;
    public ImageView rightImage;
    private ImageView closeButton;

    public TitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(this.context, R.layout.common_view_titlebar, null);
        this.leftButton = view.findViewById(R.id.bar_left_btn);
        this.closeButton = view.findViewById(R.id.iv_close_btn);
        this.titleText = view.findViewById(R.id.bar_title);
        this.rightButton = view.findViewById(R.id.bar_right_btn);
        this.rightImage = view.findViewById(R.id.iv_right_btn);
        this.leftText = view.findViewById(R.id.tv_left_text);
        // Selecting the title lets a marquee ellipsize from the layout scroll.
        this.titleText.setSelected(true);
        // Both side buttons get an extra 100 of touch area on each side.
        ViewUtils.expandTouchArea(leftButton, 100, 100, 100, 100);
        ViewUtils.expandTouchArea(rightButton, 100, 100, 100, 100);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses closeButton's context, so the close image must be in the layout. With a
                // non-Activity context the tap does nothing.
                Context context = closeButton.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return view;
    }

}
