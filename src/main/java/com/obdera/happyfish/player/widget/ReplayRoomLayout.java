/*
 * Overlay controls for replay playback: a title, play/pause, a seek bar with elapsed and total
 * time, speed stepping, and full-screen and close buttons. The controls hide three seconds after
 * the last interaction through a delayed handler message, and a tap on the layout toggles them.
 * The layout registers itself as the replay manager's progress callback. Once progress starts, a
 * once-per-second timer reads the player position and posts the updates to the UI thread, while
 * duration and buffering arrive through the callback. A seek reaches the player only when the drag
 * ends. release stops the timer and drops the handler, listener and context.
 */
package com.obdera.happyfish.player.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.callback.ProgressListener;
import com.obdera.happyfish.player.model.PlayContant;
import com.obdera.happyfish.player.util.DisplayUtils;
import com.obdera.happyfish.player.util.TimeFormatter;
import com.obdera.happyfish.player.view2.ReplayPlayerManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ReplayRoomLayout extends RelativeLayout implements ProgressListener {
    /**
     * Owns the pending auto-hide message. release sets it to null, and after that scheduleHide and
     * cancelScheduledHide do nothing.
     */
    protected ReplayHandler handler;
    public TextView title;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    RelativeLayout speedLayout;
    RelativeLayout rightLayout;
    ImageView closeButton;
    TextView currentTimeView;
    TextView durationView;
    TextView speedValue;
    /**
     * Its max is the duration in milliseconds rounded to whole seconds, its progress is the
     * position, and its secondary progress is the buffered share.
     */
    public SeekBar progressBar;
    /**
     * One timer thread per layout; release cancels it for good.
     */
    Timer timer = new Timer();
    /**
     * The position poll currently scheduled, kept so that a restart can cancel it first.
     */
    TimerTask progressTask;

    ImageView playButton;
    ImageView speedButton;
    ImageView speedBackButton;
    ImageView speedForwardButton;
    ImageView fullScreenButton;

    private ReplayRoomStatusListener statusListener;
    Context context;

    public ReplayRoomLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
        registerPlayer();
    }

    public ReplayRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        registerPlayer();
    }

    private void initViews() {
        // Must be created before any scheduleHide call, because those return early while handler
        // is null.
        handler = new ReplayHandler(this);
        // Inflates with this as the parent and attach set to true, so the findViewById calls below
        // search inside this layout.
        LayoutInflater.from(context).inflate(R.layout.player_replay_room_layout, this, true);
        title = findViewById(R.id.player_live_title);
        topLayout = findViewById(R.id.player_live_top_layout);
        bottomLayout = findViewById(R.id.player_live_bottom_layout);
        rightLayout = findViewById(R.id.player_right_layout);
        fullScreenButton = findViewById(R.id.player_live_full);
        closeButton = findViewById(R.id.player_live_close);
        playButton = findViewById(R.id.player_btn_play);

        currentTimeView = findViewById(R.id.player_replay_current_time);
        durationView = findViewById(R.id.player_replay_duration);
        progressBar = findViewById(R.id.player_replay_progressbar);

        // Selected means playing: togglePlay pauses when the button is selected and starts
        // playback otherwise. The poll timer resets this state from the player every second.
        playButton.setSelected(true);

        speedButton = findViewById(R.id.player_replay_speed);
        speedLayout = findViewById(R.id.player_speed_layout);
        speedValue = findViewById(R.id.player_speed_value);
        speedBackButton = findViewById(R.id.player_speed_back);
        speedForwardButton = findViewById(R.id.player_speed_forward);

        // The title is filled only if room info is already loaded when the layout is built.
        if (DWLiveReplay.getInstance().getRoomInfo() != null) {
            title.setText(DWLiveReplay.getInstance().getRoomInfo().getName());
        }

        if (ReplayPlayerManager.getInstance() != null) {
        }

        setOnClickListener(clickListener);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlay();
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                speedLayout.setVisibility(VISIBLE);
            }
        });
        speedForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSpeed(true);
            }
        });
        speedBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSpeed(false);
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress the user set, in the seek bar's unit (milliseconds, because max
            // is the duration in ms). The seek waits until the finger lifts, so the player gets
            // one seekTo per drag.
            int position;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    this.position = progress;
                }
            }

            // While the user drags, the controls stay up: touch start cancels the pending hide and
            // touch end restarts the three-second countdown.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelScheduledHide(PLAY_LAYOUT_HIDE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleHide(PLAY_LAYOUT_HIDE, 3000);
                ReplayPlayerManager replayPlayerManager = ReplayPlayerManager.getInstance();
                if (replayPlayerManager != null && replayPlayerManager.getReplayPlayer() != null) {
                    DWReplayPlayer replayPlayer = replayPlayerManager.getReplayPlayer();
                    // start follows the seek, so a paused replay resumes after a drag. Nothing is
                    // sent when no player is bound.
                    replayPlayer.seekTo(position);
                    replayPlayer.start();
                }
            }
        });
        // The first countdown starts at construction, so the controls hide three seconds after the
        // layout appears unless they are touched.
        scheduleHide(PLAY_LAYOUT_HIDE, 3000);
    }

    /**
     * Tap on the overlay body: any pending hide is dropped, then the controls are either hidden at
     * once or shown with a fresh three-second countdown. The speed panel closes in both cases.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            cancelScheduledHide(PLAY_LAYOUT_HIDE);
            if (bottomLayout.isShown()) {
                hideControls();
            } else {
                showControls();
                scheduleHide(PLAY_LAYOUT_HIDE, 3000);
            }
            speedLayout.setVisibility(GONE);
        }
    };

    /**
     * Over 500 ms, slides the top bar up by its height, the bottom bar down by its height and the
     * right column right by its width. The bars are marked GONE only when the animation ends. The
     * tap handler uses bottomLayout.isShown() to choose the toggle direction, and it stays true
     * until that end callback runs.
     */
    public void hideControls() {
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight());
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getHeight() * -1);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightLayout, "translationX", rightLayout.getWidth());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topAnimator).with(bottomAnimator).with(rightAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomLayout.setVisibility(GONE);
                topLayout.setVisibility(GONE);
                rightLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Visibility is restored before animating so the bars are drawn as they slide from wherever
     * hideControls left them back to zero translation.
     */
    public void showControls() {
        topLayout.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0);
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLayout, "translationY", 0);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightLayout, "translationX", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topAnimator).with(bottomAnimator).with(rightAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Does nothing when no replay player is bound, so the button state is left unchanged.
     */
    public void togglePlay() {
        ReplayPlayerManager replayPlayerManager = ReplayPlayerManager.getInstance();
        if (replayPlayerManager != null && replayPlayerManager.getReplayPlayer() != null) {
            DWReplayPlayer replayPlayer = replayPlayerManager.getReplayPlayer();
            if (playButton.isSelected()) {
                playButton.setSelected(false);
                replayPlayer.pause();
            } else {
                playButton.setSelected(true);
                replayPlayer.start();
            }
        }
    }

    public void changeSpeed(boolean speedUp) {
        // The SDK speed is rounded to one decimal before it is compared, so float drift from
        // repeated 0.2 steps cannot skip past a limit. A reported speed of 0 is treated as
        // SPEED1X0.
        float speedFloat = DisplayUtils.formatOneDecimal(DWLiveReplay.getInstance().getSpeed());
        if (speedFloat == 0) {
            speedFloat = PlayContant.PlayerSpeed.SPEED1X0;
        }
        // Steps by 0.2 between the SPEED0X8 and SPEED2X0 limits. From 1.0, one press up sets 1.2,
        // while a press up at the top limit returns without changing anything. The label then
        // shows whatever speed the SDK reports after the change.
        if (speedUp) {
            if (speedFloat >= PlayContant.PlayerSpeed.SPEED2X0) {
                return;
            }
            DWLiveReplay.getInstance().setSpeed(speedFloat + (float) 0.2);
        } else {
            if (speedFloat <= PlayContant.PlayerSpeed.SPEED0X8) {
                return;
            }
            DWLiveReplay.getInstance().setSpeed(speedFloat - (float) 0.2);
        }
        speedValue.setText(DisplayUtils.formatOneDecimal(DWLiveReplay.getInstance().getSpeed()) + "");
    }

    /**
     * Rounds to the nearest whole second, so 61499 ms shows and sets 61000 and 61500 ms gives
     * 62000, matching the rounded max. The update is posted because the timer thread calls this.
     */
    public void setCurrentTime(final long time) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                long position = Math.round(time / 1000.0) * 1000;
                currentTimeView.setText(TimeFormatter.formatTime(position));
                progressBar.setProgress((int) position);
            }
        });
    }

    public void setSmallScreenState() {
        fullScreenButton.setImageResource(R.drawable.player_small_screen);
        DisplayUtils.setIconSize(speedButton, false);
        DisplayUtils.setIconSize(fullScreenButton, false);
        DisplayUtils.setIconSize(closeButton, false);
    }

    public void setFullScreenState() {
        fullScreenButton.setImageResource(R.drawable.player_full_screen);
        DisplayUtils.setIconSize(speedButton, true);
        DisplayUtils.setIconSize(fullScreenButton, true);
        DisplayUtils.setIconSize(closeButton, true);
    }

    /**
     * Called from both constructors to hand this layout to the manager as its ProgressListener.
     */
    private void registerPlayer() {
        ReplayPlayerManager replayPlayerManager = ReplayPlayerManager.getInstance();
        if (replayPlayerManager != null) {
            replayPlayerManager.setProgressCallback(this);
        }
    }

    @Override
    public void onProgressStart() {
        startProgressTimer();
    }

    @Override
    public void onProgressChanged(final int percent) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // percent is the buffered share from 0 to 100, scaled onto the millisecond max.
                // With a max of 120000 and 25 percent, the secondary progress becomes 30000.
                progressBar.setSecondaryProgress((int) ((double) progressBar.getMax() * percent / 100.0));
            }
        });
    }

    @Override
    public void onDurationChanged(final long length) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same whole-second rounding as setCurrentTime so the position and the
                // max agree at the end; for example, 125400 ms becomes 125000.
                long duration = Math.round(length / 1000.0) * 1000;
                durationView.setText(TimeFormatter.formatTime(duration));
                progressBar.setMax((int) duration);
            }
        });
    }

    public void setReplayRoomStatusListener(ReplayRoomStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface ReplayRoomStatusListener {
        void onCloseClicked();

        void onFullScreenClicked();
    }

    /**
     * Cancels any earlier poll first, so repeated onProgressStart calls leave only one task
     * running. The new task fires at once and then every 1000 ms on the timer thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                ReplayPlayerManager replayPlayerManager = ReplayPlayerManager.getInstance();
                if (replayPlayerManager != null && replayPlayerManager.getReplayPlayer() != null) {
                    final DWReplayPlayer replayPlayer = replayPlayerManager.getReplayPlayer();
                    // A stopped replay can end slightly short of its duration, so when less than
                    // 500 ms remains the full duration is shown instead. A 60000 ms replay stopped
                    // at 59700 therefore displays 60000.
                    if (!replayPlayer.isPlaying() && replayPlayer.getDuration() - replayPlayer.getCurrentPosition() < 500) {
                        setCurrentTime(replayPlayer.getDuration());
                    } else {
                        setCurrentTime(replayPlayer.getCurrentPosition());
                    }
                    // This runs on the timer thread, which cannot touch views, so the play button
                    // is updated from the player state through post.
                    playButton.post(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setSelected(replayPlayer.isPlaying());
                        }
                    });
                }
            }
        };
        timer.schedule(progressTask, 0, 1000);
    }

    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    // Message that hides the playback controls
    private static final int PLAY_LAYOUT_HIDE = 2001;

    /**
     * Holds the layout only weakly so a queued hide message cannot keep a released layout in
     * memory. After clearRef, any later message returns without acting.
     */
    private static class ReplayHandler extends Handler {
        WeakReference<ReplayRoomLayout> layoutRef;

        ReplayHandler(ReplayRoomLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        private void clearRef() {
            if (layoutRef != null) {
                layoutRef.clear();
                layoutRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (layoutRef == null || layoutRef.get() == null) {
                return;
            }
            ReplayRoomLayout roomLayout = layoutRef.get();
            switch (msg.what) {
                case PLAY_LAYOUT_HIDE:
                    roomLayout.hideControls();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removing the same message first keeps at most one hide pending, so each interaction restarts
     * the countdown instead of adding another. A delay of zero or less hides right away.
     */
    private void scheduleHide(int what, long delayed) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        if (delayed > 0) {
            handler.sendEmptyMessageDelayed(what, delayed);
        } else {
            handler.sendEmptyMessage(what);
        }
    }

    private void cancelScheduledHide(int what) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
    }

    /**
     * Cancelling the timer stops the position poll, and clearing the handler's reference makes any
     * queued hide message return early.
     */
    public void release() {
        if (handler != null) {
            handler.clearRef();
            handler = null;
        }
        if (statusListener != null) {
            statusListener = null;
        }
        if (context != null) {
            context = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
