/*
 * Inflates the recommendation layout, keeps its title, info text and list, and gives the list a
 * FullyLinearLayoutManager so it is ready when an adapter is set later.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.utils.oldutils.FullyLinearLayoutManager;

public class AnswerCardRecommendView extends LinearLayout {

    private TextView titleView;
    private TextView infoView;
    private RecyclerView recyclerView;

    public AnswerCardRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerCardRecommendView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_recommend, this);

        titleView = findViewById(R.id.tv_recommend_title);
        infoView = findViewById(R.id.tv_recommend_info);
        recyclerView = findViewById(R.id.recyclerView);
        // The layout manager is set here, once, right after the list is looked up.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
    }


}
