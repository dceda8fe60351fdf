/*
 * Fills the answer-card header with a result. Depending on the mode it shows either the score
 * against the total score or the questions answered correctly against the questions attempted.
 * bindResult stores the mode and then draws the header, so the mode must be passed on each bind.
 * The correct rate is worked out from the counts when they are consistent, and otherwise the
 * bean's own rate is used. setIsShowItem toggles a separate container on its own.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.base.common.util.StringUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.NewExamResultBean;
import com.obdera.happyfish.newexam.utils.TimeUtils;

public class AnswerCardHeaderView extends LinearLayout {

    private String defaultText = "路漫漫其修远兮,锲而不舍金石可镂";
    /**
     * -1 until the first bindResult call and then holds the last type passed in, and this picks
     * which label set is drawn.
     */
    private int currentMode = -1;

    private TextView gradeView;//成绩分数
    private TextView correctView;
    private TextView rateView;//答题正确率
    private TextView timeView;//答题用时
    private RelativeLayout commitContainer;//提交的容器
    private LinearLayout misContainer;
    private TextView gradeLabelView;
    private TextView gradeCountView;
    private TextView correctLabelView;
    private TextView rateLabelView;
    private TextView timeLabelView;
    private ImageView answerIcon;
    private TextView gradeUnitView;

    public AnswerCardHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_header, this);

        commitContainer = findViewById(R.id.exam_answer_commit_container);
        // The submit container is made visible once at inflation, and nothing else here changes
        // it.
        commitContainer.setVisibility(VISIBLE);

        gradeLabelView = findViewById(R.id.exam_answer_result_grade_tv);
        gradeView = findViewById(R.id.exam_answer_result_grade);
        gradeUnitView = findViewById(R.id.exam_answer_result_grade_tv1);

        correctView = findViewById(R.id.exam_answer_result_correct);
        correctLabelView = findViewById(R.id.exam_answer_result_correct_tv);

        rateView = findViewById(R.id.exam_answer_result_rate);
        rateLabelView = findViewById(R.id.exam_answer_result_rate_tv);

        timeView = findViewById(R.id.exam_answer_result_time);
        timeLabelView = findViewById(R.id.exam_answer_result_time_tv);

        gradeCountView = findViewById(R.id.exam_answer_result_grade_tv_count);
        answerIcon = findViewById(R.id.exam_answer_iv);
        misContainer = findViewById(R.id.mis_ll);
    }

    public void setIsShowItem(boolean isShow) {
        if (isShow) {
            misContainer.setVisibility(VISIBLE);
        } else {
            misContainer.setVisibility(GONE);
        }
    }

    public void bindResult(NewExamResultBean result, int type) {
        // The mode is kept before drawing because bindResultView reads it from the field.
        currentMode = type;
        bindResultView(result);
    }

    private void bindResultView(NewExamResultBean result) {
        // Types 6 and 2 use the count view, for example "答对 12 道" out of "共做答 15 道", and every
        // other type uses the score view with "得分" and "总分(分)".
        if (currentMode != 6 && currentMode != 2) {
            gradeLabelView.setText("得分");
            gradeView.setText("" + result.getTotalScore());
            gradeUnitView.setText("分");

            correctView.setText("" + result.getQuesTotalScore());
            correctLabelView.setText("总分(分)");
        } else {
            gradeLabelView.setText("答对");
            gradeView.setText("" + result.getCorrectNum());
            gradeUnitView.setText("道");

            correctView.setText("" + result.getDoQuesTotalNum());
            correctLabelView.setText("共做答(道)");
        }

        // The grade count line always shows the fixed default line here.
        gradeCountView.setText(defaultText);

        int correctNum = result.getCorrectNum();
        // An empty or zero total count falls back to 1, so the rate below never divides by zero.
        // For example, 7 correct of 20 gives "35.0%".
        int totalNum = StringUtils.isEmpty(result.getTotalNum()) ? 1 : Math.max(1, Integer.parseInt(result.getTotalNum()));

        String correctRate;
        // When the correct count exceeds the total, for example 25 correct with a total of 20, the
        // computed rate would pass 100%, so the bean's own rate is formatted instead.
        if (correctNum <= totalNum) {
            correctRate = (String.format("%.1f", (correctNum / (double) totalNum * 100))) + "%";
        } else {
            correctRate = (String.format("%.1f", Double.valueOf(result.getRightRate()))) + "%";
        }
        rateView.setText(correctRate);

        // The time is formatted by TimeUtils.formatTime from the bean's spend time.
        timeView.setText(TimeUtils.formatTime(result.getSpendTime()));
    }
}
