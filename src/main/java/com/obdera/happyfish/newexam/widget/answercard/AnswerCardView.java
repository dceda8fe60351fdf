/*
 * Lays out one AnswerCardItemView per question part in a vertical column. The cards get their data
 * through a single shared ItemCallback, which passes each question to the AnswerCardDelegate, so a
 * delegate must be set before buildCards or any card callback runs. buildCards adjusts the number
 * of children to the card count and then binds each card with its index and starting question
 * number.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.baseui.widget.view.AnswerCardItemView;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;

/**
 * 答题卡视图
 */
public class AnswerCardView extends LinearLayout {

    /**
     * Set with setDelegate or AnswerCardDelegate.attachTo; both itemCallback and buildCards read
     * it.
     */
    AnswerCardDelegate delegate;

    /**
     * One instance is shared by every card and passes each request through to the current
     * delegate.
     */
    private AnswerCardItemView.ItemCallback itemCallback = new AnswerCardItemView.ItemCallback() {
        @Override
        public AnswerCardAdapter.ItemState getItemState(int index) {
            return delegate.getItemState(index);
        }

        @Override
        public int getPartQuesCount(int position) {
            return delegate.getPartQuesCount(position);
        }

        @Override
        public void onCardClick(int index) {
            delegate.onCardClick(index);

        }

        @Override
        public QuesPart getQuesPart(int position) {
            return delegate.getQuesPart(position);
        }
    };


    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in both constructors so the cards stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    public AnswerCardView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Reuses the existing children and only adds or removes the difference. Each card starts at
     * the summed question count of the cards before it, e.g. counts 30, 45 and 20 give 0, 30 and 75.
     */
    public void buildCards(int cardCount, int index) {
        // 从末尾移除多余的卡片
        for (int i = getChildCount() - 1; i >= cardCount; i--) {
            // Removing from the highest index down keeps the lower indices valid while the loop
            // runs.
            removeViewAt(i);
        }
        int startIndex = 0;
        for (int i = 0; i < cardCount; i++) {
            // Existing children are reused in place, so every child of this view must be an
            // AnswerCardItemView for this cast.
            AnswerCardItemView candidateCellView = (AnswerCardItemView) getChildAt(i);
            if (candidateCellView == null) {
                candidateCellView = new AnswerCardItemView(getContext());
                addView(candidateCellView);
            }
            itemCallback.attachTo(candidateCellView);
            // The index argument is passed unchanged to every card.
            candidateCellView.bindCard(getContext(), i, startIndex, index);
            // The delegate is called here for each card, so buildCards needs a delegate even
            // before any card is clicked.
            startIndex += delegate.getPartQuesCount(i);
        }
    }


    public void setDelegate(AnswerCardDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * A subclass supplies the per-part data and click handling, and attachTo registers it on a
     * view in one call.
     */
    public static abstract class AnswerCardDelegate {
        public void attachTo(AnswerCardView view) {
            view.setDelegate(this);
        }

        public abstract AnswerCardAdapter.ItemState getItemState(int position);

        public abstract int getPartQuesCount(int position);

        public abstract void onCardClick(int position);

        public abstract QuesPart getQuesPart(int position);
    }


}
