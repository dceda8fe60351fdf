// Stand-in for the X5/TBS WebViewCallbackClient: the X5 core view's touch, scroll and over-scroll calls.
package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

public interface q {

    boolean a(MotionEvent event, View view);

    boolean b(MotionEvent event, View view);

    boolean c(MotionEvent event, View view);

    void a();

    void a(int l, int t, int oldl, int oldt, View view);

    void a(View view);

    boolean a(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
              int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);

    void a(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);
}
