/*
 * Adds pull-to-refresh to an ExpandableListView through a TextView header that negative top
 * padding keeps hidden above the first row. onTouchEvent tracks a drag only while refresh is
 * enabled and no refresh is running. During the drag it moves the header down by half the finger
 * distance and switches between the pull text and the release text. Letting go past the header
 * height shows the refreshing text and calls the listener. The header then stays until
 * setRefreshComplete(true) hides it and resets the state, and every touch event still reaches the
 * list's own handling.
 */
package com.obdera.happyfish.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.storage.ViewUtils;

/**
 * 可下拉刷新的 ExpandableListView：在顶部下拉超过刷新头的高度后松开，回调 OnFreshListener.onRefresh，
 * 直到 setRefreshComplete 收起刷新头。
 */
public class FreshableExpandListView extends ExpandableListView {

    /**
     * STATE_DONE is idle, and PULL and RELEASE follow the drag. While REFRESHING, drags are not
     * tracked until setRefreshComplete(true).
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView headerText;
    private int headerHeight;
    private int state = STATE_DONE;
    private boolean canRefresh;
    /**
     * The Y where the drag began, or -1 when no drag is tracked because the list was not at its
     * top.
     */
    private float startY = -1;
    private OnFreshListener freshListener;

    public interface OnFreshListener {
        void onRefresh();
    }

    public FreshableExpandListView(Context context) {
        super(context);
        init(context);
    }

    public FreshableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerHeight = ViewUtils.dp2px(50);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setHeight(headerHeight);
        headerText.setText(R.string.newexam_pull_to_refresh);
        // A top padding of minus its own height keeps the header out of sight, and the drag raises
        // the padding toward zero.
        headerText.setPadding(0, -headerHeight, 0, 0);
        // The header is added as not selectable, so tapping it selects no row.
        addHeaderView(headerText, null, false);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setOnFreshListener(OnFreshListener freshListener) {
        this.freshListener = freshListener;
    }

    /**
     * Hides the refresh header again.
     */
    public void setRefreshComplete(boolean complete) {
        if (complete) {
            state = STATE_DONE;
            headerText.setPadding(0, -headerHeight, 0, 0);
            headerText.setText(R.string.newexam_pull_to_refresh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press below the top starts no drag; a later move that reaches the top sets
                    // startY there instead.
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getFirstVisiblePosition() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        // Halving the distance means the finger must travel twice the header
                        // height. Example with a 100 px header: a 150 px pull gives distance 75,
                        // padding -25 and PULL, while a 220 px pull gives 110, padding 10 and
                        // RELEASE.
                        float distance = (ev.getY() - startY) / 2;
                        if (distance > 0) {
                            headerText.setPadding(0, (int) distance - headerHeight, 0, 0);
                            state = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
                            headerText.setText(state == STATE_RELEASE
                                    ? R.string.newexam_release_to_refresh : R.string.newexam_pull_to_refresh);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        headerText.setPadding(0, 0, 0, 0);
                        headerText.setText(R.string.newexam_refreshing);
                        if (freshListener != null) {
                            freshListener.onRefresh();
                        }
                    } else if (state == STATE_PULL) {
                        // Letting go before the release point just hides the header again; in
                        // STATE_DONE the release changes nothing.
                        setRefreshComplete(true);
                    }
                    startY = -1;
                    break;
                default:
                    break;
            }
        }
        // The list's own handling runs for every event, so it still scrolls and takes clicks
        // during a pull.
        return super.onTouchEvent(ev);
    }
}
