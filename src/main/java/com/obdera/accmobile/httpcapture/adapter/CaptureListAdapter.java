/*
 * Binds CaptureRecord items to rows built from debug_item_capture, each row showing the request
 * method and URL, and reports row taps by adapter position through OnItemClickListener. setData
 * starts no refresh, so the caller notifies the adapter after changing the data; getItem then maps
 * a reported position back to its record.
 */
package com.obdera.accmobile.httpcapture.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.model.CaptureRecord;
import com.obdera.happyfish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：请求列表适配器
 * Shows the list it is given, not a copy, so changes to that list show on the next notify.
 */
public class CaptureListAdapter extends RecyclerView.Adapter<CaptureListAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount is 0 until setData is called.
     */
    private List<CaptureRecord> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<CaptureRecord> data) {
        this.data = data;
    }

    public CaptureRecord getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_capture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CaptureRecord record = data.get(position);
        holder.methodView.setText(record.getMethod());
        holder.urlView.setText(record.getUrl());
        // A new click listener is set on each bind and replaces the one left from the row's
        // previous record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than taken from position, so the index stays right after
                // items are inserted above the row without a rebind; it is NO_POSITION while the
                // holder is detached or its position is pending, and the tap is then ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView methodView;
        TextView urlView;

        ViewHolder(View itemView) {
            super(itemView);
            methodView = itemView.findViewById(R.id.debug_item_method);
            urlView = itemView.findViewById(R.id.debug_item_url);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
