// Stand-in for X5's WebResourceError: wraps android.webkit's.
package com.tencent.smtt.a.a.b;

import android.webkit.WebResourceError;

public class n {

    private final WebResourceError error;

    public n(WebResourceError error) {
        this.error = error;
    }
}
