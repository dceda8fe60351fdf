// Stand-in for the QQ SDK's UI listener manager. There is no QQ app here, so no request of its
// own is ever in flight; result data handed to it goes to the listener as it is.
package com.tencent.connect.a;

import android.content.Intent;

import com.tencent.a.c_2;

public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Answers whether the result belonged to a QQ request started here: never.
     */
    public boolean a(int requestCode, int resultCode, Intent data, com.tencent.a.a_2 listener) {
        return false;
    }

    public void a(Intent data, com.tencent.a.a_2 listener) {
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.a(new c_2(-6, "result data is null", null));
        } else {
            listener.a(data.getExtras());
        }
    }
}
