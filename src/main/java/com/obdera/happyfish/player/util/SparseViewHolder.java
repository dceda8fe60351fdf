/*
 * RecyclerView holder that caches findViewById results by view id, so each child view is searched
 * at most once per holder.
 */
package com.obdera.happyfish.player.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * [视图查找]
 * <p/>
 */
public class SparseViewHolder extends RecyclerView.ViewHolder {

    /**
     * A missing id stores null, which reads back as absent, so that id is searched again on every
     * call.
     */
    private SparseArray<View> views;
    private View rootView;

    public SparseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        rootView = itemView;
    }

    /**
     * Returns the view cast to TextView through the generic return; a view of another type throws
     * ClassCastException at the caller.
     */
    public TextView getTextView(int viewId) {
        return findView(viewId);
    }

    protected <V extends View> V findView(int viewId) {
        V view = (V) views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
