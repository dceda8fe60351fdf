// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (spanned text); nothing is drawn here.
package master.flame.danmaku.b.a.a;

public class k extends b_2 {
}
