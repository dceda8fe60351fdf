/*
 * Wraps one root view, built by createView, together with its context, and toggles it between
 * visible and gone.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.view.View;

public abstract class BaseWidget {

	protected View rootView;
	protected Context context;

	public BaseWidget(Context context) {
		this.context = context;
		// createView runs inside this constructor, before any subclass field initializers have
		// run.
		rootView = createView();
	}

	/**
	 * 创建根视图
	 * 
	 * @return
	 */
	public abstract View createView();

	public void show() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the rootView
	 */
	public View getRootView() {
		return rootView;
	}

}
