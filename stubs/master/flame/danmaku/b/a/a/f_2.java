// Stand-in for DanmakuFlameMaster's Danmakus: the danmaku items, in the order added.
package master.flame.danmaku.b.a.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.l;

public class f_2 implements l {

    private final List<d_2> items = new ArrayList<>();

    @Override
    public void add(d_2 danmaku) {
        items.add(danmaku);
    }

    @Override
    public void clear() {
        items.clear();
    }
}
