/*
 * Shows a dialog giving a test's length in minutes and calls the callback when the user presses
 * start. setMinutes must come before the view is created because onCreateView reads it, while the
 * callback is read only at click time. showDialog turns off cancelling, so back presses and
 * outside touches do not close it.
 */
package com.obdera.happyfish.newexam.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;

/**
 * Tells the user how long a timed test lasts; the countdown starts when they press start.
 */
public class StartExamDialog extends DialogFragment {

    /**
     * Plain fields rather than arguments, so a dialog recreated by the system starts with 0
     * minutes and no callback.
     */
    private int minutes;
    private TimerCallback callback;

    public interface TimerCallback {
        void onStart();
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public void showDialog(FragmentManager manager, String tag) {
        setCancelable(false);
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newexam_dialog_start_exam, container, false);
        TextView minutesView = view.findViewById(R.id.tv_exam_minutes);
        minutesView.setText(getString(R.string.newexam_exam_minutes, minutes));
        view.findViewById(R.id.btn_start_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs; allowing state loss keeps a click after the
                // state was saved from throwing.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        return view;
    }
}
