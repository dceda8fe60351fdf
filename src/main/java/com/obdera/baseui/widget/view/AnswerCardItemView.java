/*
 * Rebuilds the view for one part of an answer card on every bind: a title showing the part's name,
 * then the part's question cells laid out in rows. The part comes from the ItemCallback, which
 * must be set through setItemCallback or attachTo before bindCard runs. The same callback is
 * handed to AnswerCardAdapter, which makes each cell view. Cells are square, and their size and
 * spacing come from dimension resources.
 */
package com.obdera.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardAdapter;

/**
 * One part on the answer card: its name over rows of numbered cells.
 */
public class AnswerCardItemView extends LinearLayout {

    /**
     * A part of 14 questions gives rows of 6, 6 and 2 cells.
     */
    private static final int CELLS_PER_ROW = 6;

    /**
     * Null until set, and bindCard dereferences it without a check.
     */
    private ItemCallback callback;

    public AnswerCardItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AnswerCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItemCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * @param position     the part's place on the card
     * @param startIndex   the paper position of the part's first question
     * @param currentIndex the question on screen, shown in bold
     */
    public void bindCard(Context context, int position, int startIndex, int currentIndex) {
        // Clears the previous bind so that rebinding does not stack titles and rows.
        removeAllViews();
        QuesPart part = callback.getQuesPart(position);
        TextView titleView = new TextView(context);
        titleView.setText(part.getPartName());
        titleView.setTextColor(getResources().getColor(R.color.newexam_card_title));
        // The same gap pads the title and sets each cell's margin on all four sides.
        int gap = getResources().getDimensionPixelSize(R.dimen.newexam_card_cell_gap);
        titleView.setPadding(gap, gap, gap, gap);
        addView(titleView);
        // The adapter's count decides how many cells are made; it receives the part's question
        // count along with the start and current indexes.
        AnswerCardAdapter adapter = new AnswerCardAdapter(part.getCount(), startIndex, currentIndex, callback);
        int size = getResources().getDimensionPixelSize(R.dimen.newexam_card_cell_size);
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // New rows start at indexes 0, 6, 12 and so on. Because index 0 always starts a row,
            // row is never null when a cell is added.
            if (i % CELLS_PER_ROW == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap, gap, gap, gap);
            // Cells are created fresh on each bind, with no view to reuse.
            row.addView(adapter.getView(i, null, row), params);
        }
    }

    /**
     * bindCard reads getQuesPart directly; the same object also goes to AnswerCardAdapter.
     * attachTo is shorthand for view.setItemCallback(this).
     */
    public static abstract class ItemCallback {
        public void attachTo(AnswerCardItemView view) {
            view.setItemCallback(this);
        }

        public abstract AnswerCardAdapter.ItemState getItemState(int index);

        public abstract int getPartQuesCount(int position);

        public abstract void onCardClick(int index);

        public abstract QuesPart getQuesPart(int position);
    }
}
