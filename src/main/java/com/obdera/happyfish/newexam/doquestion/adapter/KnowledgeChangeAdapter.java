/*
 * Shows a list of report points in a RecyclerView, one row each, with the point's name in one text
 * view and its two rates in another. The list handed to the constructor is kept by reference and
 * read on every bind, so later changes to it show once the adapter is notified.
 */
package com.obdera.happyfish.newexam.doquestion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.QustionReportBean;

import java.util.List;

/**
 * One row per point of a report: its name and its mastery before and after the paper.
 */
public class KnowledgeChangeAdapter extends RecyclerView.Adapter<KnowledgeChangeAdapter.Holder> {

    private final List<QustionReportBean.ReportDataBean.PointsReportBean> points;

    public KnowledgeChangeAdapter(List<QustionReportBean.ReportDataBean.PointsReportBean> points) {
        this.points = points;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_knowledge_change, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QustionReportBean.ReportDataBean.PointsReportBean point = points.get(position);
        holder.nameView.setText(point.getPointName());
        // The two rates are joined as strings around the arrow, so a before of 40 and an after of
        // 75 shows as "40 → 75".
        holder.rateView.setText(point.getBeforeRate() + " → " + point.getAfterRate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached and points.get is
        // never called on null.
        return points == null ? 0 : points.size();
    }

    /**
     * Finds the two text views once per inflated row, so binding does not search the view tree
     * each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView rateView;

        Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_point_name);
            rateView = itemView.findViewById(R.id.tv_point_rate);
        }
    }
}
