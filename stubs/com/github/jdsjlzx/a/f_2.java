// Stand-in for LRecyclerView's OnNetWorkErrorListener: the footer's "no network" hint was clicked.
package com.github.jdsjlzx.a;

public interface f_2 {
    void a();
}
