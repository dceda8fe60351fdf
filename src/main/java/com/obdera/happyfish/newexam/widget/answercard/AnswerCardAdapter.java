/*
 * Turns one part of the answer card into numbered cells. Each position maps to an absolute
 * question index, startIndex plus position, and the cell shows that index one-based. The callback
 * supplies each question's state, which picks the cell background, and it receives the absolute
 * index when a cell is tapped. The question at currentIndex is shown in bold.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.baseui.widget.view.AnswerCardItemView;
import com.obdera.happyfish.R;

/**
 * The numbered cells of one part on the answer card; position 0 is the part's first question,
 * which sits at startIndex in the paper.
 */
public class AnswerCardAdapter extends BaseAdapter {

    private final int count;
    private final int startIndex;
    private final int currentIndex;
    private final AnswerCardItemView.ItemCallback callback;

    public enum ItemState {
        UNDONE, DONE, RIGHT, WRONG
    }

    public AnswerCardAdapter(int count, int startIndex, int currentIndex, AnswerCardItemView.ItemCallback callback) {
        this.count = count;
        this.startIndex = startIndex;
        this.currentIndex = currentIndex;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Integer getItem(int position) {
        return startIndex + position;
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Example: startIndex 20 and position 3 give index 23, which is shown as "24" and is bold
        // when currentIndex is 23.
        final int index = startIndex + position;
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(index + 1));
        cell.setTypeface(null, index == currentIndex ? Typeface.BOLD : Typeface.NORMAL);
        // Each branch sets a background, so a recycled cell never keeps its old one; UNDONE uses
        // the default branch.
        switch (callback.getItemState(index)) {
            case DONE:
                cell.setBackgroundResource(R.drawable.newexam_card_cell_done);
                break;
            case RIGHT:
                cell.setBackgroundResource(R.drawable.newexam_card_cell_right);
                break;
            case WRONG:
                cell.setBackgroundResource(R.drawable.newexam_card_cell_wrong);
                break;
            default:
                cell.setBackgroundResource(R.drawable.newexam_card_cell_undone);
                break;
        }
        // A new listener on each bind captures this index, so a recycled cell reports the question
        // it now shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCardClick(index);
            }
        });
        return cell;
    }
}
