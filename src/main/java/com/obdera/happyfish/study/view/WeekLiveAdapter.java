/*
 * Binds each WeekLiveBean's live time and name into a row and reports row taps with the row
 * position through the base adapter's itemClickListener. The base hooks newViewHolder and
 * bindItem(BaseViewHolder) forward to the typed makeViewHolder and bindItem(WeekLiveViewHolder).
 */
package com.obdera.happyfish.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.study.model.bean.WeekLiveBean;

import java.util.List;

@SuppressWarnings("rawtypes") public class WeekLiveAdapter
    extends BaseAdapter2 {

  /**
   * The list is raw, but binding casts every element to WeekLiveBean, so any other element type
   * fails at bind time.
   */
  WeekLiveAdapter(Context context, List items) {
    super(context, items);
  }

  @SuppressLint("InflateParams") @Override
  protected View inflateItemView(ViewGroup parent, int itemViewType, LayoutInflater inflater) {
    return inflater.inflate(R.layout.study_week_live_item, parent, false);
  }

  public WeekLiveViewHolder makeViewHolder(View v, int viewType) {
    return new WeekLiveViewHolder(v);
  }

  /**
   * A new click listener is set on every bind and captures the position it was bound at.
   */
  protected void bindItem(WeekLiveViewHolder holder, final int position) {
    final WeekLiveBean bean = (WeekLiveBean) items.get(position);
    holder.timeView.setText(bean.getLiveTime());
    holder.infoView.setText(bean.getLiveName());

    holder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Taps are dropped until a listener is set; WeekLiveColumnView sets one in
        // setupRecyclerView.
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, position);
        }
      }
    });
  }

  static final class WeekLiveViewHolder extends BaseViewHolder {
    private RelativeLayout rootView;
    private TextView infoView;
    private TextView timeView;


    WeekLiveViewHolder(View view) {
      super(view);
      rootView = view.findViewById(R.id.rl_root);
      infoView = view.findViewById(R.id.tv_info);
      timeView = view.findViewById(R.id.tv_time);
    }

  }

  @Override public BaseViewHolder newViewHolder(View itemView, int viewType) {
    return makeViewHolder(itemView, viewType);
  }

  /**
   * The cast holds because newViewHolder only creates WeekLiveViewHolder, and the typed argument
   * makes the call resolve to the overload above.
   */
  @Override protected void bindItem(BaseViewHolder holder, int position) {
    bindItem(((WeekLiveViewHolder) holder), position);
  }
}
