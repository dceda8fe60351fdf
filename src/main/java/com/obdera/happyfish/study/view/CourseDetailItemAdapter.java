/*
 * Lists one CourseInfoBean per row, each drawn by a CourseDetailItemView that shows the row's date
 * and its own nested list of lessons. The click listener given to the constructor, which
 * CourseListFragment passes as the hosting CourseDetailActivity, is handed to every row view. A
 * lesson tap inside any day therefore reaches that listener directly.
 */
package com.obdera.happyfish.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.study.model.bean.CourseInfoBean;

import java.util.List;

public class CourseDetailItemAdapter extends BaseAdapter2<CourseInfoBean, CourseDetailItemAdapter.CourseItemHolder> {

    private CourseDetailItemView.CourseItemClickListener listener;

    public CourseDetailItemAdapter(Context context, List<CourseInfoBean> list, CourseDetailItemView.CourseItemClickListener l) {
        super(context, list);
        this.listener = l;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Inflated without a parent, as CourseAdapter does, so the XML root's layout params are
        // not applied.
        return inflater.inflate(R.layout.study_course_detail_item_layout, null, false);
    }

    @Override
    public CourseItemHolder newViewHolder(View view, int viewType) {
        return new CourseItemHolder(view);
    }

    @Override
    protected void bindItem(CourseItemHolder holder, int position) {
        CourseInfoBean item = items.get(position);
        holder.detailView.setCourseInfo(item);
        // Set on every bind because row views are recycled; the same listener is reapplied each
        // time.
        holder.detailView.setCourseDetailItemViewListener(listener);
    }

    static final class CourseItemHolder extends BaseViewHolder {
        private CourseDetailItemView detailView;

        CourseItemHolder(View itemView) {
            super(itemView);
            detailView = itemView.findViewById(R.id.cdiv);
        }
    }
}
