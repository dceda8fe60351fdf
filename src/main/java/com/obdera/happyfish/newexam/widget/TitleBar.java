/*
 * Builds the title bar view from a layout and keeps its left button, title and right button in
 * fields of BaseTitleBar.
 */
package com.obdera.happyfish.newexam.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;

/**
 * 题库页面的标题栏：左侧返回按钮、居中标题、右侧按钮（默认隐藏）。
 */
public class TitleBar extends BaseTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(this.context, R.layout.common_view_titlebar, null);
        this.leftButton = view.findViewById(R.id.bar_left_btn);
        this.titleText = view.findViewById(R.id.bar_title);
        this.rightButton = view.findViewById(R.id.bar_right_btn);
        return view;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * titleText is assigned only in createView, so this method and getRightButton need createView
     * to have run first.
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Shows the given arrow on the right of the title.
     */
    public void setTitleArrow(int resId) {
        // The drawable goes in the end slot; resId 0 removes it.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
