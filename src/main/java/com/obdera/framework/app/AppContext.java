package com.obdera.framework.app;

import android.content.Context;

/**
 * Holds the application Context for code that has none at hand. The application sets it once at
 * start, before anything reads it.
 */
public class AppContext {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
