// Stand-in for DanmakuFlameMaster's DrawHandler; only its Callback is used.
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.f_2;

public class c_2 {

    public interface a_2 {
        /** prepared */
        void a();

        /** timer updated */
        void a(f_2 timer);

        /** a danmaku shown */
        void a(d_2 danmaku);

        /** drawing finished */
        void b();
    }
}
