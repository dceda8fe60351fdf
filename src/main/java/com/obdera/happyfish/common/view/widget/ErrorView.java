/*
 * Builds a full-area error panel: a grey, clickable RelativeLayout with a centred retry button and
 * a message (with an icon on top) stacked above it. createView creates both child views. Every
 * other public method writes to those fields, so createView must run first or they throw
 * NullPointerException. Callers can set the text, icon and retry listener, and can toggle either
 * the whole panel or only the button.
 */
package com.obdera.happyfish.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;

public class ErrorView extends BaseBottomBar {

    private Button retryButton;
    private TextView messageView;

    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        RelativeLayout view = new RelativeLayout(context);
        view.setBackgroundColor(Color.parseColor("#f8f8f8"));
        // Because the panel is clickable it consumes touches, so views underneath it get no taps
        // while the error is showing.
        view.setClickable(true);
        view.setGravity(Gravity.CENTER);
        // The message is built first, and its ABOVE rule refers to id 2018 before the button has
        // been given that id. This works because RelativeLayout resolves rules at layout time, not
        // when they are added.
        setupMessage();
        view.addView(messageView);
        setupRetryButton();
        view.addView(retryButton);
        return view;
    }

    private void setupMessage() {
        messageView = new TextView(context);
        messageView.setText(context.getResources().getString(R.string.error_data));
        messageView.setTextColor(Color.parseColor("#999999"));
        // setIcon dereferences messageView, so this call must stay after messageView is assigned
        // above.
        setIcon(R.drawable.common_image_wnr);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the message above the view with id 2018, which is the retry button. If one id
        // changes without the other, the message loses its anchor.
        layoutParams.addRule(RelativeLayout.ABOVE, 2018);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageView.setCompoundDrawablePadding(dpToPx(15));
        messageView.setLayoutParams(layoutParams);
        messageView.setGravity(Gravity.CENTER);
    }

    private void setupRetryButton() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = dpToPx(15);
        retryButton = new Button(context);
        retryButton.setText(R.string.press_retry);
        retryButton.setLayoutParams(layoutParams);
        retryButton.setBackgroundResource(R.drawable.btn_retry);
        retryButton.setId(2018);
        retryButton.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Puts the drawable above the text at its intrinsic size; clearIcon removes it.
     */
    public void setIcon(int drawableId) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.getDrawable(drawableId), null, null);
    }

    public void clearIcon() {
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setText(CharSequence text) {
        messageView.setText(text);
    }

    @Override
    public void setButtonListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    @Override
    public void setButtonVisible(boolean visible) {
        // Shows or hides the whole panel through the inherited show and hide, not just the retry
        // button.
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // INVISIBLE keeps the button's space, so the message stays in place when the button is
        // hidden.
        if (enabled) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Multiplies by ViewUtils.density and truncates. At density 1.5, 15 dp gives 22.5, which
     * becomes 22 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * ViewUtils.density);
    }

}
