/*
 * Builds a dialog from a fixed layout and keeps its title, content and two buttons in a Holder.
 * Callers set texts and click listeners through the setters, or reach the views directly through
 * getHolder. The views are looked up once, in the constructor, and every setter goes through the
 * same holder.
 */
package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.R;

/**
 * 通用提示框：标题（默认隐藏）、内容和左右两个按钮。
 */
public class CommonDialog extends Dialog {

    private Holder holder;

    /**
     * The fields are public and filled once; replacing one through getHolder redirects the
     * matching setter.
     */
    public static class Holder {
        public TextView titleText;
        public TextView contentText;
        public Button leftButton;
        public Button rightButton;
    }

    public CommonDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls, or they find no views.
        setContentView(R.layout.baseui_common_dialog);
        holder = new Holder();
        holder.titleText = findViewById(R.id.common_dialog_title);
        holder.contentText = findViewById(R.id.common_dialog_content);
        holder.leftButton = findViewById(R.id.common_dialog_left);
        holder.rightButton = findViewById(R.id.common_dialog_right);
    }

    public Holder getHolder() {
        return holder;
    }

    public void setTitleText(String title) {
        holder.titleText.setText(title);
    }

    /**
     * Text set with setTitleText stays out of sight until this is called.
     */
    public void showTitleView() {
        holder.titleText.setVisibility(View.VISIBLE);
    }

    public void setContentText(String content) {
        holder.contentText.setText(content);
    }

    /**
     * These are plain click listeners on buttons, so a listener that should close the dialog must
     * call dismiss itself.
     */
    public void setLeftListener(View.OnClickListener listener) {
        holder.leftButton.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        holder.rightButton.setOnClickListener(listener);
    }
}
