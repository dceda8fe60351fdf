/*
 * Inflates the exam title bar, which has a left button, a right icon and a title text, and passes
 * both buttons to ViewUtils.expandTouchArea with 100 on each side. Callers fetch the buttons
 * through the getters to attach their own listeners, and set the text through setTitle.
 */
package com.obdera.happyfish.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;

public class NewExamDoquesTitleView extends LinearLayout {

    private Button leftButton;
    private ImageView rightButton;
    private TextView titleView;

    public NewExamDoquesTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public NewExamDoquesTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewExamDoquesTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context)
                .inflate(R.layout.new_exam_title_view, this, true);

        leftButton = findViewById(R.id.bar_left_btn);
        rightButton = findViewById(R.id.bar_right_btn);
        titleView = findViewById(R.id.bar_title);
        ViewUtils.expandTouchArea(leftButton,100,100,100,100);
        ViewUtils.expandTouchArea(rightButton, 100, 100, 100, 100);

    }

    public void setTitle(String title) {
        // The title is made visible on every call, so a layout that starts with it hidden reveals
        // it on the first setTitle.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The int is a string resource id, as TextView.setText(int) expects, not a number to display;
     * passing 5 would look up resource 5 rather than show "5".
     */
    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }
}
