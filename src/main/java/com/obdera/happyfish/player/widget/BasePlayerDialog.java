/*
 * Base for small player popups: the constructor asks the subclass to inflate rootView in initView,
 * then sizes the popup to that view's measured size. It installs the view as touchable content
 * that closes on an outside touch, with a transparent background and the toast animation.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.happyfish.R;

public abstract class BasePlayerDialog extends PopupWindow {
    protected View rootView;
    protected LayoutInflater inflater;

    public BasePlayerDialog(Context context) {
        super(context);
        initPopup(context);
    }

    private void initPopup(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView runs inside the superclass constructor, before subclass field initializers, so
        // any subclass field it assigns must have no initializer or it would be reset afterwards.
        initView();

        if (rootView == null) {
            Log.w("BasePlayerDialog", "preShow mRootView is null, return!");
        } else {
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            setWidth(rootView.getMeasuredWidth());
            setHeight(rootView.getMeasuredHeight());
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setAnimationStyle(R.style.player_popup_toast_anim);
            setContentView(rootView);
        }
    }

    protected abstract void initView();
}
