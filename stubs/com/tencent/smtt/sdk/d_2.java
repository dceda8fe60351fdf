// Stand-in for the X5/TBS QbSdk: there is no X5 core here, so init reports the core done and the
// view as not X5.
package com.tencent.smtt.sdk;

import android.content.Context;

public class d_2 {

    public static void b(Context context, a_2 listener) {
        if (listener != null) {
            listener.a();
            listener.a(false);
        }
    }

    /**
     * a() when the core init is done, a(isX5) when the view init is done.
     */
    public interface a_2 {
        void a(boolean isX5);

        void a();
    }
}
