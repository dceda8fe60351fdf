/*
 * Wraps another LayoutInflater so that each three-argument inflate call returns the inflated
 * layout inside a new match-parent TouchOutsideFrameLayout that carries the given outside-tap
 * listener.
 */
package com.obdera.happyfish.common.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TouchOutsideInflater extends LayoutInflater {
    private LayoutInflater inflater;
    private TouchOutsideFrameLayout.OnTouchOutsideListener listener;

    public TouchOutsideInflater(Context context, LayoutInflater inflater, TouchOutsideFrameLayout.OnTouchOutsideListener listener) {
        super(context);
        this.inflater = inflater;
        this.listener = listener;
    }

    /**
     * Clones come from the wrapped inflater, so a cloned inflater no longer adds the wrapper.
     */
    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return inflater.cloneInContext(newContext);
    }

    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        TouchOutsideFrameLayout touchOutsideContainer =
                new TouchOutsideFrameLayout(getContext());
        touchOutsideContainer.setOnTouchOutsideListener(listener);
        touchOutsideContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The root and attachToRoot arguments are ignored. The resource is always attached to the
        // new container, and the container is returned instead.
        inflater.inflate(resource, touchOutsideContainer, true);
        return touchOutsideContainer;
    }
}
