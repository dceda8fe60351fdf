/*
 * Turns a list of HomeBean entries into rows, and each row holds one column view picked by the
 * bean's column type. Every row inflates the same layout. On each bind, the row's LinearLayout
 * container is cleared and given a new WeekLiveColumnView (type 1) or CourseColumnView (type 2),
 * and that view receives the listener passed in at construction. The base adapter hooks
 * newViewHolder and bindItem only forward to the typed makeViewHolder and bindColumn.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.BaseListColumnView;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.home.model.bean.HomeBean;

import java.util.List;

public class HomeColumnAdapter extends BaseAdapter2 {
  /**
   * Both listeners are kept only so they can be handed to each column view created in bindColumn.
   */
  private WeekLiveColumnView.WeekLiveViewListener weekLiveListener;
  private CourseColumnView.CourseColumnListener courseListener;

  public HomeColumnAdapter(Context context, List<HomeBean> items,WeekLiveColumnView.WeekLiveViewListener weekLiveListener, CourseColumnView.CourseColumnListener courseListener) {
    super(context, items);
    this.weekLiveListener = weekLiveListener;
    this.courseListener = courseListener;
  }

  @Override protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
    return inflater.inflate(R.layout.home_view_holder_layout, parent, false);
  }

  public ColumnViewHolder makeViewHolder(View itemView, int viewType) {
    return new ColumnViewHolder(itemView);
  }

  /**
   * A new column view is built on every bind, so a recycled row never shows the previous column's
   * view. A column type other than 1 or 2 leaves columnView null, and the row keeps whatever
   * children it already had.
   */
  protected void bindColumn(ColumnViewHolder holder, int position) {
    HomeBean bean = (HomeBean) items.get(position);
    BaseListColumnView columnView = null;
    switch (bean.getColumnType()){
      // 本周直播栏目
      case 1:
        columnView = new WeekLiveColumnView(context);
        ((WeekLiveColumnView)columnView).setWeekLiveViewListener(weekLiveListener);
        break;
      // 我的课程栏目
      case 2:
        columnView = new CourseColumnView(context);
        ((CourseColumnView)columnView).setStudyCourseColumnViewListener(courseListener);
        break;
    }

    // Clearing first keeps exactly one column view in the container after each successful bind.
    if (columnView!=null){
      holder.rootView.removeAllViews();
      holder.rootView.addView(columnView);
    }
  }

  static final class ColumnViewHolder extends BaseViewHolder {
    private LinearLayout rootView;

    ColumnViewHolder(View view) {
      super(view);
      rootView = view.findViewById(R.id.ll_root_view);
    }
  }

  @Override public BaseViewHolder newViewHolder(View itemView, int viewType) {
    return makeViewHolder(itemView, viewType);
  }

  /**
   * The cast holds because newViewHolder only ever creates ColumnViewHolder instances.
   */
  @Override protected void bindItem(BaseViewHolder holder, int position) {
    bindColumn(((ColumnViewHolder) holder), position);
  }
}
