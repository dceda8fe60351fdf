// Stand-in for X5's web view client extension base; with no X5 core it has nothing to extend.
package com.tencent.smtt.a.a.a.b;

public class a_2 {
}
