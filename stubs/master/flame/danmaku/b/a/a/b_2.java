// Stand-in for DanmakuFlameMaster's BaseCacheStuffer and its Proxy, told when an item is made
// ready to draw and when its resources are released.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.d_2;

public class b_2 {

    public static abstract class a_2 {
        /** releases the item's resources */
        public abstract void a(d_2 danmaku);

        /** readies the item for drawing */
        public abstract void a(d_2 danmaku, boolean fromWorkerThread);
    }
}
