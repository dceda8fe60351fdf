/*
 * Watches a group of EditText fields and, after every edit in any of them, tells a listener
 * whether all of them are non-empty. When at least one field is empty, it also disables the given
 * TextView. Re-enabling that TextView is left to the listener.
 */
package com.obdera.happyfish.login.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 登录注册按钮变灰
 */

public class InputWatcher implements TextWatcher {

    public interface OnValidityListener{
        void onValidityChanged(boolean ok);
    }

    private EditText[] editTexts;
    private OnValidityListener listener;
    private TextView textView;

    public InputWatcher(TextView textView) {
        this.textView = textView;
    }

    /**
     * Must be called before the user starts typing, because afterTextChanged calls the listener
     * without a null check.
     */
    public void setListener(OnValidityListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any previously bound array, and registers this watcher on each field so that an
     * edit in any of them triggers the check.
     */
    public void bind(EditText... editTexts) {
        this.editTexts = editTexts;
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this);
        }
    }

    /**
     * 判断是否有空的EditText
     */
    private boolean hasEmptyField() {
        boolean result = false;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checks every bound field on each change, not just the field that was edited.
        if (hasEmptyField()) {
            listener.onValidityChanged(false);
            textView.setEnabled(false);
        }else{
            listener.onValidityChanged(true);
        }
    }
}
