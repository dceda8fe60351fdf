// Stand-in for DanmakuFlameMaster's IDanmakus: a collection of danmaku items.
package master.flame.danmaku.b.a;

public interface l {

    void add(d_2 danmaku);

    void clear();
}
