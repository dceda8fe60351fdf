/*
 * Draws one question page from its id alone. The id is kept in the fragment arguments, and
 * everything else (the question, its order number, the stored answer and the view mode) comes
 * through the ItemCallback that QuestionPagerAdapter sets. refresh redraws the stem, the option
 * rows and the answer panel. It runs on view creation and on updateAnswer, and the text size
 * broadcast asks for a redraw through the listener's onRefresh. Tapping an option builds a
 * UserAnswer and hands it to AnswerListener.onAnswer. The fragment stores no answer itself, so
 * each redraw shows whatever the listener has kept.
 */
package com.obdera.happyfish.newexam.doquestion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.data.ExamPreferences;
import com.obdera.happyfish.newexam.doquestion.adapter.QuestionPagerAdapter;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.entity.doquesiton.QuestionArray;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;
import com.obdera.happyfish.newexam.utils.oldutils.QuestionTypeUtils;
import com.obdera.happyfish.newexam.widget.question.OptionItemButton;

import java.util.HashMap;

/**
 * One question a page: its stem, its options with the user's choice and, in analysis mode (viewMode
 * 257) or when opened, the right answer and the analysis.
 */
public class AnswerFragment extends Fragment {

    private static final String ARG_QUESTION_ID = "questionId";

    /**
     * Read from the arguments in onCreateView, so it is null before then.
     */
    private String questionId;
    /**
     * Not saved in the arguments; the pager sets it when it creates the fragment and again in
     * instantiateItem. While it is unset, question() returns null and refresh does nothing.
     */
    private QuestionPagerAdapter.ItemCallback itemCallback;
    private TextView groupHintView;
    private TextView contentView;
    private LinearLayout optionsLayout;
    private LinearLayout answerPanel;
    private TextView rightAnswerView;
    private TextView userAnswerView;
    private TextView analysisView;
    /**
     * Whether the user has opened the panel. refresh reads this flag so the panel stays open
     * across redraws, and analysis mode shows the panel regardless.
     */
    private boolean answerPanelShown;

    public interface AnswerListener {
        void onAnswer(UserAnswer answer, boolean goNext);

        void onQuestionStart(String questionId);

        void onQuestionEnd(String questionId);

        HashMap<String, Integer> getQuestionOrderMap();

        NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String questionId);

        UserAnswer getUserAnswer(String questionId);

        QuestionArray getQuestionArray(String questionId);

        void onRefresh();
    }

    /**
     * Registered in onStart and unregistered in onStop, so only started pages receive the
     * broadcast.
     */
    private BroadcastReceiver textSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The page on screen asks the pager to redraw it and its neighbours.
            if (getUserVisibleHint() && itemCallback != null) {
                itemCallback.getAnswerListener().onRefresh();
            }
        }
    };

    public static AnswerFragment newInstance(String questionId) {
        AnswerFragment fragment = new AnswerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUESTION_ID, questionId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemCallback(QuestionPagerAdapter.ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        questionId = getArguments().getString(ARG_QUESTION_ID);
        View view = inflater.inflate(R.layout.newexam_fragment_answer, container, false);
        groupHintView = view.findViewById(R.id.tv_group_hint);
        contentView = view.findViewById(R.id.tv_question_content);
        optionsLayout = view.findViewById(R.id.ll_options);
        answerPanel = view.findViewById(R.id.ll_answer_panel);
        rightAnswerView = view.findViewById(R.id.tv_right_answer);
        userAnswerView = view.findViewById(R.id.tv_user_answer);
        analysisView = view.findViewById(R.id.tv_analysis);
        // Draws at once if the callback is already set; otherwise the page stays blank until
        // refresh is called again.
        refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext().registerReceiver(textSizeReceiver, new IntentFilter("action.update.textsize"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(textSizeReceiver);
    }

    private AnswerListener listener() {
        // Calls from refresh and choose reach this only after question() has found the callback
        // set.
        return itemCallback.getAnswerListener();
    }

    private NewExamQuestionBean.PaperShowBean.QuestionsBean question() {
        return itemCallback == null ? null : listener().getQuestion(questionId);
    }

    private boolean isAnalysisMode() {
        return itemCallback.getViewMode() == 257;
    }

    /**
     * Draws the page again from the question, the stored answer, the mode and the text size.
     */
    public void refresh() {
        NewExamQuestionBean.PaperShowBean.QuestionsBean question = question();
        // contentView is null before onCreateView, so an earlier call, such as one from
        // updateAnswer, returns without drawing.
        if (contentView == null || question == null) {
            return;
        }
        int textSize = ExamPreferences.getInstance().getTextSize();
        // The order map may be null or may lack this id, in which case the stem has no number.
        // With order 3 and content "x", the text becomes "3. x".
        Integer order = listener().getQuestionOrderMap() == null ? null : listener().getQuestionOrderMap().get(questionId);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentView.setText(Html.fromHtml((order == null ? "" : order + ". ") + nullToEmpty(question.getContent())));
        bindOptions(question, listener().getUserAnswer(questionId), textSize);
        bindAnswerPanel(question, listener().getUserAnswer(questionId));
        answerPanel.setVisibility(answerPanelShown || isAnalysisMode() ? View.VISIBLE : View.GONE);
    }

    private void bindOptions(final NewExamQuestionBean.PaperShowBean.QuestionsBean question, UserAnswer answer, int textSize) {
        // Rows are rebuilt from scratch on every refresh, so old rows and their click listeners do
        // not accumulate.
        optionsLayout.removeAllViews();
        if (question.getOptions() == null) {
            return;
        }
        String chosen = answer == null ? "" : nullToEmpty(answer.getUserAnswer());
        String right = nullToEmpty(question.getRightAnswer());
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.newexam_option_button_size);
        for (final NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean option : question.getOptions()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            OptionItemButton button = new OptionItemButton(getContext());
            // Membership is a substring test: with a chosen answer of "AC", options A and C count
            // as chosen and B does not.
            boolean isChosen = chosen.contains(option.getValue());
            if (isAnalysisMode()) {
                boolean isRight = right.contains(option.getValue());
                // The third argument is true for options that are right or chosen, and the fourth
                // is true for options not in the right answer. For right "B" and chosen "A": A
                // gets (true, true), B gets (true, false) and C gets (false, true). No click
                // listener is added here, so the answer cannot change in this mode.
                button.setOptionWithResult(option.getValue(), question.getQuesViewType(), isRight || isChosen, !isRight);
            } else {
                button.setOption(option.getValue(), question.getQuesViewType());
                button.setChecked(isChosen);
                // The listener sits on the whole row rather than on the button alone.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(question, option.getValue());
                    }
                });
            }
            row.addView(button, new LinearLayout.LayoutParams(buttonSize, buttonSize));
            TextView optionText = new TextView(getContext());
            optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            optionText.setText(Html.fromHtml(nullToEmpty(option.getContent())));
            // Spacing scales with the button size: a 48 px button gives 16 px before the text and
            // 12 px above and below the row.
            optionText.setPadding(buttonSize / 3, 0, 0, 0);
            row.addView(optionText);
            row.setPadding(0, buttonSize / 4, 0, buttonSize / 4);
            optionsLayout.addView(row);
        }
    }

    /**
     * A single-choice or judge question takes the option and moves on; a multiple-choice one toggles
     * it, keeping the letters in option order ("AC").
     */
    private void choose(NewExamQuestionBean.PaperShowBean.QuestionsBean question, String value) {
        // The view type string is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        int type = Integer.parseInt(question.getQuesViewType());
        boolean single = QuestionTypeUtils.isSingleChoice(type) || QuestionTypeUtils.isJudge(type);
        String answerText;
        if (single) {
            answerText = value;
        } else {
            UserAnswer old = listener().getUserAnswer(questionId);
            String chosen = old == null ? "" : nullToEmpty(old.getUserAnswer());
            StringBuilder builder = new StringBuilder();
            for (NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean option : question.getOptions()) {
                boolean was = chosen.contains(option.getValue());
                // The tapped option flips its old state and every other option keeps its own,
                // walking the options in their listed order. With options A to D, old answer "CA"
                // and a tap on B: A is kept, B is added, C is kept and D stays off, giving "ABC".
                // If every option ends up off, the answer is an empty string.
                if (option.getValue().equals(value) ? !was : was) {
                    builder.append(option.getValue());
                }
            }
            answerText = builder.toString();
        }
        // The result is read from the new UserAnswer straight away. Only a result of 1 with a
        // non-empty score sets the user score, parsed as a float, so "2.5" gives 2.5.
        UserAnswer answer = new UserAnswer(questionId, question.getRightAnswer(), answerText, false);
        if (answer.getUswerAnswerResult() == 1 && !TextUtils.isEmpty(question.getScore())) {
            answer.setUserScore(Float.parseFloat(question.getScore()));
        }
        // The single flag doubles as goNext: single-choice and judge answers ask to move on, while
        // multiple-choice ones stay on the page so more options can be picked.
        listener().onAnswer(answer, single);
    }

    private void bindAnswerPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question, UserAnswer answer) {
        rightAnswerView.setText(getString(R.string.newexam_right_answer, nullToEmpty(question.getRightAnswer())));
        userAnswerView.setText(getString(R.string.newexam_user_answer, answer == null ? "" : nullToEmpty(answer.getUserAnswer())));
        analysisView.setText(Html.fromHtml(nullToEmpty(question.getAnalysis())));
    }

    public void updateAnswer(UserAnswer answer) {
        // Redraws the page; the choice shown comes from the listener's stored answer, which
        // refresh reads.
        refresh();
    }

    public void showAnswerPanel() {
        // The flag is set even before the view exists, so refresh shows the panel once the page is
        // drawn.
        answerPanelShown = true;
        if (answerPanel != null) {
            answerPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideAnswerPanel() {
        answerPanelShown = false;
        // In analysis mode the panel stays visible, matching what refresh does.
        if (answerPanel != null && !isAnalysisMode()) {
            answerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The first sub-question of a group says that a group begins.
     */
    public void setFirstChild(boolean firstChild) {
        // Does nothing before onCreateView, and refresh never sets this view, so the call has to
        // come after the view is created.
        if (groupHintView != null) {
            groupHintView.setVisibility(firstChild ? View.VISIBLE : View.GONE);
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
