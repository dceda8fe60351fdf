/*
 * Only the one-argument constructor exists, so orientation stays the default vertical and every
 * instance has auto-measure switched on.
 */
package com.obdera.happyfish.newexam.utils.oldutils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向 LinearLayoutManager，在 wrap_content 的 RecyclerView 中按全部子项测量高度（放在滚动布局里用）。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
