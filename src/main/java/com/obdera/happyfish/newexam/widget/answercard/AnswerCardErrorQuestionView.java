/*
 * Builds a panel from the fault-count layout and keeps references to its title, info text and
 * expandable list for later filling in.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.widget.LongExpandableListView;

public class AnswerCardErrorQuestionView extends LinearLayout {

    private TextView titleView;
    private TextView infoView;
    private LongExpandableListView faultListView;

    public AnswerCardErrorQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerCardErrorQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The views are inflated with this view as their parent, so the lookups below search this
     * view's own new children and must run after the inflate.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_fault_count, this);

        titleView = findViewById(R.id.tv_recommend_title);
        infoView = findViewById(R.id.tv_recommend_info);
        faultListView = findViewById(R.id.answer_result_fault_count_exlv);
    }
}
