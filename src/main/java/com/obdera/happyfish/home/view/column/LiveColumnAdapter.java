/*
 * Binds live-session beans to list items that show the name, time, teacher, cover and a state
 * icon, using one of two item layouts. The three-argument constructor sets the mode. MODE_MORE
 * selects the grid layout of the more-live screen, and any other mode, including the default -1,
 * selects the home column layout. newViewHolder creates a LiveViewHolder and bindItem casts back
 * to it, so both must keep using that holder type.
 */
package com.obdera.happyfish.home.view.column;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.home.model.bean.LiveBean;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 直播栏目列表的数据适配器
 * 主要显示栏目：直播名、直播时间、主讲老师、直播封面、直播状态
 */

public class LiveColumnAdapter extends BaseAdapter2 {

    /**
     * Compared with mode in inflateItemView; the default mode of -1 never equals it.
     */
    public static int MODE_MORE = 1;


    private ImageOptions imageOptions = DisplayOptionsFactory.createDefaultOptions();
    /**
     * Stays -1 when the two-argument constructor is used, which selects the home column layout.
     */
    private int mode = -1;

    public LiveColumnAdapter(Context context, List items) {
        super(context, items);
    }

    public LiveColumnAdapter(Context context, List<LiveBean> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        if (mode == MODE_MORE) {
            return inflater.inflate(R.layout.home_more_live_item_layout, parent, false);
        } else {
            return inflater.inflate(R.layout.home_live_column_item_layout, parent, false);
        }
    }

    @Override
    public LiveViewHolder newViewHolder(View itemView, int viewType) {
        return createViewHolder(itemView, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // The cast holds because newViewHolder only ever creates LiveViewHolder instances.
        bindLiveItem((LiveViewHolder) holder, position);
    }

    public LiveViewHolder createViewHolder(View rootView, final int viewType) {
        return new LiveViewHolder(rootView);
    }

    protected void bindLiveItem(LiveViewHolder holder, final int position) {
        // The cast assumes every item in the list is a LiveBean.
        LiveBean liveBean = (LiveBean) items.get(position);
        holder.teacherView.setText(liveBean.getTeacherName());
        holder.timeView.setText(liveBean.getLiveTime());
        holder.nameView.setText(liveBean.getLiveName());
        // A single options object, created once per adapter, is shared by all cover images.
        ImageLoader.displayImage(liveBean.getLiveimg(), holder.coverView, imageOptions);
        setStateIcon(holder.stateView, liveBean.getLiveState());
        // Each bind sets a new listener that captures the bound position; while itemClickListener
        // is unset, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Codes 1 to 4 match the click handling in MoreLiveFragment. Any other value shows the
     * state-2 icon.
     */
    private void setStateIcon(ImageView stateView, int liveState) {
        int stateIcon;
        switch (liveState) {
            case 1:
                stateIcon = R.drawable.living1;
                break;
            case 2:
                stateIcon = R.drawable.fore_show1;
                break;
            case 3:
                stateIcon = R.drawable.play_back1;
                break;
            case 4:
                stateIcon = R.drawable.play_back_making1;
                break;
            default:
                stateIcon = R.drawable.fore_show1;
        }
        stateView.setImageDrawable(ViewUtils.getDrawable(stateIcon));
    }

    /**
     * Looks up the five views once per item view, so both item layouts must contain all five ids.
     */
    static final class LiveViewHolder extends BaseViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView teacherView;
        private RoundedImageView coverView;
        private ImageView stateView;

        LiveViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_course);
            timeView = itemView.findViewById(R.id.tv_time);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            coverView = itemView.findViewById(R.id.riv_course);
            stateView = itemView.findViewById(R.id.iv_state);
        }
    }
}
