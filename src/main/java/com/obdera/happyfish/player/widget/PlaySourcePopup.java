/*
 * Centered popup that lists the live room's play sources in a three-column grid. setSources builds
 * the adapter and registers the popup as its selection listener. Picking a source refreshes the
 * list, closes the popup and asks the live SDK singleton to switch to that source index. release
 * drops the adapter and context, after which setSources does nothing.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bokecc.sdk.mobile.live.DWLive;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.adapter.PlaySourceAdapter;
import com.obdera.happyfish.player.model.PlaySource;
import com.obdera.happyfish.player.util.DisplayUtils;

import java.util.List;

public class PlaySourcePopup extends PopupWindow implements PlaySourceAdapter.OnSourceSelectListener {
    private View contentView;
    private ImageView closeButton;
    private RecyclerView sourceList;
    private PlaySourceAdapter adapter;

    private Context context;

    public PlaySourcePopup(Context context) {
        super(context);
        this.context = context;
        configure();
        initView();
    }

    /**
     * Width depends on orientation: 3/5 of the screen in landscape and 3/4 in portrait, so a
     * 1920x1080 screen gives 1152 px. Height is fixed at 200dp.
     */
    public void configure() {
        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);
        if (width > height) {
            setWidth(width * 3 / 5);
        } else {
            setWidth(width * 3 / 4);
        }
        setHeight(DisplayUtils.dpToPx(context, 200));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dd000000")));
        setClippingEnabled(false);
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.player_play_source_layout, null, false);
        sourceList = contentView.findViewById(R.id.player_live_data_source_recycle);
        closeButton = contentView.findViewById(R.id.player_live_data_source_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing any earlier list; it is
     * skipped once release has cleared the context.
     */
    public void setSources(List<PlaySource> playSources) {
        if (context != null) {
            sourceList.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new PlaySourceAdapter(context, playSources);
            sourceList.setAdapter(adapter);
            adapter.setOnSourceSelectListener(this);
        }
    }

    public void showAt(View root) {
        showAtLocation(root, Gravity.CENTER,0,0);
    }

    @Override
    public void onSourceSelected(int sourceIndex) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        dismiss();
        if (DWLive.getInstance() != null) {
            DWLive.getInstance().changePlaySource(sourceIndex);
        }
    }

    public void release() {
        if (adapter != null) {
            adapter = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
