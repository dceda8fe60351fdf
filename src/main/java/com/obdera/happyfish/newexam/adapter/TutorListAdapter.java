/*
 * Lists tutorship courses by name and reports clicks as adapter positions to an optional listener.
 */
package com.obdera.happyfish.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.QbCourseClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可关注的考试（辅导课程）列表。
 */
public class TutorListAdapter extends RecyclerView.Adapter<TutorListAdapter.ViewHolder> {

    private List<QbCourseClassBean.CoursesMsgBean> data = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; clicks are then ignored.
     */
    private OnTutorClickListener listener;

    public interface OnTutorClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnTutorClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<QbCourseClassBean.CoursesMsgBean> data) {
        // Kept by reference, not copied; null shows no rows.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_tutor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row binds only the course name.
        holder.nameText.setText(data.get(position).getCourseEduName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, since the bound one can be outdated
                    // after list changes.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_tutor_name);
        }
    }
}
