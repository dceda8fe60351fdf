/*
 * Video view that plays either a replay or a live stream, depending on the login type.
 * setLoginType chooses which room overlay is visible, creates the matching player and registers
 * this view as its listener. bindPlayer then hands that player to the replay or live manager
 * singleton and starts it on the surface. The show and hide overrides create each popup on first
 * use and reuse it afterwards. Orientation changes resize the root and switch the overlay's icon
 * state, and release tears everything down.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.util.DisplayUtils;
import com.obdera.happyfish.player.view2.BaseVideoPlayerView;
import com.obdera.happyfish.player.view2.LivePlayerManager;
import com.obdera.happyfish.player.view2.ReplayPlayerManager;

public class VideoPlayerView extends BaseVideoPlayerView {
    private PlayProgressDialog progressDialog;
    private VolumeDialog volumeDialog;
    private BrightnessDialog brightnessDialog;

    public VideoPlayerView(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected boolean showProgressDialog(int currentPosition, int duration, int offset) {
        if (progressDialog == null) {
            progressDialog = new PlayProgressDialog(getContext());
        }
        progressDialog.show(textureView, replayRoomLayout.progressBar, offset, currentPosition, duration);
        return true;
    }

    @Override
    protected boolean hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean showVolumeDialog(int value, int maxValue) {
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(getContext());
        }
        volumeDialog.show(value, maxValue);
        return true;
    }

    @Override
    protected boolean hideVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean showBrightnessDialog(int value, int maxValue) {
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(getContext());
        }
        brightnessDialog.show(value, maxValue);
        return true;
    }

    @Override
    protected boolean hideBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
        return true;
    }

    private void initViews() {
        // Looks up views inside rootView, which must already exist when the base constructor
        // returns, because every constructor calls this right after super.
        textureView = rootView.findViewById(R.id.player_video_container);
        statusText = rootView.findViewById(R.id.player_video_no_play_tip);
        loadingBar = rootView.findViewById(R.id.player_video_progressBar);
    }

    /**
     * Expects setLoginType to have run, because the login type picks the branch and mediaPlayer
     * must be of the matching type for the cast. Only the live branch also registers this view for
     * state, chat and controller callbacks.
     */
    public void bindPlayer() {
        if (loginType == LoginType.REPLAY) {
            ReplayPlayerManager replayPlayerManager = ReplayPlayerManager.getInstance();
            if (replayPlayerManager != null) {
                replayPlayerManager.setReplayPlayer((DWReplayPlayer) mediaPlayer);
                replayPlayerManager.start(surface);
            }
        } else {
            LivePlayerManager livePlayerManager = LivePlayerManager.getInstance();
            if (livePlayerManager != null) {
                livePlayerManager.setPlayer((DWLivePlayer) mediaPlayer);
                livePlayerManager.setStateCallback(this);
                livePlayerManager.setChatCallback(this);
                livePlayerManager.setControllerCallback(this);
                livePlayerManager.start(surface);
            }
        }
    }

    /**
     * loginType must not be null, since equals is called on it. Only the overlay for the chosen
     * mode is shown and wired back to this view. The replay player also gets buffering and video
     * size listeners, which the live player does not.
     */
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;

        if (loginType.equals(LoginType.REPLAY)) {
            replayRoomLayout.setVisibility(VISIBLE);
            liveRoomLayout.setVisibility(GONE);

            replayRoomLayout.setReplayRoomStatusListener(this);
            mediaPlayer = new DWReplayPlayer(context);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            textureView.setSurfaceTextureListener(this);
        } else {
            liveRoomLayout.setVisibility(VISIBLE);
            replayRoomLayout.setVisibility(GONE);

            liveRoomLayout.setLiveRoomStatusListener(this);
            mediaPlayer = new DWLivePlayer(context);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the parent and puts the overlay into its small-screen icon state;
        // portrait fixes the height at 220dp and uses the full-screen icon state.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
            if (isReplay()) {
                replayRoomLayout.setSmallScreenState();
            } else {
                liveRoomLayout.setSmallScreenState();
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.height = DisplayUtils.dpToPx(getContext(), 220);
            params.width = LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
            if (isReplay()) {
                replayRoomLayout.setFullScreenState();
            } else {
                liveRoomLayout.setFullScreenState();
            }
        }
        // Runs after the root's params change, so the texture view gets the params from
        // getVideoSizeParams for the new orientation.
        textureView.setLayoutParams(getVideoSizeParams());
    }

    /**
     * Releases the player first, then dismisses and drops each popup and releases both overlays.
     * Because the popup fields are nulled, a later show call builds a new popup.
     */
    public void release() {
        releasePlayer();
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }

        if (liveRoomLayout != null) {
            liveRoomLayout.release();
            liveRoomLayout = null;
        }
        if (replayRoomLayout != null) {
            replayRoomLayout.release();
            replayRoomLayout = null;
        }
    }
}
