/*
 * Shows a list of knowledge-point changes in a RecyclerView inside the inflated change layout. The
 * layout manager is set when the view is built, and the adapter is created from the first list of
 * points handed in.
 */
package com.obdera.happyfish.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.doquestion.adapter.KnowledgeChangeAdapter;
import com.obdera.happyfish.newexam.entity.QustionReportBean;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;

import java.util.List;

public class AnswerCardKnowledgeChangeView extends LinearLayout {

    private TextView titleView;

    private RecyclerView recyclerView;
    private KnowledgeChangeAdapter adapter;
    private LinearLayout containerView;

    public AnswerCardKnowledgeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerCardKnowledgeChangeView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_graspchang, this);

        titleView = findViewById(R.id.tv_knowledge_title);
        recyclerView = findViewById(R.id.recyclerView_knowledge);
        containerView = findViewById(R.id.ll_graspchage_container);
        // The layout manager is set when the view is built, so the list can lay out as soon as an
        // adapter is attached.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
    }

    /**
     * Goes through initAdapter, so only the first list passed in is shown.
     */
    public void setPointsData(List<QustionReportBean.ReportDataBean.PointsReportBean> points) {
        initAdapter(points);
    }

    public void initAdapter(List<QustionReportBean.ReportDataBean.PointsReportBean> points) {
        // Only the first call creates and attaches the adapter. Later calls leave the existing
        // adapter and its list in place, because the new list is not passed on.
        if (adapter == null) {
            adapter = new KnowledgeChangeAdapter(points);
            recyclerView.setAdapter(adapter);
        }
    }

}
