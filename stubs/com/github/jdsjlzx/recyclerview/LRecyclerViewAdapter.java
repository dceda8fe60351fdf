// Stand-in for LRecyclerView's LRecyclerViewAdapter under its plain name: the same adapter as b_2.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

public class LRecyclerViewAdapter extends b_2 {

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
