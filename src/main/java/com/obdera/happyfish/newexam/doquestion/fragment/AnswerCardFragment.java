/*
 * Builds the result view shown after submitting, entirely from a CardCallback. The callback has to
 * be bound with bindFragment before the view is created, because onCreateView uses it at once. The
 * view calls onOpen, fills the header from the result bean and cmd, and wires back, finish and the
 * two analysis buttons to the callback. It then hands an AnswerCardView a delegate that reads each
 * cell's state and each part's size from the callback and passes cell taps back to onItemClick.
 */
package com.obdera.happyfish.newexam.doquestion.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.NewExamResultBean;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardAdapter;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardHeaderView;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardModel;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardView;

/**
 * The result card after submitting: score, right count and rate, time, one card per part with
 * right and wrong marked, and the way into the analysis of the wrong or of all questions.
 */
public class AnswerCardFragment<S> extends Fragment {

    /**
     * This field is set only by CardCallback.bindFragment, which lets a callback attach itself
     * while the field stays private.
     */
    private CardCallback callback;

    public static abstract class CardCallback {
        public void bindFragment(AnswerCardFragment fragment) {
            fragment.callback = this;
        }

        public abstract void onItemClick(int position);

        public abstract boolean close();

        public abstract AnswerCardModel.CardItem getCardItem(int position);

        public abstract QuesPart[] getQuesParts();

        public abstract void showWrongQuestions();

        public abstract void showAllQuestions();

        public abstract NewExamResultBean getResultBean();

        public abstract void onFinish();

        public abstract int getCmd();

        public abstract String getBoardId();

        public abstract void onOpen();

        public abstract boolean canAnalyze();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newexam_fragment_answer_card_result, container, false);
        // onOpen runs each time the view is created, before any other callback method is used
        // here.
        callback.onOpen();
        ((AnswerCardHeaderView) view.findViewById(R.id.answer_card_header)).bindResult(callback.getResultBean(), callback.getCmd());
        view.findViewById(R.id.tv_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.close();
            }
        });
        view.findViewById(R.id.tv_result_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFinish();
            }
        });
        View wrongButton = view.findViewById(R.id.btn_wrong_analysis);
        View allButton = view.findViewById(R.id.btn_all_analysis);
        // Both analysis buttons follow the same canAnalyze value, so either both can be tapped or
        // neither can.
        wrongButton.setEnabled(callback.canAnalyze());
        allButton.setEnabled(callback.canAnalyze());
        wrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showWrongQuestions();
            }
        });
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showAllQuestions();
            }
        });
        final QuesPart[] parts = callback.getQuesParts();
        AnswerCardView cardView = view.findViewById(R.id.answer_card_view);
        // getPartQuesCount and getQuesPart index the parts array, so their positions must stay
        // below parts.length. getItemState and onCardClick pass their position to the callback
        // unchanged.
        new AnswerCardView.AnswerCardDelegate() {
            @Override
            public AnswerCardAdapter.ItemState getItemState(int position) {
                // A status of 1 maps to RIGHT, -1 maps to WRONG, and any other value, such as 0,
                // maps to UNDONE.
                int status = callback.getCardItem(position).getStatus();
                return status == 1 ? AnswerCardAdapter.ItemState.RIGHT
                        : status == -1 ? AnswerCardAdapter.ItemState.WRONG : AnswerCardAdapter.ItemState.UNDONE;
            }

            /**
             * The card view adds these up into each part's first position.
             */
            @Override
            public int getPartQuesCount(int position) {
                return parts[position].getCount();
            }

            @Override
            public void onCardClick(int position) {
                callback.onItemClick(position);
            }

            @Override
            public QuesPart getQuesPart(int position) {
                return parts[position];
            }
        }.attachTo(cardView);
        // The count comes from the parts array taken from the callback. The delegate is attached
        // first, so it is in place when buildCards runs.
        cardView.buildCards(parts.length, -1);
        return view;
    }
}
