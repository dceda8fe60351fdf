// Stand-in for the X5/TBS CookieManager: hands cookies on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.webkit.CookieManager;

public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }
}
