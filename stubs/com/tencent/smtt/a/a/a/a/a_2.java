// Stand-in for X5's web view client extension interface; with no X5 core it has no calls.
package com.tencent.smtt.a.a.a.a;

public interface a_2 {
}
