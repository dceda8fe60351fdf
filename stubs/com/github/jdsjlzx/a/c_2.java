// Stand-in for LRecyclerView's OnItemClickListener: position is the item's place in the wrapped adapter.
package com.github.jdsjlzx.a;

import android.view.View;

public interface c_2 {
    void a(View view, int position);
}
