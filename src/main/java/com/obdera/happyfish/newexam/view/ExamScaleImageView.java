/*
 * A WebView that reports taps and zoom changes to its owner. The constructor installs a gesture
 * detector and a WebViewClient. onTouchEvent feeds every touch to the detector and still passes it
 * to WebView, so scrolling and pinch zoom keep working. A confirmed single tap, one not followed
 * by a second tap, sends message 1 to the handler given by setHandler, and each scale change calls
 * the listener.
 */
package com.obdera.happyfish.newexam.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示试题图片的 WebView：缩放变化时回调 OnScaleChangedListener，单击时向 handler 发送 what == 1（关闭）。
 */
public class ExamScaleImageView extends WebView {

    private Handler handler;
    private OnScaleChangedListener scaleChangedListener;
    private GestureDetector gestureDetector;

    public interface OnScaleChangedListener {
        void onScaleChanged();
    }

    public ExamScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                return true;
            }
        });
        // This client is set in the constructor, so a later setWebViewClient by a caller replaces
        // it and the scale callback stops.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                if (scaleChangedListener != null) {
                    scaleChangedListener.onScaleChanged();
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScaleChangedListener(OnScaleChangedListener scaleChangedListener) {
        this.scaleChangedListener = scaleChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
