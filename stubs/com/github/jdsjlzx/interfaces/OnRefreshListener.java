// Stand-in for LRecyclerView's OnRefreshListener under its plain name: the pull-refresh listener
// g_2, with D() named onRefresh().
package com.github.jdsjlzx.interfaces;

import com.github.jdsjlzx.a.g_2;

public interface OnRefreshListener extends g_2 {

    void onRefresh();

    @Override
    default void D() {
        onRefresh();
    }
}
