// Stand-in for an unidentified SDK's init entry a(Context): keeps the application context.
package com.c.a;

import android.content.Context;

public class a_2 {

    private static Context appContext;

    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }
}
