// Stand-in for DanmakuFlameMaster's danmaku item: its text, look and time on the danmaku clock.
package master.flame.danmaku.b.a;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class d_2 extends BaseDanmaku {

    /** text */
    public CharSequence b;
    /** text colour */
    public int f;
    /** text shadow colour */
    public int i;
    /** text size in px */
    public float k;
    /** border colour, 0 for none */
    public int l;
    /** padding in px */
    public int m;

    private final int type;
    private long time;

    public d_2(int type) {
        this.type = type;
    }

    public void d(long time) {
        this.time = time;
    }
}
