/*
 * Binds CourseBean items to course cards of the study_home_item layout: each card shows the course
 * name and loads the course image through ImageLoader with one shared set of default options. A
 * tap on a card is passed, with the position it was bound at, to the item click listener held by
 * BaseAdapter2, which CourseColumnView sets.
 */
package com.obdera.happyfish.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.study.model.bean.CourseBean;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 首页 课程图片 适配器
 */

public class CourseAdapter extends BaseAdapter2<CourseBean, CourseAdapter.CourseCardHolder> {
    /**
     * Built once per adapter and reused for every card, so all course images load with the same
     * options.
     */
    private ImageOptions imageOptions = DisplayOptionsFactory.createDefaultOptions();

    public CourseAdapter(Context context, List list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateItemView(ViewGroup viewGroup, int i, LayoutInflater inflater) {
        // Inflated without a parent, so the layout params on the XML root are not applied; the
        // lint warning for this is suppressed above.
        return inflater.inflate(R.layout.study_home_item, null, false);
    }


    @Override
    public CourseCardHolder newViewHolder(View view, int viewType) {
        return new CourseCardHolder(view);
    }

    @Override
    protected void bindItem(final CourseCardHolder holder, final int position) {
        CourseBean courseBean = items.get(position);
        holder.courseName.setText(courseBean.getCourseName());
        ImageLoader.display(courseBean.getCourseImage(), holder.courseImage, imageOptions);
        //itemView的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored; the position passed is the one captured
                // when this card was bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Caches the image and name views, looked up once per inflated card.
     */
    static final class CourseCardHolder extends BaseViewHolder {
        private RoundedImageView courseImage;
        private TextView courseName;

        CourseCardHolder(View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.riv_course);
            courseName = itemView.findViewById(R.id.tv_course);
        }
    }
}
