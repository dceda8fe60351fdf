/*
 * Base for ListView-style adapters backed by a plain array. Subclasses give a layout id and fill
 * each row in bindView. This class handles counting, item lookup and getting each row view through
 * AdapterViewHolder.
 */
package com.obdera.happyfish.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.happyfish.player.util.AdapterViewHolder;

/**
 * 基于普通数组的 adapter
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    protected T[] items;
    protected Context context;

    public BaseArrayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the array; notifyDataSetChanged is not called here, so the list shows the new
     * items once a data change is signalled.
     */
    public void setItems(T[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when a new items array is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AdapterViewHolder adapterViewHolder = AdapterViewHolder.get(context, convertView,
                parent, getLayoutId());
        bindView(adapterViewHolder, position);
        return adapterViewHolder.getConvertView();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(AdapterViewHolder viewHolder,
                                     int position);
}
