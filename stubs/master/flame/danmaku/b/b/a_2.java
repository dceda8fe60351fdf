// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: a() parses the source into the danmakus
// shown first; f() releases them.
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.l;

public abstract class a_2 {

    private l danmakus;

    protected abstract l a();

    public l getDanmakus() {
        if (danmakus == null) {
            danmakus = a();
        }
        return danmakus;
    }

    public void f() {
        if (danmakus != null) {
            danmakus.clear();
        }
        danmakus = null;
    }
}
