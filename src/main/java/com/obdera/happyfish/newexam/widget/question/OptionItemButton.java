/*
 * Renders one exam answer option as a centered checkable text view whose text colour and
 * background depend on the question type and, once results are shown, on whether the answer was
 * right. setOption styles it for plain answering. setOptionWithResult also records the answered
 * and wrong flags, turns result display on and disables the view. toggle and setChecked recolour
 * only the text, so whichever of these or the styling methods runs last decides the text colour.
 * The result flags stay in the fields, so a later setOption on the same view reuses them.
 */
package com.obdera.happyfish.newexam.widget.question;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.utils.ColorUtils;
import com.obdera.happyfish.newexam.utils.oldutils.QuestionTypeUtils;

import org.b.a.m;

/**
 * description: 题目选项按钮组件
 */
public class OptionItemButton extends CheckedTextView {

    private String quesViewType;
    /**
     * 是否答过
     */
    private boolean isAnswered = false;

    /**
     * 是否答错
     */
    private boolean isWrong = false;

    /**
     * 是否显示答案答对答错
     */
    private boolean showResult = false;

    public OptionItemButton(Context context) {
        super(context);
        initView();
    }

    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // set gravity center
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        setPadding(0, 0, 0, 10);
        // Being neither focusable nor clickable, the view does not consume touches itself, so
        // presses reach its parent; its checked state changes only through setChecked or toggle.
        setFocusable(false);
        setClickable(false);
        // bind the alpha attribute to its dimen resource
        m helper = m.a(this);
        helper.b("alpha", R.dimen.ic_alpha).b(false);
    }

    @Override
    public void toggle() {
        // super.toggle flips the state first, so isChecked() already returns the new value when
        // the colour is chosen.
        super.toggle();
        applyCheckedColor(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        applyCheckedColor(checked);
    }

    /**
     * 根据复选框是否选中决定现实的颜色
     */
    private void applyCheckedColor(boolean isChecked) {
        if (isChecked) {
            setTextColor(ColorUtils.getColor(this.getContext(), R.color.white));
        } else {
            setTextColor(ColorUtils.getColor(this.getContext(), R.color.main_color));
        }
    }

    /**
     * 设置选项样式
     */
    private void applyOptionStyle() {
        // Throws NumberFormatException when quesViewType is null or not an integer, so setOption
        // needs a numeric value.
        if (QuestionTypeUtils.isSingleChoice(Integer.parseInt(this.quesViewType)) || QuestionTypeUtils.isJudge
                (Integer.parseInt(this.quesViewType))) {
            // Result colours appear only when both flags are set; with showResult true but
            // isAnswered false, the plain selector and option text colour are used.
            if (showResult && isAnswered) {
                setTextColor(ColorUtils.getColor(this.getContext(), R.color.white));
                if (isWrong) {
                    setBackgroundResource(R.drawable.exam_bg_ques_option_single_wrong);
                } else {
                    setBackgroundResource(R.drawable.exam_bg_ques_option_single_right);
                }
            } else {
                setTextColor(ColorUtils.getColor(this.getContext(), R.color.exam_color_option_text));
                setBackgroundResource(R.drawable.exam_selector_question_option_single);
            }
        } else {
            if (showResult && isAnswered) {
                setTextColor(ColorUtils.getColor(this.getContext(), R.color.white));
                if (isWrong) {
                    setBackgroundResource(R.drawable.exam_bg_ques_option_muli_wrong);
                } else {
                    setBackgroundResource(R.drawable.exam_bg_ques_option_muli_right);
                }
            } else {
                setTextColor(ColorUtils.getColor(this.getContext(), R.color.exam_color_option_text));
                setBackgroundResource(R.drawable.exam_selector_question_option_muli);
            }
        }
    }

    /**
     * 设置选项内容
     *
     * @param text 选项内容
     */
    private void setOptionText(String text) {
        setText(text);
    }

    /**
     * 设置选项
     *
     * @param text         选项内容
     * @param quesViewType 试题类型
     */
    public void setOption(String text, String quesViewType) {
        // quesViewType must be set first, because applyOptionStyle parses it.
        this.quesViewType = quesViewType;
        applyOptionStyle();
        setOptionText(text);
    }

    /**
     * 设置选项和选项结果
     *
     * @param text          选项内容
     * @param quesViewType  试题类型
     * @param isAnswered    是否完成回答作答
     * @param isWrongAnswer 是否回答错误
     */
    public void setOptionWithResult(String text, String quesViewType, boolean isAnswered,
                                    boolean isWrongAnswer) {
        this.quesViewType = quesViewType;
        // The flags are stored before applyOptionStyle runs because it reads them to choose the
        // right or wrong background.
        this.showResult = true;
        this.isWrong = isWrongAnswer;
        this.isAnswered = isAnswered;
        // setOption never re-enables the view, so a view that has shown results stays disabled
        // when it is reused.
        setEnabled(false);
        // set ui
        applyOptionStyle();
        setOptionText(text);
    }
}
