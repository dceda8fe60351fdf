/*
 * Holder for views in list adapters that reuse convertView. get() inflates a new item only when no
 * recycled view exists and stores the holder in that view's tag. Later calls with the recycled
 * view read the holder back from the tag. findChild caches each lookup by id.
 */
package com.obdera.happyfish.player.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterViewHolder {
    /**
     * Maps a view id to the child already found for it, so findViewById runs at most once per id
     * when a child exists.
     */
    private final SparseArray<View> views;
    private View itemView;

    private AdapterViewHolder(Context context, ViewGroup parent,int layoutId) {
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is the link that lets get() recover this holder from a recycled view.
        this.itemView.setTag(this);
    }

    /**
     * On reuse, context and layoutId are ignored, and convertView must have come from this class,
     * or the cast of its tag fails.
     */
    public static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder(context, parent, layoutId);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        return holder;
    }

    public <T extends View> T findChild(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            // A null result is also stored, but get() returns null for it, so a missing id is
            // searched again on every call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }
}
