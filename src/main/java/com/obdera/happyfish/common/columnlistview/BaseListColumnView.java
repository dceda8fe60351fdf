/*
 * Base for a list column that loads itself. Construction inflates the layout, finds the state
 * view, builds the adapter and a vertical RecyclerView, creates the presenter, lets the subclass
 * set up the column and then calls loadData at once. The presenter answers through ColumnView:
 * showLoading and hideLoading toggle the state view, showData fills the adapter or hides the whole
 * column, and showEmpty shows an error whose retry reloads. Subclasses supply the presenter,
 * adapter and column setup.
 */
package com.obdera.happyfish.common.columnlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.core.util.log.Logger;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.data.ApiException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListColumnView<T, P extends BaseColumnPresenter, A extends BaseAdapter2> extends LinearLayout implements ColumnView<T> {

    /**
     * Static and overwritten in init with the context's class name, so every instance logs under
     * the name set by the most recently built column.
     */
    private static String TAG = "BaseListColumnView";

    protected RecyclerView recyclerView;
    protected CommonColumnStateView stateView;

    // 列表数据
    protected List<T> dataList = new ArrayList<>();
    protected A adapter;

    protected P presenter;

    private Context context;

    //=====construct==========================================================================

    public BaseListColumnView(Context context) {
        super(context);
        init(context);
    }

    //=====destroy===================================================================

    @Override
    public void onViewRemoved(View v) {
        // onViewRemoved fires when a child of this layout is removed; each such removal detaches
        // the presenter.
        super.onViewRemoved(v);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void init(Context context) {
        this.context = context;
        TAG = this.context.getClass().getSimpleName();

        // Inflating with this as the root attaches the layout's children to this column, which
        // findViews and setupRecyclerView then search.
        inflate(context, getLayoutId(), this);
        // 视图共用
        findViews();

        // These abstract and overridable calls run from the constructor, so a subclass override
        // runs before that subclass's own field initializers have run.
        setupRecyclerView();
        presenter = createPresenter();
        // initColumn runs before loadData so subclass setup is done before the first request
        // starts.
        initColumn();
        presenter.loadData();
    }

    /**
     * An override must still contain the state view and list ids, or stateView and recyclerView
     * stay null.
     */
    protected int getLayoutId() {
        return R.layout.common_list_column_layout;
    }

    private void findViews() {
        this.stateView = findViewById(R.id.ccsvc);
    }

    // 默认纵向线性排列
    protected void setupRecyclerView() {
        if (dataList != null) {
            // The adapter is created even when the list view is missing; it is then simply never
            // attached.
            adapter = createAdapter();
            recyclerView = findViewById(R.id.lrv_common_column_list);
            if (recyclerView == null) {
                Logger.d(TAG, " mRecyclerView null");
            } else {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                // Goes through the overridable setter so a subclass can swap in another layout
                // manager and keep the rest of this setup.
                setRecyclerViewLayoutManager(mLayoutManager);
                // With nested scrolling off, an enclosing scrolling container does the scrolling
                // instead of this list.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(adapter);
                // Tells RecyclerView that adapter changes do not alter its own size, so it can
                // skip a relayout of itself.
                recyclerView.setHasFixedSize(true);

                recyclerView.setFocusable(false);
            }
        } else {
            Logger.d(TAG, "adapter data null");
        }
    }
    /**
     * 设置不同的布局管理器
     * @param mLayoutManager 不同的布局管理器
     */
    protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager mLayoutManager) {
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void showData(List<T> data) {
        try {
            // A null or empty list, or a missing adapter, hides the whole column instead of
            // showing the state view; a non-empty list replaces the adapter's data.
            if (data != null && adapter != null && !data.isEmpty()) {
                this.setVisibility(VISIBLE);
                adapter.setData(data);
            } else {
                this.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from the adapter are logged and not rethrown to the presenter.
            Logger.error(TAG, "refreshData: " + e.toString());
        }
    }

    @Override
    public void showEmpty(boolean showRetry, String message) {
        if (stateView != null) {
            stateView.setVisibility(VISIBLE);
            // Tapping the retry button calls loadData again.
            stateView.showError(showRetry, message);
            // The listener is replaced on every call, so repeated errors never stack handlers.
            stateView.setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.loadData();
                    }
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (stateView != null) {
            stateView.setVisibility(VISIBLE);
            // Shows the loading view and hides any error left from an earlier attempt.
            stateView.restoreState();
        }
    }

    @Override
    public void hideLoading() {
        if (stateView != null) {
            stateView.hideLoading();
            // The whole state view is gone after loading, so the list shows unobstructed.
            stateView.setVisibility(GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (context != null) {
            ToastUtil.show(context, message);
        }
    }

    @Override
    public void onError(ApiException e) {
        // Shows the error view as it stands, without setting its text, icon or retry button.
        if (stateView != null) {
            stateView.setVisibility(VISIBLE);
            stateView.showEmptyState();
        }
    }

    // =================抽象方法=>=====子类实现===================================================

    protected abstract P createPresenter();

    /**
     * 初始化列表
     * 可以在该方法中设置类目信息
     */
    protected abstract void initColumn();

    protected abstract A createAdapter();

}
