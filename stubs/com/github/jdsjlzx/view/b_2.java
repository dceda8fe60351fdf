// Stand-in for LRecyclerView's LoadingFooter: the list's last row, showing loading, no more, or a
// network error to click for a retry; empty otherwise.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b_2 extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NETWORK_ERROR = 3;

    private final ProgressBar progressBar;
    private final TextView hintView;
    private String loadingHint;
    private String noMoreHint;
    private String noNetworkHint;
    private final int padding;
    private int state = STATE_NORMAL;

    public b_2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        padding = (int) (12 * getResources().getDisplayMetrics().density);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = padding / 2;
        addView(hintView, hintParams);
        setState(STATE_NORMAL);
    }

    public void setHints(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        noNetworkHint = noNetwork;
        setState(state);
    }

    /**
     * Colour resources of the indicator, the hint text and the background.
     */
    public void setColors(int indicatorColor, int hintColor, int backgroundColor) {
        progressBar.setIndeterminateTintList(
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        hintView.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        String hint = state == STATE_LOADING ? loadingHint
                : state == STATE_NO_MORE ? noMoreHint
                : state == STATE_NETWORK_ERROR ? noNetworkHint : null;
        hintView.setText(hint);
        hintView.setVisibility(hint == null ? GONE : VISIBLE);
        // Empty in the normal state, but keeps its padding, so scrolling can reach the end row.
        setPadding(0, padding, 0, padding);
    }
}
