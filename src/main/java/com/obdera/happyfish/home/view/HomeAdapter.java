/*
 * Home list adapter in which every row uses the same container layout. At bind time the container
 * is filled with a column view chosen by the item's column type. Items are cast to HomeBean. The
 * header, live and course columns get click listeners that the owner sets beforehand, and
 * HomeFragment sets all three to itself.
 */
package com.obdera.happyfish.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.home.model.bean.HomeBean;
import com.obdera.happyfish.home.view.column.CourseColumnView;
import com.obdera.happyfish.home.view.column.HomeHeaderView;
import com.obdera.happyfish.home.view.column.LiveColumnView;

import java.util.List;

/**
 * 首页再次封装的adapter
 */
public class HomeAdapter extends BaseAdapter2 {

    public HomeAdapter(Context c, List listData) {
        super(c, listData);
    }

    /**
     * The listener fields are read only when a row is bound, so a listener set later reaches only
     * rows bound after that. A null listener is passed on unchanged.
     */
    private HomeHeaderView.HeaderListener headerListener;

    private CourseColumnView.OnCourseClickListener courseColumnListener;

    private LiveColumnView.OnLiveClickListener liveColumnListener ;

    public void setCourseColumnListener(CourseColumnView.OnCourseClickListener courseColumnListener) {
        this.courseColumnListener = courseColumnListener;
    }

    public void setHeaderListener(HomeHeaderView.HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setLiveColumnListener(LiveColumnView.OnLiveClickListener liveColumnListener) {
        this.liveColumnListener = liveColumnListener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, final LayoutInflater inflater) {
        return inflater.inflate(R.layout.home_view_holder_layout, parent, false);
    }

    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    /**
     * viewType is ignored; each holder looks up the ll_root_view container once.
     */
    public HomeColumnViewHolder newViewHolder(View itemView, int viewType) {
        return new HomeColumnViewHolder(itemView);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindColumn((HomeColumnViewHolder) holder, position);
    }

    /**
     * Builds a new column view on every bind: type 1 gives the header, 2 the live column and 3 the
     * courses. Any other type leaves the container's current children in place, so a reused row
     * keeps whatever it showed before.
     */
    protected void bindColumn(HomeColumnViewHolder holder, int position) {
        LinearLayout columnView = null;

        HomeBean homeBean = (HomeBean) items.get(position);
        switch (homeBean.getColumnType()) {
            // 头部
            case 1:
                columnView = new HomeHeaderView(context);
                ((HomeHeaderView) (columnView)).setHeaderListener(headerListener);
                break;
            // 直播
            case 2:
                columnView = new LiveColumnView(context);
                ((LiveColumnView) columnView).setLiveColumnListener(liveColumnListener);
                break;
            // 课程
            case 3:
                columnView = new CourseColumnView(context);
                ((CourseColumnView) columnView)
                        .setCourseColumnViewListener(courseColumnListener);
                break;
        }
        if (columnView != null) {
            // clear container and add new column view.
            holder.container.removeAllViews();
            holder.container.addView(columnView);
        }
    }

    /**
     * Keeps the container lookup so binding does not search the item view again.
     */
    static final class HomeColumnViewHolder extends BaseViewHolder {
        private LinearLayout container;

        HomeColumnViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_root_view);
        }
    }
}
