// Stand-in for DanmakuFlameMaster's BaseDanmaku type constants; the danmaku itself is b.a.d_2.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /**
     * Scrolls from right to left.
     */
    public static final int TYPE_SCROLL_RL = 1;
}
