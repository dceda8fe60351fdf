/*
 * Lists play sources as selectable text rows and reports a tap to an optional listener. The
 * PlaySource objects are shared with the caller, which passes the list in. A tap leaves exactly
 * one of them flagged selected. Each row's selected look is read back from those flags whenever
 * the row is bound.
 */
package com.obdera.happyfish.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.model.PlaySource;
import com.obdera.happyfish.player.util.SparseViewHolder;

import java.util.List;

public class PlaySourceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PlaySource> sources;
    private OnSourceSelectListener listener;

    public PlaySourceAdapter(Context context, List<PlaySource> sources) {
        this.context = context;
        this.sources = sources;
    }

    public void setOnSourceSelectListener(OnSourceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SparseViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     */
    public SparseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.player_play_source_item, parent, false);
        return new SparseViewHolder(itemView);
    }

    /**
     * 绑定view数据
     */
    public void bindHolder(SparseViewHolder holder, final int position) {
        // Selection comes from the model, so a recycled view has its state reset here rather than
        // keeping an earlier row's look.
        if(sources.get(position).isSelectState()){
            holder.getTextView(R.id.player_play_source_item).setSelected(true);
        } else {
            holder.getTextView(R.id.player_play_source_item).setSelected(false);
        }
        holder.getTextView(R.id.player_play_source_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first keeps a single selection: tapping row 2 after row 0
                // leaves only row 2 true. No change is signalled to the adapter here, so the rows
                // show the new flags when they are next bound.
                for (PlaySource source : sources) {
                    source.setSelectState(false);
                }
                sources.get(position).setSelectState(true);
                if (listener != null) {
                    listener.onSourceSelected(position);
                }
            }
        });
        holder.getTextView(R.id.player_play_source_item).setText(sources.get(position).getSourceName());
    }

    @Override
    public int getItemCount() {
        return sources == null ? 0 : sources.size();
    }

    /**
     * Called with the tapped row's index, after the flags are updated.
     */
    public interface OnSourceSelectListener {
        void onSourceSelected(int position);
    }
}
