// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the danmakus, the shown/paused state and
// the danmaku clock, and draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.b.a.a.b_2;
import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.l;

public class DanmakuView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c_2.a_2 callback;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;
    private l danmakus;
    private boolean drawingCache;
    private boolean showFps;
    private boolean prepared;
    private boolean started;
    private boolean shown = true;
    private long time;
    private long runningSince;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(c_2.a_2 callback) {
        this.callback = callback;
    }

    public void b(boolean enabled) {
        drawingCache = enabled;
    }

    public void a(boolean show) {
        showFps = show;
    }

    /**
     * Parses the source and reports prepared on the main thread.
     */
    public void a(final master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d_2 context) {
        danmakuContext = context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                danmakus = parser.getDanmakus();
                prepared = true;
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    public boolean g() {
        return prepared;
    }

    /** pause */
    public void i() {
        if (started) {
            time = getCurrentTime();
            started = false;
        }
    }

    /** start or resume */
    public void j() {
        if (prepared && !started) {
            started = true;
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    /** show */
    public void k() {
        shown = true;
        setVisibility(VISIBLE);
    }

    /** hide */
    public void l() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    public long getCurrentTime() {
        return started ? time + SystemClock.elapsedRealtime() - runningSince : time;
    }

    public void a(d_2 danmaku) {
        if (danmakus == null) {
            return;
        }
        danmakus.add(danmaku);
        b_2.a_2 proxy = danmakuContext == null ? null : danmakuContext.getCacheStufferProxy();
        if (proxy != null) {
            proxy.a(danmaku, false);
        }
        if (shown && started && callback != null) {
            callback.a(danmaku);
        }
    }

    /** release */
    public void e() {
        mainHandler.removeCallbacksAndMessages(null);
        if (danmakus != null) {
            danmakus.clear();
            danmakus = null;
        }
        prepared = false;
        started = false;
        time = 0;
    }
}
