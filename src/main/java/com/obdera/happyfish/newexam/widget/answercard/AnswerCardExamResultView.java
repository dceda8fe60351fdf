/*
 * Shows an exam result block with score, total score, correct rate and time used. After inflating,
 * the score row can be shown or hidden, and bindResult fills the row only while it is visible. The
 * detail fields are always filled in.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.ExamResultBean;
import com.obdera.happyfish.newexam.utils.TimeUtils;

public class AnswerCardExamResultView extends LinearLayout {

    private RelativeLayout scoreLayout;
    private TextView scoreView;
    private TextView totalScoreView;
    private TextView rightRateView;
    private TextView usedTimeView;

    public AnswerCardExamResultView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerCardExamResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_view_answercard_top_desc, this);

        scoreLayout = findViewById(R.id.scoreLayout);
        scoreView = findViewById(R.id.scoreTextView);
        totalScoreView = findViewById(R.id.tv_total_score);
        rightRateView = findViewById(R.id.rightRateTextView);
        usedTimeView = findViewById(R.id.usedTimeTextView);

    }


    /**
     * GONE removes the row from layout, and it also makes bindResult skip the score text.
     */
    public void setIsShowTopDesc(boolean isShow) {
        if (isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(GONE);
        }
    }

    public void bindResult(ExamResultBean result) {
        // The visibility check means setIsShowTopDesc must run before bindResult for the score to
        // be written.
        if (scoreLayout.getVisibility() == VISIBLE) {
            bindScore(result);
        }
        bindDetails(result);
    }

    /**
     * 绑定学习记录分数
     */
    private void bindScore(ExamResultBean result) {
        try {
            float score = result.getExamScore();
            // Float concatenation prints 85.5 as "85.5" and 85 as "85.0".
            if ((score / 0.5) % 2 == 1) {
                scoreView.setText(score + "");
            } else {
                scoreView.setText(score + "");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定学习记录详情
     */
    private void bindDetails(ExamResultBean result) {

        totalScoreView.setText(result.getTotalScore());
        // The rate value is shown as given, with a percent sign appended.
        rightRateView.setText(result.getRightRate() + "%");
        // The spent seconds are turned into display text by TimeUtils.formatSecondTime.
        usedTimeView.setText(TimeUtils.formatSecondTime(result.getSpendTimeSecond()));

    }
}
