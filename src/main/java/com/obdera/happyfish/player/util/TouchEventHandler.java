/*
 * Turns a player view's MotionEvents into gestures reported through GestureCallback: a horizontal
 * drag, a vertical drag near the left or right edge, a single tap or a double tap. ACTION_DOWN
 * resets the state and records the start point, view size, edge thresholds and slop. ACTION_MOVE,
 * through handleMove, fixes the gesture type once movement passes the slop, then reports a
 * progress clamped to [-1, 1]. ACTION_UP or ACTION_CANCEL, through handleEnd, ends a drag on the
 * next frame or counts a tap and decides single or double 200 ms later. All state is in fields
 * shared across calls, so each sequence must start with ACTION_DOWN.
 */
package com.obdera.happyfish.player.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * [左右滑动，左侧和右侧上下滑动，单击和双击触发]
 * <p/>
 */
public class TouchEventHandler {

    /**
     * After a drag starts, these hold the point where it started, not the first touch.
     */
    private float downY;
    private float downX;
    private int edgeRight;
    private int edgeLeft;
    private int viewWidth;
    private int viewHeight;
    private int touchSlop;
    private final float ratio = 0.75f;
    /**
     * -1 means no gesture yet. 1 is a horizontal drag, 2 a vertical drag on the left edge, 3 a
     * vertical drag on the right edge. 4 is set after two taps and 5 after one.
     */
    private int gestureType = -1;
    private float gestureProgress = 0;
    private GestureCallback callback;
    /**
     * Not cleared by reset(), so taps from separate down/up sequences add up until the delayed
     * runnable reads them.
     */
    private int clickCount = 0;
    private DelayHandler handler;

    public interface GestureCallback {

        void onGestureStart(int type);

        void onProgressChanged(int type, float progress);

        void onGestureEnd(int type, float value);
    }

    /**
     * Bound to the looper of the thread that constructs the TouchEventHandler. It is used only to
     * post the delayed tap runnable, not for messages.
     */
    private static class DelayHandler extends Handler {
        WeakReference<TouchEventHandler> owner;

        DelayHandler(TouchEventHandler handler) {
            owner = new WeakReference<>(handler);
        }

        @Override
        public void handleMessage(Message msg) {

        }

        private void clearOwner() {
            if (owner != null) {
                owner.clear();
                owner = null;
            }
        }
    }

    public TouchEventHandler(GestureCallback callback) {
        this.callback = callback;
        this.handler = new DelayHandler(this);
    }

    /**
     * 触摸事件处理
     */
    public boolean onTouchEvent(View player, MotionEvent event) {
        // These locals hold the current event's position and shadow the fields that keep the
        // starting point.
        float downX = event.getX();
        float downY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();

                this.downX = downX;
                this.downY = downY;
                this.viewWidth = player.getWidth();
                this.viewHeight = player.getHeight();

                // For a 1000 px wide view, edgeLeft is 250 and edgeRight is 750, so only the outer
                // quarters start vertical drags.
                this.edgeLeft = (int) (viewWidth * (1 - 0.75));
                this.edgeRight = (int) (viewWidth * 0.75);

                // The slop is widened by 30 px, which also defines the top band where touches are
                // ignored.
                this.touchSlop = ViewConfiguration.get(player.getContext()).getScaledTouchSlop() + 30;
                break;

            case MotionEvent.ACTION_MOVE:
                if (handleMove(downX, downY))
                    return false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handleEnd(player))
                    return false;
                break;
        }
        // True while gestureType is 1, 2, 3 or 5. A new ACTION_DOWN sets it to -1, so that event
        // returns false.
        return (gestureType > 0 && gestureType != 4);
    }

    private boolean handleMove(float downX, float downY) {
        // A touch that started within touchSlop pixels of the top is ignored for its whole
        // sequence, and onTouchEvent returns false.
        if (this.downY < touchSlop)
            return true;

        float deltaX = downX - this.downX;
        float deltaY = downY - this.downY;

        // The type is fixed only once per sequence; later moves only update progress.
        if (gestureType < 0) {
            float absX = Math.abs(deltaX);
            float absY = Math.abs(deltaY);

            //左右滑动
            if (absX > touchSlop) {
                // Moving the reference point to here means later deltas count only from where the
                // drag started. The first progress value still includes the slop distance.
                gestureType = 1;
                this.downX = downX;
                callback.onGestureStart(gestureType);
            }

            //上下左滑
            if (absY > touchSlop && this.downX <= edgeLeft) {
                // These checks run after the horizontal one, so if both axes pass the slop on the
                // same move, a vertical drag at an edge replaces the horizontal type. Vertical
                // movement in the middle zone starts nothing.
                gestureType = 2;
                this.downY = downY;
                callback.onGestureStart(gestureType);
            }

            //上下右滑
            if (absY > touchSlop && this.downX > edgeRight) {
                gestureType = 3;
                this.downY = downY;
                callback.onGestureStart(gestureType);
            }
        }

        switch (gestureType) {
            //左右滑动
            case 1:
                // For a 1000 px width the scale is 750 px, so dragging 375 px right gives 0.5 and
                // 375 px left gives -0.5.
                gestureProgress = 1 * deltaX / (viewWidth * ratio);
                break;
            //左侧上下滑动
            case 2:
                // The sign is flipped so upward movement is positive: on a 600 px height the scale
                // is 450, and moving up 225 px gives deltaY -225 and progress 0.5.
                gestureProgress = -1 * deltaY / (viewHeight * ratio);
                break;
            //右侧上下滑动
            case 3:
                gestureProgress = -1 * deltaY / (viewHeight * ratio);
                break;
        }
        // Clamping keeps progress in [-1, 1] even when the finger travels farther than three
        // quarters of the view.
        if (gestureType > 0) {
            if (gestureProgress < -1)
                gestureProgress = -1;

            if (gestureProgress > 1)
                gestureProgress = 1;

            callback.onProgressChanged(gestureType, gestureProgress);
        }
        return false;
    }

    //手势结束
    private boolean handleEnd(View player) {
        // Mirrors the top-band check in handleMove, so these touches never count as taps.
        if (downY < touchSlop)
            return true;

        // Any release with progress exactly 0 counts as a tap, including a drag that returned to
        // its start.
        if (gestureProgress == 0) {
            clickCount++;
            // Each tap posts its own runnable. The first one to run reads the count, then clears
            // the queue, so a second tap within 200 ms cancels its own runnable and yields one
            // double-tap report.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (clickCount == 1) {
                        Log.i("HandleTouchEvent", "handleEvent TOUCH_C");
                        gestureType = 5;
                    } else if (clickCount == 2) {
                        Log.i("HandleTouchEvent", "handleEvent TOUCH_DOUBLE_C");
                        gestureType = 4;
                    }
                    // Removing all pending callbacks here is what keeps the second tap's runnable
                    // from reporting again.
                    handler.removeCallbacksAndMessages(null);
                    handler.clearOwner();
                    clickCount = 0;
                    // gestureType is 4 or 5 here unless clickCount was above 2, in which case it
                    // keeps its last value.
                    callback.onGestureEnd(gestureType, gestureProgress); //事件回调
                }
            }, 200); //延时200毫秒执行
        }
        // Drags are posted to the view so onGestureEnd runs after the current event has been
        // dispatched.
        if (gestureType > 0 && gestureType < 4) {
            player.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGestureEnd(gestureType, gestureProgress); //事件回调
                }
            });
        }
        return false;
    }

    /**
     * Clears per-gesture state only; clickCount and pending tap runnables survive, which lets a
     * second tap join the first.
     */
    private void reset() {
        this.downY = 0f;
        this.downX = 0f;
        this.edgeRight = 0;
        this.edgeLeft = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        gestureType = -1;
        gestureProgress = 0f;
    }
}
