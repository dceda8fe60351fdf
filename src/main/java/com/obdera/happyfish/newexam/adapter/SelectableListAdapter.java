/*
 * Holds the click listener and selected index that subclasses read while binding; it keeps no data
 * and leaves views and counts to subclasses.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 带一个选中项的列表，点击通过 OnItemClickListener 回调位置。
 */
public abstract class SelectableListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Null until set; subclasses must check it before calling.
     */
    protected OnItemClickListener listener;
    /**
     * -1 when nothing is selected.
     */
    protected int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
