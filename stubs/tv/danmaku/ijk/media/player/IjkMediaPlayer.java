// Stand-in for ijkplayer's IjkMediaPlayer: decodes and draws nothing, but keeps the data source,
// play state and position (advancing on the clock while playing, times the speed, up to the
// length); the length of an undecoded source is unknown, 0, unless its giver tells it.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Surface surface;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private long duration;
    private long playingSince;
    private float speed = 1f;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * The info listener is stored but never called in this stub, so no rendering-start or
     * buffering code ever reaches it, unlike ijkplayer, which reports these through it.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /**
     * This listener is likewise never called here, while ijkplayer reports decoded video sizes
     * through it.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * Stand-in only: the source's length in ms, which the stand-in cannot decode.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Prepares the source and reports it on the main thread, with the buffer full.
     */
    public void prepareAsync() {
        if (dataSource == null || released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released || dataSource == null) {
                    return;
                }
                prepared = true;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /**
     * This gives false until preparation completes, unlike ijkplayer, whose isPlayable always
     * gives true.
     */
    public boolean isPlayable() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
        duration = 0;
    }

    public void release() {
        reset();
        released = true;
        surface = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, msec);
        playingSince = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        long now = position;
        if (playing) {
            now += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        }
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return prepared ? duration : 0;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    /**
     * Nothing is decoded, so the video has no size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
