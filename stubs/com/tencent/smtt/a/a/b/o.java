// Stand-in for X5's WebResourceRequest: wraps android.webkit's.
package com.tencent.smtt.a.a.b;

import android.webkit.WebResourceRequest;

public class o {

    private final WebResourceRequest request;

    public o(WebResourceRequest request) {
        this.request = request;
    }
}
