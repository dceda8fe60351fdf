// Stand-in for DanmakuFlameMaster's DanmakuContext: the danmaku settings and the item factory t.
package master.flame.danmaku.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    public final DanmakuFactory t = new DanmakuFactory();

    private int style;
    private float[] styleValues;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private b_2 cacheStuffer;
    private b_2.a_2 cacheStufferProxy;
    private Map<Integer, Integer> maximumLines = new HashMap<>();

    public static d_2 a() {
        return new d_2();
    }

    public d_2 a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public d_2 a(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public d_2 a(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public d_2 a(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    /**
     * Lines each danmaku type may use, by type.
     */
    public d_2 a(Map<Integer, Integer> lines) {
        maximumLines = lines == null ? new HashMap<Integer, Integer>() : lines;
        return this;
    }

    public b_2.a_2 getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
