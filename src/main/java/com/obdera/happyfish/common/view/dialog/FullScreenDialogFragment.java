/*
 * Shows a dialog fragment in a full-screen style that closes on a tap outside its content or on
 * release of the back key, in both cases only while it is cancelable. When the dialog window is
 * not floating, onGetLayoutInflater sets up the window and returns a TouchOutsideInflater. Each
 * layout the fragment then inflates is wrapped in a TouchOutsideFrameLayout that reports taps
 * landing on none of its children.
 */
package com.obdera.happyfish.common.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.StatusBarUtil;

public class FullScreenDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener {

    /**
     * The style is set before the super call so that the dialog built during that call uses it;
     * getDialog is only read after the call.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // make the dialog look like a fullscreen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Nav_FullScreenDialog);
        super.onGetLayoutInflater(savedInstanceState);
        // The inflater returned by the super call is discarded and the activity's inflater is used
        // as the base instead.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // For a floating window the plain inflater is returned, with no window setup and no
        // outside-tap handling.
        if (!getDialog().getWindow().isFloating()) {
            setupWindow();

            inflater = new TouchOutsideInflater(requireContext(), inflater, new TouchOutsideFrameLayout.OnTouchOutsideListener() {
                @Override
                public void onTouchOutside() {
                    if (isCancelable()) {
                        dismiss();
                    }
                }
            });
        }

        return inflater;
    }

    protected void setupWindow() {
        Window window = getDialog().getWindow();
        StatusBarUtil.setStatusBarTranslucent(window, true);
        StatusBarUtil.setStatusBarColor(window, 0, false);
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // A back-key release returns true whether or not the dialog is cancelable, so it is always
        // consumed. Every other key event returns false and is left to the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isTaken = false;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // dismiss when the back key is released
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isCancelable()) {
                            dismiss();
                        }
                        isTaken = true;
                    }
                }
                return isTaken;
            }
        });
    }
}
