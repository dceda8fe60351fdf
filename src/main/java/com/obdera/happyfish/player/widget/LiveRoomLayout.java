/*
 * Inflates the overlay into this RelativeLayout and wires four taps. A tap on the overlay itself
 * toggles the top and bottom bars together. The danmaku button flips its own selected state, and
 * the close and full-screen buttons forward to a LiveRoomListener if one is set. The danmaku state
 * lives only in that button's selected flag, which isDanmakuShown reads back. The two screen-state
 * methods swap the full-screen icon and resize the close and full-screen buttons, and release
 * drops the listener so later taps forward nothing.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.DisplayUtils;

/**
 * Control overlay for live playback: close, full screen and the danmaku switch. A tap on the
 * overlay shows or hides the bars.
 */
public class LiveRoomLayout extends RelativeLayout {
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    ImageView closeButton;
    ImageView fullScreenButton;
    ImageView danmakuButton;

    private LiveRoomListener statusListener;

    public LiveRoomLayout(Context context) {
        super(context);
        initViews();
    }

    public LiveRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_live_room_layout, this, true);
        topLayout = findViewById(R.id.player_live_top_layout);
        bottomLayout = findViewById(R.id.player_live_bottom_layout);
        closeButton = findViewById(R.id.player_live_close);
        fullScreenButton = findViewById(R.id.player_live_full);
        danmakuButton = findViewById(R.id.player_live_danmaku);

        // Selected means danmaku are shown.
        danmakuButton.setSelected(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bars get the same value, chosen from the bottom bar: if it is shown, both
                // are hidden, otherwise both are made visible. isShown also checks ancestors, so a
                // hidden bottom bar or ancestor makes this tap show both bars.
                int visibility = bottomLayout.isShown() ? GONE : VISIBLE;
                topLayout.setVisibility(visibility);
                bottomLayout.setVisibility(visibility);
            }
        });
        danmakuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag. Since the button starts selected, the first tap turns
                // danmaku off and isDanmakuShown then returns false.
                danmakuButton.setSelected(!danmakuButton.isSelected());
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null until setLiveRoomStatusListener is called and again after
                // release, and in that case the tap is ignored.
                if (statusListener != null) {
                    statusListener.onFullScreenClicked();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusListener != null) {
                    statusListener.onCloseClicked();
                }
            }
        });
    }

    public boolean isDanmakuShown() {
        return danmakuButton.isSelected();
    }

    public void setSmallScreenState() {
        fullScreenButton.setImageResource(R.drawable.player_small_screen);
        // The boolean passed to setIconSize is false here and true in setFullScreenState, and the
        // same value is used for both buttons.
        DisplayUtils.setIconSize(fullScreenButton, false);
        DisplayUtils.setIconSize(closeButton, false);
    }

    public void setFullScreenState() {
        fullScreenButton.setImageResource(R.drawable.player_full_screen);
        DisplayUtils.setIconSize(fullScreenButton, true);
        DisplayUtils.setIconSize(closeButton, true);
    }

    public void setLiveRoomStatusListener(LiveRoomListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Only the listener is cleared. The click handlers stay attached, but the close and
     * full-screen taps stop forwarding.
     */
    public void release() {
        statusListener = null;
    }

    public interface LiveRoomListener {
        void onCloseClicked();

        void onFullScreenClicked();

        void onKickedOut();
    }
}
