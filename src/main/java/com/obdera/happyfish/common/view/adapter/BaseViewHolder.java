/*
 * Minimal RecyclerView holder that keeps only the item view; BaseAdapter2's VH type extends it.
 */
package com.obdera.happyfish.common.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View cache for ViewHolder
 */

public class BaseViewHolder extends RecyclerView.ViewHolder{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
