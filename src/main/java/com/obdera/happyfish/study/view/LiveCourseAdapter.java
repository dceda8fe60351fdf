/*
 * Renders the lessons of one day as rows showing time, state label, lesson name and teacher.
 * setStateStyle turns each lesson's play state into an icon, a label and a text color, using the
 * same codes that CourseDetailActivity.onItemClick branches on. Row taps are forwarded by position
 * to the item click listener that CourseDetailItemView registers.
 */
package com.obdera.happyfish.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.study.model.bean.CourseInfoBean;

import java.util.List;

/**
 * 课程列表的adapter
 */

public class LiveCourseAdapter extends BaseAdapter2<CourseInfoBean.CMapBean, LiveCourseAdapter.LiveItemHolder> {

    /**
     * Package-private, so only classes in this package, such as CourseDetailItemView, can create
     * it.
     */
    LiveCourseAdapter(Context mContext, List list) {
        super(mContext, list);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateItemView(ViewGroup viewGroup, int i, LayoutInflater inflater) {
        // Inflated against the parent without attaching to it, so the XML layout params are kept.
        return inflater.inflate(R.layout.study_course_info_item_layout, viewGroup, false);
    }

    @Override
    public LiveItemHolder newViewHolder(View view, int viewType) {
        return new LiveItemHolder(view);
    }

    @Override
    protected void bindItem(final LiveItemHolder holder, final int position) {
        CourseInfoBean.CMapBean item = items.get(position);
        holder.timeView.setText(item.getLiveTime());

        setStateStyle(holder.stateView, item.getPlayState());
        holder.nameView.setText(item.getLiveName());
        holder.teacherView.setText(item.getTeacherName());
        // The divider under the last row is hidden but keeps its space. With 3 lessons, position 2
        // gets INVISIBLE and positions 0 and 1 get VISIBLE. Both branches set visibility because
        // holders are recycled.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    private void setStateStyle(TextView stateView, int playState) {
        // These defaults cover unknown states: the play_back2 icon, no label and the #333333 text
        // color.
        int drawableId = R.drawable.play_back2;
        String stateName = "";
        String colorStr = "#333333";
        // State 1 gets the live icon with no label and the default color; states 2, 3 and 4 each
        // set their own icon, label and color.
        switch (playState) {
            case 1:
                drawableId = R.drawable.living3;
                stateName = "";
                break;
            case 2:
                drawableId = R.drawable.fore_show2;
                stateName = "预告";
                colorStr = "#fd893e";
                break;
            case 3:
                drawableId = R.drawable.play_back2;
                stateName = "回放";
                colorStr = "#4ea3ff";
                break;
            case 4:
                drawableId = R.drawable.play_back_making2;
                stateName = "回放制作中";
                colorStr = "#26bdca";
                break;
            default:
                break;
        }
        Drawable drawable = ViewUtils.getDrawable(drawableId);
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // must be set first; here they are the drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Leaves a 4dp gap between the icon and the label.
        stateView.setCompoundDrawablePadding(ViewUtils.dp2px(4));
        stateView.setCompoundDrawables(drawable, null, null, null);
        stateView.setTextColor(Color.parseColor(colorStr));
        stateView.setText(stateName);
    }

    /**
     * Caches the five row views, including the divider that bindItem shows or hides.
     */
    static final class LiveItemHolder extends BaseViewHolder {
        private TextView timeView;
        private TextView stateView;
        private TextView nameView;
        private TextView teacherView;
        private View lineView;

        LiveItemHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            stateView = itemView.findViewById(R.id.tv_state);
            nameView = itemView.findViewById(R.id.tv_name);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            lineView = itemView.findViewById(R.id.v_line);

        }
    }

}
