/*
 * Adds nothing to LinearLayoutManager; its only constructor takes a Context, which gives the
 * default vertical, non-reversed layout.
 */
package com.obdera.happyfish.newexam.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 题库列表用的纵向 LinearLayoutManager。
 */
public class DLLinearLayoutManager extends LinearLayoutManager {

    public DLLinearLayoutManager(Context context) {
        super(context);
    }
}
