/*
 * Calls a listener when a single tap lands on none of this layout's children. All touch events go
 * to a GestureDetector. onDown claims every gesture so that the detector goes on to report the
 * tap-up, and onSingleTapUp compares the tap point with each child's hit rectangle.
 */
package com.obdera.happyfish.common.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchOutsideFrameLayout extends FrameLayout {
    GestureDetector gestureDetector = null;
    OnTouchOutsideListener outsideListener;

    public TouchOutsideFrameLayout(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
        this.outsideListener = listener;
    }

    private void initGestureDetector(Context context) {
        gestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        Rect hitRect = new Rect();
                        getHitRect(hitRect);

                        // Children are checked from the last to the first. Tap coordinates are in
                        // this layout's space, which matches the hit rectangles the children give
                        // in parent coordinates. For example, a child spanning 0,100 to 1080,700
                        // contains a tap at 540,400, so false is returned and no outside event
                        // fires.
                        for (int i = getChildCount() - 1; i > -1; i--) {
                            View view = getChildAt(i);
                            Rect childRect = new Rect();
                            view.getHitRect(childRect);
                            if (childRect.contains((int) e.getX(), (int) e.getY())) {
                                // you actually tapped on a view
                                return false;
                            }
                        }

                        // you tapped outside the dialog but didn't touch any of
                        // the views, so emit an outside touch event
                        if (outsideListener != null) {
                            outsideListener.onTouchOutside();
                        }
                        return true;
                    }
                });
    }

    /**
     * The detector's result is returned, and onDown always returns true, so this layout consumes
     * every gesture that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    interface OnTouchOutsideListener {

        void onTouchOutside();
    }
}
