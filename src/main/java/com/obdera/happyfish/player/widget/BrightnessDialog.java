/*
 * Top-anchored popup that shows a brightness level as a number and as a progress bar; show can be
 * called repeatedly to update it while it stays open.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.DisplayUtils;

public class BrightnessDialog extends BasePlayerDialog {
    private TextView valueText;
    private ProgressBar progressBar;

    public BrightnessDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        rootView = inflater.inflate(R.layout.player_dialog_brightness, null);
        valueText = rootView.findViewById(R.id.player_dialog_brightness_value);
        progressBar = rootView.findViewById(R.id.player_dialog_brightness_progress);
    }

    /**
     * Expects at least two Integer arguments, value then maximum. The max is set before the
     * progress so the value is not clamped against an old max. The popup is placed 25dp below the
     * top only when not yet showing, so later calls just update the text and bar.
     */
    public void show(Object... args) {
        if (args == null) {
            Log.w("BrightnessDialog", "show args is null, return!");
        } else {
            int value = (Integer) args[0];
            int maxValue = (Integer) args[1];
            progressBar.setMax(maxValue);
            if (!isShowing()) {
                showAtLocation(getContentView(), Gravity.TOP, 0, DisplayUtils.dpToPx(getContentView().getContext(), 25));
            }
            valueText.setText(value + "");
            progressBar.setProgress(value);
        }
    }
}
