/*
 * Shows the answer card while answering, built from a PanelCallback that must be bound through
 * bindFragment before the view is created. onCreateView calls onOpen, puts the done and undone
 * counts into formatted strings, and wires close and submit to the callback. It also attaches an
 * AnswerCardView delegate that asks the callback for each cell's state and each part's size, and a
 * cell tap goes back to the callback's onItemClick.
 */
package com.obdera.happyfish.newexam.doquestion.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardAdapter;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardModel;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardView;

/**
 * The answer card while answering: done and undone counts, one card per part whose cells jump to
 * their question, and submit.
 */
public class AnswerCardPanelFragment extends Fragment {

    private PanelCallback callback;

    public static abstract class PanelCallback {
        public void bindFragment(AnswerCardPanelFragment fragment) {
            fragment.callback = this;
        }

        public abstract void onItemClick(int position);

        public abstract boolean close();

        public abstract AnswerCardModel.CardItem getCardItem(int position);

        public abstract void onSubmit();

        public abstract QuesPart[] getQuesParts();

        public abstract int getDoneCount();

        public abstract int getUndoneCount();

        public abstract void onOpen();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newexam_fragment_answer_card_panel, container, false);
        // The counts are read only here, so they show the values from when the view was created
        // until it is created again.
        callback.onOpen();
        ((TextView) view.findViewById(R.id.tv_done_count)).setText(getString(R.string.newexam_card_done, callback.getDoneCount()));
        ((TextView) view.findViewById(R.id.tv_undone_count)).setText(getString(R.string.newexam_card_undone, callback.getUndoneCount()));
        view.findViewById(R.id.tv_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.close();
            }
        });
        view.findViewById(R.id.btn_card_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSubmit();
            }
        });
        final QuesPart[] parts = callback.getQuesParts();
        AnswerCardView cardView = view.findViewById(R.id.answer_card_view);
        new AnswerCardView.AnswerCardDelegate() {
            @Override
            public AnswerCardAdapter.ItemState getItemState(int position) {
                // Only two states here: a status of 1 shows DONE, and any other value, -1
                // included, shows UNDONE. Right and wrong answers are therefore not revealed while
                // answering.
                return callback.getCardItem(position).getStatus() == 1 ? AnswerCardAdapter.ItemState.DONE
                        : AnswerCardAdapter.ItemState.UNDONE;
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
        // As in the result card, the delegate is attached before buildCards runs.
        cardView.buildCards(parts.length, -1);
        return view;
    }
}
