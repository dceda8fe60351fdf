/*
 * Shows a three-button exit prompt over a paper. The constructor inflates the layout and looks up
 * the title, message and button views. After that, the setters fill in the text and attach the
 * caller's action to each button.
 */
package com.obdera.happyfish.newexam.doquestion.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.happyfish.R;

/**
 * Asked when leaving a paper: submit it, stop and keep it, or go on answering.
 */
public class ExitChoiceDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button submitButton;
    private Button stopButton;
    private Button continueButton;

    /**
     * Three interfaces of the same shape keep each setter bound to its own button's action.
     */
    public interface SubmitCallback {
        void onClick();
    }

    public interface StopCallback {
        void onClick();
    }

    public interface ContinueCallback {
        void onClick();
    }

    public ExitChoiceDialog(Activity activity) {
        super(activity);
        // Must come before the lookups below, since findViewById searches the content set here.
        setContentView(R.layout.newexam_dialog_exit_choice);
        titleView = findViewById(R.id.tv_exit_title);
        messageView = findViewById(R.id.tv_exit_message);
        submitButton = findViewById(R.id.btn_exit_submit);
        stopButton = findViewById(R.id.btn_exit_stop);
        continueButton = findViewById(R.id.btn_exit_continue);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The listener only calls the callback and does not dismiss the dialog, so the callback must
     * close it if it should go away. A null callback fails only when the button is tapped.
     */
    public void setSubmitButton(String text, final SubmitCallback callback) {
        submitButton.setText(text);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    public void setStopButton(String text, final StopCallback callback) {
        stopButton.setText(text);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    public void setContinueButton(String text, final ContinueCallback callback) {
        continueButton.setText(text);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }
}
