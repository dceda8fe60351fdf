/*
 * Lists knowledge points with their mastery, one row per item of the list given to setData. Each
 * bind reads name and mastery from the same item.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.GraspAdvanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌握度查询结果：知识点名称和掌握度。
 */
public class GraspSearchAdapter extends RecyclerView.Adapter<GraspSearchAdapter.ViewHolder> {

    private List<GraspAdvanceBean.BasicMaterListBean> data = new ArrayList<>();

    public void setData(List<GraspAdvanceBean.BasicMaterListBean> data) {
        // Stores the list by reference; a null list is allowed and shows no rows.
        this.data = data;
        // Full rebind, since no finer change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_grasp_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts come from the item at position, so the row always shows one point's own pair.
        holder.nameText.setText(data.get(position).getPointName());
        holder.masteryText.setText(data.get(position).getMastery());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView masteryText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_point_name);
            masteryText = itemView.findViewById(R.id.tv_point_mastery);
        }
    }
}
