/*
 * Home-page column that lists live sessions using the home-layout LiveColumnAdapter. A tapped
 * LiveBean goes to a registered listener, and the "more" text opens the live tab screen. The base
 * column view builds the presenter and adapter through the two factory methods. initColumn
 * attaches the LiveListPresenter so its results reach this view.
 */
package com.obdera.happyfish.home.view.column;

import android.content.Context;
import android.view.View;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.BaseColumnPresenter;
import com.obdera.happyfish.common.columnlistview.BaseListColumnView;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.home.model.bean.LiveBean;
import com.obdera.happyfish.home.presenter.LiveListPresenter;
import com.obdera.happyfish.home.view.TabLiveMainActivity;

/**
 * 直播的栏目
 */

public class LiveColumnView extends BaseListColumnView {
    /**
     * Optional; while it is unset, taps on live items are ignored.
     */
    private OnLiveClickListener listener;

    public void setLiveColumnListener(OnLiveClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseColumnPresenter createPresenter() {
        return createLiveListPresenter();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        return createLiveColumnAdapter();
    }

    public LiveColumnView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_view_live_column_layout;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabLiveMainActivity.launch(getContext());
            }
        });
        ((LiveColumnAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes dataList, the list the adapter was built on, and the cast
                // assumes every entry is a LiveBean.
                LiveBean liveBean = (LiveBean) dataList.get(position);
                if (listener != null) {
                    listener.onLiveClick(liveBean);
                }
            }
        });
    }

    protected LiveListPresenter createLiveListPresenter() {
        return new LiveListPresenter();
    }

    /**
     * The cast assumes presenter came from createLiveListPresenter; attaching lets the presenter's
     * results reach this view.
     */
    @Override
    protected void initColumn() {
        ((LiveListPresenter) presenter).attachView(this);
    }

    protected LiveColumnAdapter createLiveColumnAdapter() {
        // No mode is passed, so items use the home column layout rather than the more-live grid
        // layout.
        return new LiveColumnAdapter(getContext(), dataList);
    }

    //---------------直播Listener----------------

    public interface OnLiveClickListener {
        /**
         * Receives the bean at the tapped position.
         */
        void onLiveClick(LiveBean live);
    }

}
