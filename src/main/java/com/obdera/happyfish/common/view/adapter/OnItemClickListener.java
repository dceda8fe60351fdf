/*
 * Callback taking the clicked view and its adapter position, registered through
 * BaseAdapter2.setOnItemClickListener.
 */
package com.obdera.happyfish.common.view.adapter;

import android.view.View;

/**
 * Adapter点击接口
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
