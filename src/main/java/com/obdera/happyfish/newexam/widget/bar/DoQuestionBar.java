/*
 * Hosts the exam toolbar: back, more, clock, answer card, submit, analysis and mistake record
 * controls, each forwarded to one DoQuestionBarCallback. A SupportAntiChronometer inside the bar
 * times the paper, and its completion and tick events are forwarded through the same callback,
 * with completion reported as an automatic submit. Hosts pick which buttons appear with
 * setDoQuestionMode or setDoquestionForPushShow, block taps with setCanClickForBtn, and drive the
 * clock through the start, resume and stop methods. Each forward calls the callback without a null
 * check, so setDoQuestionBarCallback must run before the first tap or timer event.
 */
package com.obdera.happyfish.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.widget.SupportAntiChronometer;

public class DoQuestionBar extends LinearLayout {

    private ImageView backView;
    private ImageView moreView;
    private LinearLayout clockWrapper;
    private LinearLayout answerCardWrapper;
    private LinearLayout submitWrapper;

    private LinearLayout analysisWrapper;
    private LinearLayout mistakeRecordWrapper;
    private View spaceOneView;
    private View spaceTwoView;

    /**
     * Timer shared by the clock controls; submit and clock taps pause it before notifying the
     * host.
     */
    private SupportAntiChronometer clockView;
    private String logTag = "DoQuestionBar";

    DoQuestionBarCallback callback;

    /**
     * Registered on the clock in bindListeners. A countdown that ends reports
     * onSubmitRequested(true), which the host can tell apart from the manual submit tap, which
     * passes false.
     */
    private SupportAntiChronometer.TimeCompleteListener timeCompleteListener = new SupportAntiChronometer.TimeCompleteListener() {
        @Override
        public void onComplete() {
            callback.onSubmitRequested(true);
        }

        @Override
        public void onTick(long secondsPassed) {
            // Passes on the elapsed-seconds value exactly as the clock reports it.
            callback.onTimerUpdate(secondsPassed);
        }
    };

    public interface DoQuestionBarCallback {
        void onBackClick();

        void onTimerUpdate(long secondsPassed);

        /**
         * @param timeIsUpByAuto 时间是否是因为倒计时结束自动提交
         */
        void onSubmitRequested(boolean timeIsUpByAuto);

        void onClockClick();

        void onAnswerCardClick();

        void onMoreClick();

        void onAnalysisClick();

        void onMistakeRecordClick();

    }

    public DoQuestionBar(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * attachToRoot true makes the inflated views children of this bar, so the lookups below search
     * this bar's layout.
     */
    private void initViews(Context context) {

        LayoutInflater.from(context)
                .inflate(R.layout.new_exam_view_question_bar, this, true);

        backView = findViewById(R.id.tv_back);
        moreView = findViewById(R.id.tv_more);
        clockView = findViewById(R.id.tv_clock);
        clockWrapper = findViewById(R.id.wrapper_clock);
        answerCardWrapper = findViewById(R.id.wrapper_answercard);
        submitWrapper = findViewById(R.id.wrapper_submit);
        analysisWrapper = findViewById(R.id.wrapper_open_close_analysis);
        mistakeRecordWrapper = findViewById(R.id.wrapper_mistake_record);
        spaceOneView = findViewById(R.id.view_space_one);
        spaceTwoView = findViewById(R.id.view_space_two);

    }

    private void bindListeners() {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBackClick();
            }
        });
        answerCardWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAnswerCardClick();
            }
        });
        submitWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock is paused before the host is told, so time stops at the tap however
                // long the host takes to handle the submit; resumeTimer is the bar's method for
                // continuing it.
                clockView.pause();
                callback.onSubmitRequested(false);
            }
        });
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMoreClick();
            }
        });
        clockWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pause-then-notify order as submit, so the clock holds still while the host
                // reacts to the clock tap.
                clockView.pause();
                callback.onClockClick();
            }
        });

        analysisWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.onAnalysisClick();
            }
        });

        mistakeRecordWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMistakeRecordClick();
            }
        });
        clockView.setOnTimeCompleteListener(timeCompleteListener);

    }

    /**
     * 推送时只显示解析和提交按钮
     */
    public void setDoquestionForPushShow(int cmd) {

        // Only cmd 23 changes the bar; other values leave every wrapper as it is. Both spacer
        // views are shown along with analysis and submit.
        if (cmd == 23) {
            analysisWrapper.setVisibility(View.VISIBLE);
            submitWrapper.setVisibility(View.VISIBLE);

            spaceOneView.setVisibility(View.VISIBLE);
            spaceTwoView.setVisibility(View.VISIBLE);

            answerCardWrapper.setVisibility(View.GONE);
            clockWrapper.setVisibility(View.GONE);
            mistakeRecordWrapper.setVisibility(View.GONE);
        }


    }

    /**
     * 做题模式
     * 包含计时和提交按钮
     */
    public void setDoQuestionMode(boolean isDoQuestion) {

        // The true branch always hides mistakeRecordWrapper, while the false branch leaves it as
        // it was, so callers set it separately with setShowMistakeRecordVisibleGone.
        if (isDoQuestion == true) {
            clockWrapper.setVisibility(View.VISIBLE);
            answerCardWrapper.setVisibility(View.VISIBLE);
            submitWrapper.setVisibility(View.VISIBLE);
            analysisWrapper.setVisibility(View.VISIBLE);
            mistakeRecordWrapper.setVisibility(View.GONE);
        } else {
            analysisWrapper.setVisibility(View.GONE);
            answerCardWrapper.setVisibility(View.VISIBLE);
            clockWrapper.setVisibility(View.GONE);
            submitWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮是否可以点击
     */
    public void setCanClickForBtn(boolean flag) {

        // backView is not in this list, so back stays clickable while the rest are blocked; a view
        // that is not clickable receives no click callbacks.
        clockWrapper.setClickable(flag);
        answerCardWrapper.setClickable(flag);
        submitWrapper.setClickable(flag);
        analysisWrapper.setClickable(flag);
        mistakeRecordWrapper.setClickable(flag);
        moreView.setClickable(flag);

    }

    /**
     * 题目解析是否显示
     */
    public void setAnswerAnalysisVisibleGone(int  visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it
        // straight through.
        analysisWrapper.setVisibility(visibility);
    }

    /**
     * 我的错题是否显示
     */
    public void setShowMistakeRecordVisibleGone(int visibility){
        mistakeRecordWrapper.setVisibility(visibility);
    }
    public void setDoQuestionBarCallback(DoQuestionBarCallback callback) {
        this.callback = callback;
    }

    /**
     * The countdown length is handed to the clock before restart is called, so the restart happens
     * after the new length is set.
     */
    public void startPaperTimer(int seconds) {
        Logger.log(logTag, "startOrResumePaperTime");
        clockView.startCountDown(seconds);
        clockView.restart();
    }


    /**
     * 开启一次计时
     */
    public void startPointTimer() {
        Logger.log(logTag, "startPointTime");

        clockView.restart();
    }


    /**
     * 以传入的时间为基础开始计时
     */
    public void startTimer(long startTime) {
        Logger.log(logTag, "startTimerWithTime");

        // Unlike startPointTimer, which calls restart with no value, this passes startTime to the
        // clock as its starting point.
        clockView.startWithSeconds(startTime);
    }

    /**
     * 恢复之前的计时器
     */
    public void resumeTimer() {
        Logger.log(logTag, "onResumeTime");
        clockView.resume();

    }

    public void stopTimer() {
        Logger.log(logTag, "stopTimer");
        clockView.stop();
    }

    /**
     * These three getters read straight from the clock with no caching, so each value reflects the
     * clock at the moment of the call.
     */
    public long getClockNowTime() {
        return clockView.getNowTime();
    }

    public long getSpendTime() {
        return clockView.getSpendTime();
    }

    public long getCountDownRemainTime() {
        return clockView.getCountDownRemainTime();
    }


}
