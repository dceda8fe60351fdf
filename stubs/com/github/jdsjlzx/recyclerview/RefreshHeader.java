// Part of the LRecyclerView stand-in: the pull-refresh header row, which grows as it is pulled
// and holds a spinner while refreshing.
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class RefreshHeader extends LinearLayout {

    private final int refreshHeight;
    private boolean refreshing;

    RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (28 * density);
        addView(progressBar, new LayoutParams(size, size));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    boolean isRefreshing() {
        return refreshing;
    }

    void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
        }
    }

    /**
     * On release: past the refresh height it starts refreshing (true), else it folds away.
     */
    boolean releaseAction() {
        if (!refreshing && getVisibleHeight() > refreshHeight) {
            refreshing = true;
        }
        smoothScrollTo(refreshing ? refreshHeight : 0);
        return refreshing;
    }

    void refreshComplete() {
        refreshing = false;
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
