/*
 * Detects whether the soft keyboard is shown by comparing the root view's height with its visible
 * window frame on every global layout pass. It reports only changes of state to an optional
 * listener.
 */
package com.obdera.happyfish.player.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 功能描述：键盘显示监听器
 */

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private boolean keyboardShown = false;
    private OnKeyboardStateListener listener;

    /**
     * Registers itself on the root view at once. The second argument sets the starting state, so a
     * matching first layout fires no callback.
     */
    public KeyboardVisibilityListener(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        // For example, a root height of 1920 with a visible frame 1100 high gives 820, which
        // exceeds 1920 / 3 = 640, so the keyboard counts as shown.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // A height exactly at one third satisfies neither branch, so the current state is kept.
        if (!keyboardShown && keypadHeight > screenHeight / 3) {
            keyboardShown = true;
            if (listener != null)
                listener.onKeyboardStateChanged(true);
        } else if (keyboardShown && keypadHeight < screenHeight / 3) {
            keyboardShown = false;
            if (listener != null)
                listener.onKeyboardStateChanged(false);
        }
    }

    /**
     * A null listener is allowed; state is still tracked, only the callback is skipped.
     */
    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean show);
    }
}
