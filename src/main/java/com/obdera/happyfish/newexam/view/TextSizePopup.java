/*
 * A popup with three text-size choices and a calculator entry, each of which closes the popup
 * before reporting to the listener. create inflates the layout and measures it unconstrained so
 * the popup's width matches its content, and the private constructor wires the clicks. The sizes
 * passed to onTextSizeChanged are fixed numbers, and the unit they are applied in is left to the
 * listener.
 */
package com.obdera.happyfish.newexam.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.happyfish.R;

/**
 * The answering screen's settings: the questions' text size and the calculator.
 */
public class TextSizePopup extends PopupWindow {

    /**
     * Handed to the listener as they are; this class never applies them to a view itself.
     */
    private static final int SMALL = 14;
    private static final int MEDIUM = 16;
    private static final int LARGE = 20;

    private TextSizeListener listener;

    public interface TextSizeListener {
        void onTextSizeChanged(int newSize);

        void onCalculatorClick();
    }

    private TextSizePopup(View view) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touches lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        bindSize(view.findViewById(R.id.tv_text_size_small), SMALL);
        bindSize(view.findViewById(R.id.tv_text_size_medium), MEDIUM);
        bindSize(view.findViewById(R.id.tv_text_size_large), LARGE);
        view.findViewById(R.id.tv_calculator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCalculatorClick();
                }
            }
        });
    }

    public static TextSizePopup create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.newexam_popup_text_size, null);
        // Measured before the popup is built so its width can be set from the content; the height
        // stays wrap_content.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextSizePopup popup = new TextSizePopup(view);
        popup.setWidth(view.getMeasuredWidth());
        return popup;
    }

    public void setListener(TextSizeListener listener) {
        this.listener = listener;
    }

    private void bindSize(View sizeView, final int size) {
        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the listener runs after the popup is gone.
                dismiss();
                if (listener != null) {
                    listener.onTextSizeChanged(size);
                }
            }
        });
    }
}
