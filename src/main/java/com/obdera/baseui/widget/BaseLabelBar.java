/*
 * Abstract label bar with a text label, which BaseActivity overlays hidden on the page content.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 
 * <p>ClassName:BaseLabelBar </p>
 * <p>类描述： 标签条基类</p>
 */
public abstract class BaseLabelBar extends BaseWidget {

	protected TextView label;

	public BaseLabelBar(Context context) {
		super(context);
	}

}
