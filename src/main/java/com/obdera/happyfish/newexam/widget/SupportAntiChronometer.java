/*
 * Shows a whole-second counter on a Chronometer as HH:mm:ss, counting either up or down to zero.
 * Each tick of the base clock runs tickListener, which steps currentSeconds, reports the step to
 * the TimeCompleteListener and redraws the text through the shared timeFormat. startCountDown only
 * sets up a count-down, and the clock runs once start, startWithSeconds, restart or resume is
 * called. pause and resume stop and restart the clock without touching currentSeconds, so a paused
 * count carries on from where it stopped.
 */
package com.obdera.happyfish.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SupportAntiChronometer extends Chronometer {
    /**
     * Set by setIsCountDown or startCountDown; it decides whether ticks lower or raise
     * currentSeconds and how getSpendTime works.
     */
    private boolean countDownMode = false;
    /**
     * Starting value kept for restart and for the elapsed-time sum in count-down mode.
     */
    private long totalSeconds;
    private long currentSeconds;
    private SimpleDateFormat timeFormat;
    private TimeCompleteListener timeCompleteListener;

    public SupportAntiChronometer(Context context) {
        super(context);
        // Field initializers run before the constructor body, so tickListener already exists when
        // it is registered here.
        setOnChronometerTickListener(tickListener);
    }

    public SupportAntiChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(tickListener);
    }

    /**
     * 获取当前时区
     */
    public static String getCurrentTimeZone() {
        // Short display name of the default zone, without daylight saving.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public void setIsCountDown(boolean isCountDown) {
        this.countDownMode = isCountDown;
    }

    public void startWithSeconds(long seconds) {
        // -1 means reuse totalSeconds, which restart relies on: startWithSeconds(600) followed
        // later by restart() counts from 600 again.
        if (seconds == -1) {
            //使用上次设置的值
            currentSeconds = totalSeconds;
        } else {
            currentSeconds = seconds;
            totalSeconds = seconds;
        }
        start();
    }

    public void restart() {
        startWithSeconds(-1);
    }

    public void resume() {
        start();
    }

    public void pause() {
        stop();
    }

    OnChronometerTickListener tickListener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // A tick at exactly 0 stops the clock and fires onComplete once, while a negative
            // value is set to 0 without firing; the return skips onTick. Starting from 3, the
            // ticks give 2, 1 and 0 with onTick each, and the fourth tick completes.
            if (countDownMode) {
                if (currentSeconds <= 0) {
                    if (currentSeconds == 0) {
                        stop();
                        if (timeCompleteListener != null) {
                            timeCompleteListener.onComplete();
                        }
                    }
                    currentSeconds = 0;
                    updateTimeText();
                    return;
                }
                currentSeconds--;
            } else {
                currentSeconds++;
            }
            // onTick receives currentSeconds, which is the remaining seconds when counting down
            // and the elapsed seconds when counting up.
            if (timeCompleteListener != null) {
                timeCompleteListener.onTick(currentSeconds);
            }
            updateTimeText();
        }
    };

    /**
     * 设置计时监听
     */
    public void setOnTimeCompleteListener(TimeCompleteListener listener) {
        this.timeCompleteListener = listener;
    }

    /**
     * 开始倒计时功能 时间格式为 HH:mm:ss
     *
     * @param seconds 秒
     */
    public void startCountDown(long seconds) {
        // Only sets up the count-down and draws the first value; ticks arrive after a later start
        // or resume.
        this.countDownMode = true;
        if (seconds >= 3600) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
        } else if (seconds < 3600) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
        }
        // Formatting in GMT+00:00 makes the Date read as a plain duration rather than a clock time
        // shifted by the device zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        this.currentSeconds = seconds;
        this.totalSeconds = seconds;
        updateTimeText();
    }

    private void updateTimeText() {
        // Count-up use never calls startCountDown, so the format is created here on first use with
        // the same pattern and zone.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        // For example, 3725 seconds becomes 3725000 ms and shows as 01:02:05.
        setText(timeFormat.format(new Date(currentSeconds * 1000)));
    }

    public long getSpendTime() {
        if (countDownMode) {
            // For example, a 600-second count-down with 450 left has spent 150.
            return totalSeconds - currentSeconds;
        }
        return currentSeconds;
    }

    public long getCountDownRemainTime() {
        return currentSeconds;
    }

    public long getNowTime() {
        return currentSeconds;
    }

    public interface TimeCompleteListener {

        void onComplete();

        void onTick(long usedTime);
    }
}
