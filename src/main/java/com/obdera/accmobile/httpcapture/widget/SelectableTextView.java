/*
 * A text view whose text the user can select and copy; both constructors reach the one that turns
 * this on.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 类描述：可选择复制的TextView
 */
public class SelectableTextView extends AppCompatTextView {

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
    }
}
