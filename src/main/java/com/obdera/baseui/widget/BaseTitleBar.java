package com.obdera.baseui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * <p>
 * ClassName:BaseTitleBar
 * </p>
 * <p>
 * 类描述：标题栏基类，用于显示页面标题
 * </p>
 */
public abstract class BaseTitleBar extends BaseWidget {

	/**
	 * No initializers here, so values assigned in createView(), which runs inside super(context),
	 * are not reset afterwards.
	 */
	protected TextView titleText;
	protected Button leftButton;
	protected Button rightButton;

	public BaseTitleBar(Context context) {
		super(context);

	}

	/**
	 * <p>
	 * 方法描述：如果想给左按钮相关操作可以调用这个方法。进行相关设置。
	 * </p>
	 * 
	 * @return
	 */
	public Button getLeftButton() {
		// Null if the subclass never assigned it.
		return leftButton;
	}

	/**
	 * <p>
	 * 方法描述：如果想给标题相关操作可以调用这个方法。进行相关设置。
	 * </p>
	 * 
	 */
	public TextView getTitleText() {
		return titleText;
	}

}
