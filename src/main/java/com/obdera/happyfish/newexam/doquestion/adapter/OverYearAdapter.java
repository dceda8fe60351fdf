/*
 * Lists past exam papers by name in a RecyclerView and reports a tap on a row to an optional
 * listener, along with that row's position. setData only swaps the list reference without
 * notifying, so the caller has to notify the adapter before the new rows show. The listener can be
 * set or replaced at any time.
 */
package com.obdera.happyfish.newexam.doquestion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.OverYearListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年真题试卷列表。
 */
public class OverYearAdapter extends RecyclerView.Adapter<OverYearAdapter.ViewHolder> {

    /**
     * Starts as an empty list rather than null, so getItemCount is 0 before setData. setData may
     * still store null, which getItemCount also handles.
     */
    private List<OverYearListBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<OverYearListBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_over_year, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the paper name is shown, and the click reports the position this row was bound at.
        holder.nameText.setText(data.get(position).getPaperName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, so the latest listener is used.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_paper_name);
        }
    }
}
