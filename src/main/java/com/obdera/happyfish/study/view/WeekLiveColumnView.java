/*
 * A column view listing the week's lives in a horizontal RecyclerView. createPresenter supplies a
 * LiveWeekPresenter, which initColumn attaches to this view. createAdapter supplies a
 * WeekLiveAdapter built on dataList. Item taps look up the bean in dataList and pass it to the
 * WeekLiveViewListener set by the host, if one is set.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.common.columnlistview.BaseListColumnView;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.study.model.bean.WeekLiveBean;
import com.obdera.happyfish.study.presenter.LiveWeekPresenter;

public class WeekLiveColumnView extends BaseListColumnView {
  /**
   * This stays null until setWeekLiveViewListener is called, and taps are ignored until then.
   */
  private WeekLiveViewListener listener;

  @Override protected BaseColumnPresenter createPresenter() {
    return newPresenter();
  }

  @Override protected BaseAdapter2 createAdapter() {
    return newAdapter();
  }

  public WeekLiveColumnView(Context context) {
    super(context);
  }

  public void setWeekLiveViewListener(WeekLiveViewListener listener) {
    this.listener = listener;
  }

  public interface WeekLiveViewListener {
    void onWeekLiveClick(WeekLiveBean bean);
  }

  @Override protected int getLayoutId() {
    return R.layout.study_home_week_live_layout;
  }

  /**
   * The layout manager passed in is ignored and replaced with a horizontal LinearLayoutManager, so
   * the items scroll sideways.
   */
  @Override
  protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    super.setRecyclerViewLayoutManager(linearLayoutManager);
  }

  @Override protected void setupRecyclerView() {
    super.setupRecyclerView();
    // This runs after the base setup and uses adapter, so it relies on the base class having
    // created the adapter by then.
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View itemView, int position) {
        // position indexes dataList, the same list given to the adapter in newAdapter, so it maps
        // back to the tapped bean.
        WeekLiveBean bean= (WeekLiveBean) dataList.get(position);
        if (listener != null) {
          listener.onWeekLiveClick(bean);
        }
      }
    });
  }

  protected LiveWeekPresenter newPresenter() {
    return new LiveWeekPresenter();
  }

  /**
   * The cast holds because createPresenter returns newPresenter, whose declared type is
   * LiveWeekPresenter even in overrides.
   */
  @Override protected void initColumn() {
    ((LiveWeekPresenter) presenter).attachView(this);
  }

  /**
   * The adapter reads from dataList, the list this view's click handler also reads.
   */
  protected WeekLiveAdapter newAdapter() {
    return new WeekLiveAdapter(getContext(), dataList);
  }

}
