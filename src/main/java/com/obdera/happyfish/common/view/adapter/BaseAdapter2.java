package com.obdera.happyfish.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Adapter for Lists
 * @param <T> bean type
 * @param <VH> {@link BaseViewHolder}
 */
public abstract class BaseAdapter2<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * context and items are non-null after construction. The constructor throws
     * NullPointerException otherwise.
     */
    protected Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Only stored here. Subclasses must call it from their own click handling.
     */
    protected OnItemClickListener itemClickListener;

    public BaseAdapter2(Context context, List<T> items) {
        this.context = requireNonNull(context);
        this.items = requireNonNull(items);
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted before it.
        return position;
    }

    public void addData(List<T> items) {
        // The old size is captured before adding. For example, 5 items plus 3 new ones notifies an
        // insert at 5 with count 3.
        int originSize = requireNonNull(this.items).size();
        this.items.addAll(requireNonNull(items));
        this.notifyItemRangeInserted(originSize, items.size());
    }

    /**
     * Clears the current items, adds the given ones and refreshes the whole list.
     */
    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(requireNonNull(items));
        this.notifyDataSetChanged();
    }

    public void clear() {
        requireNonNull(this.items).clear();
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast. newViewHolder must return a VH, or binding fails with
        // ClassCastException.
        bindViewHolder((VH)holder , position);
    }

    /**
     * Create item view and hold it with ViewHolder.
     */
    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the adapter's context, not the parent's.
        View itemView = inflateItemView(parent, viewType, LayoutInflater.from(context));
        return newViewHolder(itemView, viewType);
    }

    public void bindViewHolder(VH holder, int position) {
        bindItem(holder, position);

    }

    /**
     * Inflate the item's view
     * @param parent view group
     * @param viewType view's type
     * @param layoutInflater item view inflater
     * @return your item's view
     */
    protected abstract View inflateItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater);

    /**
     * Construct a new {@link BaseViewHolder} with this item's view
     * @return your custom {@link BaseViewHolder}
     */
    public abstract VH newViewHolder(View itemView, int viewType);

    /**
     * Bind the datas with the view to display
     */
    protected abstract void bindItem(VH holder, int position);



}
