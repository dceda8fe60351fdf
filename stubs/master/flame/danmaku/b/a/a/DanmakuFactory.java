// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmaku items of a type.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.d_2;

public class DanmakuFactory {

    public d_2 a(int type) {
        return new d_2(type);
    }
}
