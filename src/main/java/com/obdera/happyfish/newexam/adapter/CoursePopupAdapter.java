/*
 * Lists course names and highlights the one matching a saved course choice. setData stores the
 * list, finds the match once and records it in the inherited selectedPosition, which every bind
 * compares against. Clicks go to the inherited listener as adapter positions.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.happyfish.newexam.entity.QbCourseClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题下拉的课程列表，已保存的课程显示为选中。
 */
public class CoursePopupAdapter extends SelectableListAdapter<CoursePopupAdapter.ViewHolder> {

    private List<QbCourseClassBean.CoursesMsgBean> data = new ArrayList<>();

    /**
     * Marks the course whose id equals the saved selection's course id.
     */
    public void setData(List<QbCourseClassBean.CoursesMsgBean> data, FreeQbankSelectTutorshipBean selected) {
        // The list is kept by reference, not copied; null is allowed and counts as empty.
        this.data = data;
        // Reset first, so a new list with no match, or a null list or choice, shows nothing
        // selected.
        selectedPosition = -1;
        if (data != null && selected != null) {
            for (int i = 0; i < data.size(); i++) {
                // The course id is turned into a string to compare with the saved string id, e.g.
                // 12 becomes "12" and matches "12".
                if (String.valueOf(data.get(i).getCourseEduID()).equals(selected.getCourseEduID())) {
                    selectedPosition = i;
                    // Stops at the first match, so with duplicate ids the earliest item wins.
                    break;
                }
            }
        }
        // Rebinds every row, so the old highlight is cleared too.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_course_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameText.setText(data.get(position).getCourseEduName());
        // Sets the view's selected state; how it looks depends on the item layout's drawables.
        holder.nameText.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time, since the bound position can be outdated
                    // after list changes.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_course_name);
        }
    }
}
