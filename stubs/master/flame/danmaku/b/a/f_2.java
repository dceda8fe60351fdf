// Stand-in for DanmakuFlameMaster's DanmakuTimer, handed to the draw callback; nothing reads it here.
package master.flame.danmaku.b.a;

public class f_2 {
}
