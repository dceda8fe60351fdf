/*
 * Abstract bottom bar that BaseActivity adds hidden over the page content; subclasses supply its
 * view and button behaviour.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.view.View;

/**
 * 底部栏基类
 */
public abstract class BaseBottomBar extends BaseWidget {

	public BaseBottomBar(Context context) {
		super(context);
	}

	public abstract void setButtonListener(View.OnClickListener listener);

	public abstract void setText(CharSequence text);

	public abstract void setButtonVisible(boolean visibility);

	public abstract void setButtonEnabled(boolean enabled);
}
