/*
 * Base view for live and replay video playback. It joins an IjkMediaPlayer, a TextureView surface,
 * the live and replay room layouts, danmaku, audio focus and touch gestures in one object.
 * initView inflates the layout, routes touches to a TouchEventHandler and requests audio focus.
 * When the texture's surface appears, it either goes straight to mediaPlayer or is bound once
 * through ReplayPlayerManager or LivePlayerManager; surfaceBound guards that binding, and
 * onPrepared and the PREPARING status clear it again. Player and live-server callbacks change
 * loadingBar and statusText in Runnables posted to the UI thread. Gestures record a start value,
 * adjust relative to it and commit on release, gated by the booleans the subclass's dialog hooks
 * return.
 */
package com.obdera.happyfish.player.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.callback.ChatHistoryListener;
import com.obdera.happyfish.player.callback.ChatListener;
import com.obdera.happyfish.player.callback.LiveStatusListener;
import com.obdera.happyfish.player.callback.PlayControlListener;
import com.obdera.happyfish.player.util.AudioFocusHelper;
import com.obdera.happyfish.player.util.DanmakuHelper;
import com.obdera.happyfish.player.util.DisplayUtils;
import com.obdera.happyfish.player.util.TouchEventHandler;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.widget.LiveRoomLayout;
import com.obdera.happyfish.player.widget.ReplayRoomLayout;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implementing every listener interface here lets the player, both room layouts, the touch handler
 * and the audio helper call back into this one view; a subclass only supplies the six dialog
 * hooks.
 */
public abstract class BaseVideoPlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener, PlayControlListener, ChatListener, LiveStatusListener, AudioFocusHelper.AudioFocusCallback, TouchEventHandler.GestureCallback, LiveRoomLayout.LiveRoomListener, ReplayRoomLayout.ReplayRoomStatusListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    //录播界面
    protected ReplayRoomLayout replayRoomLayout;
    //直播界面  
    protected LiveRoomLayout liveRoomLayout;
    //控制手势的滑动
    protected TouchEventHandler touchHandler;
    //ijkplayer
    public IjkMediaPlayer mediaPlayer;
    //根布局
    protected View rootView;
    //播放类型
    protected LoginType loginType;
    //Ctx
    protected Context context;
    //textureView
    protected TextureView textureView;
    //surface
    protected Surface surface;
    //弹幕控制
    protected DanmakuView danmakuView;
    protected DanmakuHelper danmakuHelper;
    //加载中
    protected ProgressBar loadingBar;
    //状态
    protected TextView statusText;

    //弹幕配置
    private HashMap danmakuConfig = new HashMap();

    /**
     * Receives chat history, each live message and the room description, which onPrepared passes
     * through onChatError. It may be null; every use checks it first.
     */
    protected ChatHistoryListener messageListener;

    protected AudioFocusHelper audioFocusHelper;
    protected AudioManager audioManager;

    /**
     * Built once in initView and reused by showExitDialog, which creates a fresh AlertDialog from
     * it on each call; releasePlayer sets it to null.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * The most recently shown exit dialog, so that releasePlayer can dismiss it.
     */
    AlertDialog exitDialog;

    /**
     * Printed after the "not started" text when the live status turns PREPARING; set through
     * setLiveTime.
     */
    private String liveTime;

    /**
     * True once the surface has been handed to a manager. It stops a second hand-over until
     * onPrepared or a PREPARING live status sets it back to false.
     */
    boolean surfaceBound = false;

    /**
     * Replay position in milliseconds, applied after start in onPrepared only when greater than 0.
     */
    long seekPosition;

    /**
     * Every constructor runs initView, so the layout is inflated and audio focus is requested as
     * soon as the view is built.
     */
    public BaseVideoPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Focus in touch mode lets the view receive key events, so the back key reaches onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchHandler = new TouchEventHandler(this);
        // With this view as the root, the layout is attached to it and inflate returns this view,
        // so rootView is the player view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.player_video_view, this);
        replayRoomLayout = findViewById(R.id.player_replay_room_layout);
        liveRoomLayout = findViewById(R.id.player_live_room_layout);
        danmakuView = findViewById(R.id.player_danmaku_view);
        audioFocusHelper = AudioFocusHelper.getInstance(getContext());
        // This view is the focus callback; onAudioFocusChange then pauses or starts mediaPlayer.
        audioFocusHelper.requestFocus(this);
        audioManager = audioFocusHelper.getAudioManager();
        // Both room layouts feed the same TouchEventHandler, which was built with this view as its
        // GestureCallback and so reports to onGestureStart, onProgressChanged and onGestureEnd.
        replayRoomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchHandler.onTouchEvent(v, event);
            }
        });
        liveRoomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchHandler.onTouchEvent(v, event);
            }
        });
        // 从右向左滚动弹幕的配置值
        danmakuConfig.put(BaseDanmaku.TYPE_SCROLL_RL, 4);
        // The helper receives danmakuConfig, so the map has to be filled before this line.
        danmakuHelper = new DanmakuHelper(context, danmakuConfig, danmakuView);
        danmakuHelper.setup();
        // The same call onPause makes.
        danmakuView.l();
        dialogBuilder = new AlertDialog.Builder(context);
    }


    /**
     * -1 暂停播放，1 开始播放
     */
    @Override
    public void onAudioFocusChange(int flag) {
        // Only a full loss pauses and only a gain restarts; transient losses and any other flag
        // leave playback as it is.
        switch (flag) {
            case AudioManager.AUDIOFOCUS_LOSS:
                mediaPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                mediaPlayer.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept in the field so that bindSurface and onLiveResumed can hand this Surface on later.
        this.surface = new Surface(surface);
        //正在播放或回放已有数据源时直接设置surface，否则绑定surface
        if (mediaPlayer.isPlaying() || (isReplay() && mediaPlayer.isPlayable() && !TextUtils.isEmpty(mediaPlayer.getDataSource()))) {
            mediaPlayer.setSurface(this.surface);
        } else {
            // Returning here also skips setKeepScreenOn(true) for a surface that was already
            // bound.
            if (surfaceBound) {
                return;
            }
            bindSurface();
            surfaceBound = true;
        }
        // Cleared again in onSurfaceTextureDestroyed, so the screen stays on only while the
        // texture exists.
        setKeepScreenOn(true);
    }


// ---------------------------- 生命周期
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        setKeepScreenOn(false);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

// ------------------------- 接口回调

    /**
     * 控制层关闭事件回调
     */
    @Override
    public void onCloseClicked() {
        handleBack();
    }

    /**
     * 控制层全屏事件回调
     */
    @Override
    public void onFullScreenClicked() {
        // In portrait the room layout is set to setSmallScreenState and the activity to landscape.
        // Otherwise it gets setFullScreenState and portrait, which is the same branch handleBack
        // takes outside portrait.
        if (context != null) {
            if (isPortrait()) {
                if (isReplay()) {
                    replayRoomLayout.setSmallScreenState();
                } else {
                    liveRoomLayout.setSmallScreenState();
                }
                DisplayUtils.getActivity(context).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (isReplay()) {
                    replayRoomLayout.setFullScreenState();
                } else {
                    liveRoomLayout.setFullScreenState();
                }
                DisplayUtils.getActivity(context).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 直播服发来被踢了的回调
     */
    @Override
    public void onKickedOut() {
        // The toast and finish run through runOnUiThread, whatever thread the live server's
        // callback arrives on.
        if (context != null) {
            DisplayUtils.getActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, context.getString(R.string.player_kick_out));
                    DisplayUtils.getActivity(context).finish();
                }
            });
        }
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setMessageListener(ChatHistoryListener listener) {
        this.messageListener = listener;
    }

    /**
     * 横屏时切换到竖屏，否则弹出退出对话框
     */
    public void handleBack() {
        if (context != null) {
            // Multi-window mode is handled like portrait: the exit dialog appears instead of an
            // orientation change.
            if (isPortrait() || DisplayUtils.isInMultiWindow(context)) {
                showExitDialog();
            } else {
                if (isReplay()) {
                    replayRoomLayout.setFullScreenState();
                } else {
                    liveRoomLayout.setFullScreenState();
                }
                DisplayUtils.getActivity(context).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog() {
        if (context != null) {
            // Each call inflates a new dialog view and creates a new dialog, so listeners from an
            // earlier dialog are not reused.
            View exitDialogView = View.inflate(context, R.layout.player_exit_dialog_layout, null);
            TextView title = exitDialogView
                    .findViewById(R.id.player_exit_dialog_title);
            TextView cancel = exitDialogView
                    .findViewById(R.id.player_exit_dialog_cancel);
            TextView confirm = exitDialogView
                    .findViewById(R.id.player_exit_dialog_confirm);
            if (isReplay()) {
                title.setText(getResources().getString(R.string.player_exit_replay));
            } else {
                title.setText(getResources().getString(R.string.player_exit_live));
            }
            dialogBuilder.setView(exitDialogView);
            exitDialog = dialogBuilder.create();
            exitDialog.show();
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    exitDialog.dismiss();
                }
            });
            // Confirm closes the dialog and then finishes the activity that DisplayUtils resolves
            // from context.
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    exitDialog.dismiss();
                    DisplayUtils.getActivity(context).finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back is always consumed here, so the activity never sees it; the screen is left only by
        // confirming the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consume = true;
            handleBack();
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * 播放准备完毕调用
     */
    @Override
    public void onPrepared(final IMediaPlayer player) {
        // Posting on statusText runs the start and the view changes on the UI thread, whatever
        // thread the player reports on.
        statusText.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.start();
                // Cleared so that the next onSurfaceTextureAvailable can bind a surface again.
                surfaceBound = false;
                statusText.setVisibility(View.GONE);
                if (isReplay()) {
                    // The seek comes after start, so a replay resumes at the saved position
                    // instead of at zero.
                    if (seekPosition > 0) {
                        mediaPlayer.seekTo(seekPosition);
                    }
                    // 设置房间基本信息
                    if (DWLiveReplay.getInstance().getRoomInfo() != null) {
                        replayRoomLayout.title.setText(DWLiveReplay.getInstance().getRoomInfo().getName());
                        if (messageListener != null) {
                            messageListener.onChatError(DWLiveReplay
                                    .getInstance().getRoomInfo().getDesc());
                        }
                    }
                    // The duration is known only once the player is prepared, so it is reported to
                    // the replay manager here.
                    ReplayPlayerManager rpManager = ReplayPlayerManager.getInstance();
                    if (rpManager != null) {
                        rpManager.reportDuration();
                    }
                } else {
                    if (messageListener != null) {
                        messageListener.onChatError(DWLive.getInstance()
                                .getRoomInfo().getDesc());
                    }
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // Every buffering percent goes to the replay manager whenever an instance exists, whether
        // or not the view is in replay mode.
        ReplayPlayerManager rpManager = ReplayPlayerManager.getInstance();
        if (rpManager != null) {
            rpManager.onProgress(percent);
        }
    }

    /**
     * 播放器信息回调
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start shows loadingBar; buffering end and the first rendered frame both hide
        // it. Other info codes change nothing.
        switch (what) {
            // 缓冲开始
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingBar.setVisibility(View.VISIBLE);
                break;
            // 缓冲结束
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingBar.setVisibility(View.GONE);
                break;
            // 视频开始渲染
            case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                loadingBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The surface goes to the replay or the live manager depending on isReplay. surfaceBound is
     * set even when getInstance returns null, so later calls do nothing until it is reset.
     */
    public void bindSurface() {
        if (!surfaceBound) {
            if (isReplay()) {
                ReplayPlayerManager rpManager = ReplayPlayerManager.getInstance();
                if (rpManager != null) {
                    rpManager.start(surface);
                }
            } else {
                LivePlayerManager livePlayerManager = LivePlayerManager.getInstance();
                if (livePlayerManager != null) {
                    livePlayerManager.start(surface);
                }
            }
            surfaceBound = true;
        }
    }

    public void pausePlayback() {
        // The null checks let pause and resume run before a player exists.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // 暂停弹幕
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.i();
        }
    }

    public void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // 恢复弹幕
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.j();
        }
    }

    /**
     * The player is paused, stopped and released in that order. Then both managers are released
     * whatever the mode, and the exit dialog is dismissed so that it does not outlive the view.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ReplayPlayerManager rpManager = ReplayPlayerManager.getInstance();
        if (rpManager != null) {
            rpManager.release();
        }

        LivePlayerManager livePlayerManager = LivePlayerManager.getInstance();
        if (livePlayerManager != null) {
            livePlayerManager.release();
        }

        if (dialogBuilder != null) {
            dialogBuilder = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        // A zero dimension leaves the current layout unchanged.
        if (width != 0 && height != 0) {
            // The new size is read from mediaPlayer in getVideoSizeParams, not taken from this
            // callback's arguments.
            textureView.setLayoutParams(getVideoSizeParams());
        }
    }

    /**
     * 重新设置VIDEO的宽高
     * 按视频比例缩放到窗口内并居中，竖屏时窗口高度取屏幕高度的三分之一。
     */
    public RelativeLayout.LayoutParams getVideoSizeParams() {
        // Example: portrait 1080x1920 gives a 1080x640 window. A 1280x720 video exceeds it, so the
        // ratio is max(1280/1080, 720/640) ≈ 1.185, giving 1080x608.
        int windowWidth = DisplayUtils.getScreenWidth(context);
        int windowHeight = DisplayUtils.getScreenHeight(context);
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // 竖屏三分之一
        if (isPortrait()) {
            windowHeight = windowHeight / 3;
        }
        // A size not yet known falls back to 600x400. In the 1080x640 window that scales by
        // min(1.8, 1.6) = 1.6 to 960x640.
        if (videoWidth == 0) {
            videoWidth = 600;
        }
        if (videoHeight == 0) {
            videoHeight = 400;
        }
        int sizeH = 0, sizeW = 0;
        // A video larger in either dimension is shrunk by the larger ratio; otherwise it is
        // enlarged by the smaller ratio. Either way it fits the window and keeps its aspect.
        if (videoWidth > windowWidth || videoHeight > windowHeight) {
            float ratio = Math.max((float) videoWidth / (float) windowWidth,
                    (float) videoHeight / (float) windowHeight);
            sizeW = (int) Math.ceil((float) videoWidth / ratio);
            sizeH = (int) Math.ceil((float) videoHeight / ratio);
        } else {
            float ratio = Math.min((float) windowWidth / (float) videoWidth,
                    (float) windowHeight / (float) videoHeight);
            sizeW = (int) Math.ceil((float) videoWidth * ratio);
            sizeH = (int) Math.ceil((float) videoHeight * ratio);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizeW, sizeH);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

// ------------------- 接口回调
    @Override
    public void onStreamEnd(final boolean isNormal) {
        // Whatever isNormal says, the player is reset and the room-ended text is shown.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                loadingBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.player_room_end));
            }
        });
    }

    /**
     * The returned booleans act as gates. hideProgressDialog returning false cancels the seek in
     * onGestureEnd, and showBrightnessDialog or showVolumeDialog returning false leaves the value
     * unchanged. The results of showProgressDialog and the other hide hooks are ignored.
     */
    protected abstract boolean hideProgressDialog();

    protected abstract boolean showProgressDialog(int currentPosition, int duration, int offset);

    protected abstract boolean hideVolumeDialog();

    protected abstract boolean hideBrightnessDialog();

    protected abstract boolean showBrightnessDialog(int brightness, int maxBrightness);

    protected abstract boolean showVolumeDialog(int volume, int maxVolume);

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 直播回调监听 直播状态的改变
     */
    @Override
    public void onPlayStatusChanged(final DWLive.PlayStatus playStatus) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Only PLAYING and PREPARING are handled; any other status leaves the view
                // unchanged. PREPARING clears surfaceBound, so the surface can be bound again when
                // the stream starts.
                switch (playStatus) {
                    case PLAYING:
                        statusText.setVisibility(View.GONE);
                        break;
                    case PREPARING:
                        loadingBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getResources().getString(R.string.player_room_unstart) + "\n"
                                + getResources().getString(R.string.player_room_start_time) + " "
                                + liveTime);
                        surfaceBound = false;
                        break;
                }
            }
        });
    }

    /**
     * 直播服的提醒错误
     */
    @Override
    public void onLiveError(final String errorMsg) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The null checks let this run even before the player and views are set up.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.player_room_ban));
                }
            }
        });
    }

    /**
     * 重新把surface交给直播播放
     */
    @Override
    public void onLiveResumed() {
        // Hands the existing surface straight to the live manager, without checking or changing
        // surfaceBound.
        if (surface != null) {
            LivePlayerManager livePlayerManager = LivePlayerManager.getInstance();
            if (livePlayerManager != null) {
                livePlayerManager.start(surface);
            }
        }
    }

    /**
     * Values captured in onGestureStart that each gesture adjusts from: the position in
     * milliseconds, the brightness on a 0-255 scale and the music stream volume in steps.
     */
    private int gesturePosition;
    private int startBrightness;
    private int startVolume;

    // 手势类型：1 进度，2 亮度，3 音量
    @Override
    public void onGestureStart(int gestureType) {
        if (gestureType == 1) {
            gesturePosition = (int) mediaPlayer.getCurrentPosition();
        }
        if (gestureType == 2) {
            // When the window has no brightness of its own, screenBrightness is negative, so the
            // product is below 0 and the system setting is read instead.
            int currentBrightness = (int) (DisplayUtils.getActivity(getContext()).getWindow().getAttributes().screenBrightness * 255);
            if (currentBrightness < 0) {
                // 窗口未设置亮度时读取系统亮度
                try {
                    // The system setting uses the same 0-255 scale; if it is missing, the start
                    // value is 0.
                    currentBrightness = Settings.System.getInt(getContext().getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    currentBrightness = 0;
                }
            }
            startBrightness = currentBrightness;
        }
        if (gestureType == 3 && audioManager != null) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onProgressChanged(int gestureType, float percent) {
        // Each adjust method checks its own gesture type, so exactly one of them acts on any call.
        adjustProgress(gestureType, percent);
        adjustBrightness(gestureType, percent);
        adjustVolume(gestureType, percent);
    }

    @Override
    public void onGestureEnd(int gestureType, float percent) {
        // percent is a fraction of the whole duration. Example: duration 600000, position 120000,
        // percent 0.1 gives 180000, clamped to [0, duration].
        if (gestureType == 1) {
            int duration = (int) mediaPlayer.getDuration();
            // With an unknown duration or a refused hideProgressDialog, no seek happens and
            // gesturePosition keeps its start value.
            if (duration <= 0 || !hideProgressDialog()) {
                return;
            }
            int coefficient = (int) (duration * percent);
            gesturePosition += coefficient;
            if (gesturePosition > duration) {
                gesturePosition = duration;
            }
            if (gesturePosition < 0) {
                gesturePosition = 0;
            }
            mediaPlayer.seekTo(gesturePosition);
            // Reset after the seek so that a stale start position is not carried into the next
            // gesture.
            gesturePosition = 0;
        }
        if (gestureType == 2) {
            hideBrightnessDialog();
        }
        if (gestureType == 3) {
            hideVolumeDialog();
        }
    }

    /**
     * The offset is clamped so gesturePosition + offset stays within [0, duration]. showProgressDialog
     * gets that offset, not an absolute position. A duration of 1 ms or less is treated as unknown
     * and nothing is reported.
     */
    private void adjustProgress(int flag, float percent) {
        if (flag == 1) {
            int duration = (int) mediaPlayer.getDuration();
            if (duration > 1) {
                // Example: duration 600000, position 500000, percent 0.3 gives 180000, clamped to
                // the 100000 left before the end.
                int coefficient = (int) (duration * percent);
                if (coefficient < -gesturePosition) {
                    coefficient = -gesturePosition;
                } else if (coefficient > duration - gesturePosition) {
                    coefficient = duration - gesturePosition;
                }
                showProgressDialog(gesturePosition, duration, coefficient);
            }
        }
    }

    /**
     * startBrightness is on the 0-255 scale. The gesture adds percent * 255, clamps to 0-255 and
     * converts to a 0-1 window brightness. showBrightnessDialog sees it as 0-100. Example: start
     * 128 and percent 0.2 give 128 + 51 = 179, which is about 0.70 window brightness, reported as
     * 70 of 100. The window is updated only when showBrightnessDialog agrees.
     */
    private void adjustBrightness(int flag, float percent) {
        if (flag == 2) {
            Window window = DisplayUtils.getActivity(getContext()).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // percent scales the full 0-255 range, not the distance left to either end.
            int coefficient = (int) (percent * 255);
            int brightnessFactor = startBrightness + coefficient;
            brightnessFactor = brightnessFactor > 255 ? 255 : brightnessFactor;
            brightnessFactor = brightnessFactor < 0 ? 0 : brightnessFactor;
            float ratio = (float) brightnessFactor / (float) 255;
            if (showBrightnessDialog((int) (ratio * 100), 100)) {
                attributes.screenBrightness = ratio;
            } else {
                return;
            }
            DisplayUtils.getActivity(getContext()).getWindow().setAttributes(attributes);
        }
    }

    private void adjustVolume(int flag, float percent) {
        if (flag == 3 && audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: max 15, start 5, percent 0.4 gives 6 + 5 = 11. Percent -0.5 truncates to
            // -7, giving -2, which is clamped to 0.
            int volume = (int) (maxVolume * percent) + startVolume;
            volume = Math.max(0, volume);
            volume = Math.min(volume, maxVolume);
            if (showVolumeDialog(volume, maxVolume)) {
                // Flag 0 sets the volume without the system volume UI, leaving the display to
                // showVolumeDialog.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
    }

    /**
     * 是否回放模式
     */
    protected boolean isReplay() {
        // Any loginType other than REPLAY, including null, is treated as live.
        return loginType == LoginType.REPLAY;
    }

// ------------- 直播回调接口

    /**
     * 添加聊天历史
     */
    @Override
    public void addChatMessages(final ArrayList<ChatMessage> chatMessageList) {
        if (messageListener != null) {
            messageListener.onHistoryLoaded(chatMessageList);
        }
    }

    @Override
    public void addChatMessage(ChatMessage chatMessage) {
        // A live message becomes danmaku only while the live layout shows danmaku, but it is
        // always passed on to messageListener.
        if (liveRoomLayout != null && liveRoomLayout.isDanmakuShown()) {
            danmakuHelper.addDanmaku(chatMessage.getMessage(), false);
        }
        if (messageListener != null) {
            messageListener.onMessage(chatMessage);
        }
    }

    @Override
    public void removeChatMessage(ChatMessage chatMessage) {

    }

    @Override
    public void addPrivateChat(PrivateChatInfo privateChatInfo) {

    }

    @Override
    public void removePrivateChat(PrivateChatInfo privateChatInfo) {

    }

    @Override
    public void onPlay() {
        // Only danmakuView is touched here; the media player itself is handled by pausePlayback
        // and resumePlayback.
        if (danmakuView != null) {
            danmakuView.k();
        }
    }

    @Override
    public void onPause() {
        if (danmakuView != null) {
            danmakuView.l();
        }
    }

}
