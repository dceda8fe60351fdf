/*
 * Shared base for the login screens. It adds a static phone-masking helper, two verification-code
 * countdowns and a toast helper on top of BaseMvpActivity. Both countdowns keep their timer in the
 * one countDownTimer field and cancel any running timer first, so only one timer drives the screen
 * and onDestroy can stop it. startCountDown updates one TextView that the caller passes in.
 * startResendCountdown switches between three views looked up by id, so any layout using it must
 * contain tv_countdown, tv_re_get_tip and tv_message_state. Subclasses create inputWatcher
 * themselves.
 */
package com.obdera.happyfish.login.view.impl;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.MyApplication;
import com.obdera.happyfish.common.view.activity.BaseMvpActivity;
import com.obdera.happyfish.login.util.InputWatcher;
import com.obdera.happyfish.login.view.widget.LoginToast;
import com.obdera.mvp.BasePresenter;

public abstract class BaseLoginActivity<T extends BasePresenter> extends BaseMvpActivity<T> {

    /**
     * Holds the only running timer; each countdown start replaces it and onDestroy clears it.
     */
    protected CountDownTimer countDownTimer;
    /**
     * Not assigned here; each subclass creates and binds it in initEvents.
     */
    protected InputWatcher inputWatcher;

    // 保留前 start 位和后 end 位，中间的字符替换为 *
    public static String maskPhone(String number, int start, int end) {
        // Null or empty input comes back unchanged. Example with "12345678901", start 3, end 4:
        // the length is 11, indices 3 to 6 become *, and the result is "123****8901". If start +
        // end is at least the length, no index qualifies and the string comes back unmasked.
        if (!TextUtils.isEmpty(number)) {
            int length = number.length();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < length; i++) {
                if (i >= start && i < length - end) {
                    builder.append("*");
                } else {
                    builder.append(number.charAt(i));
                }
            }
            return builder.toString();
        }
        return number;
    }

    protected void startCountDown(final TextView gainCodeTextView, long time) {
        // Cancelling before replacing stops an older timer from still writing into the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks every 1000 ms and finishes after time ms.
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (gainCodeTextView != null) {
                    // The view stays unclickable on every tick, so a new code cannot be requested
                    // until onFinish.
                    gainCodeTextView.setClickable(false);
                    // Integer division truncates, so 89500 ms left shows "89s".
                    String s = millisUntilFinished / 1000 + "s";
                    gainCodeTextView.setText(s);
                    gainCodeTextView.setBackgroundResource(R.drawable.register_node_btn_gray);
                }
            }

            @Override
            public void onFinish() {
                if (gainCodeTextView != null) {
                    // Turns the view back into a clickable re-get button in the main colour.
                    gainCodeTextView.setText(AppContext.getContext().getString(R.string.re_get));
                    gainCodeTextView.setClickable(true);
                    gainCodeTextView.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.main_color));
                    gainCodeTextView.setBackgroundResource(R.drawable.register_vertify_selector);
                }
            }
        };
        countDownTimer.start();
    }

    // 60 秒倒计时结束后才显示重新获取验证码
    protected void startResendCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The views are looked up by id on each call, so the current layout must contain all
        // three, or the calls on them throw NullPointerException.
        final TextView tvCountdown = findViewById(R.id.tv_countdown);
        final TextView tvReGetTip = findViewById(R.id.tv_re_get_tip);
        final TextView tvMessageState = findViewById(R.id.tv_message_state);
        // Hidden while counting. onFinish shows it again as the clickable re-get control, and a
        // hidden view cannot be tapped.
        tvMessageState.setVisibility(View.INVISIBLE);
        // Fixed 60-second window with one-second ticks.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setVisibility(View.VISIBLE);
                tvReGetTip.setVisibility(View.VISIBLE);
                tvCountdown.setClickable(false);
                String s = millisUntilFinished / 1000 + "s";
                tvCountdown.setText(s);
            }

            @Override
            public void onFinish() {
                tvReGetTip.setVisibility(View.INVISIBLE);
                tvCountdown.setVisibility(View.INVISIBLE);
                tvMessageState.setVisibility(View.VISIBLE);
                tvMessageState.setText(AppContext.getContext().getString(R.string.re_get));
                tvMessageState.setClickable(true);
                tvMessageState.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.main_color));
                tvMessageState.setBackgroundResource(R.drawable.register_vertify_selector);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks cannot touch views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected void showToast(String toastText, String message) {
        // A non-empty toastText wins; otherwise message is shown, which lets callers pass a
        // fallback.
        if (!TextUtils.isEmpty(toastText)) {
            new LoginToast(this, toastText).show();
        } else {
            new LoginToast(this, message).show();
        }
    }
}
