/*
 * Base for a paged list screen whose data comes from an RxJava Observable supplied by the
 * subclass. onInit sets the layout, wires the LRecyclerView with the subclass adapter wrapped for
 * item animation, shows the loading view and starts the first load. Each result goes through
 * handleResult: a code other than 1 shows the retry view, and otherwise the list is replaced or
 * appended according to loadType. D and E set loadType and pageIndex before reloading.
 * Subscriptions are collected in one composite and disposed in onDestroyView.
 */
package com.obdera.happyfish.common.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import com.obdera.framework.app.AppContext;
import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.model.entity.BaseListGsonBean;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.github.jdsjlzx.a.e_2;
import com.github.jdsjlzx.a.g_2;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<E extends BaseListGsonBean, T, A extends BaseAdapter2> extends BaseTitleFragment
        implements e_2, g_2 {
    private static final String TAG = BaseListFragment.class.getSimpleName();
    protected LRecyclerView recyclerView;
    // 数据源
    public ArrayList<T> items = new ArrayList<T>();
    protected A adapter;
    /**
     * A page with fewer items than this marks the list as having no more; finishLoad also passes
     * this value to the recycler view.
     */
    protected int pageSize = 10;
    /**
     * Starts at 1; D resets it to 1 and E increments it before each load. loadData itself does not
     * read it.
     */
    protected int pageIndex = 1;
    /**
     * Resolved once when the fragment is constructed; used when a failure carries no message or a
     * first load returns an empty list.
     */
    protected String emptyText = AppContext.getInstance().getString(R.string.no_data);
    protected com.github.jdsjlzx.recyclerview.b_2 wrappedAdapter;
    protected com.github.jdsjlzx.view.b_2 footerView;
    protected Button backTopButton;
    protected Observable dataObservable;
    protected E data;
    // 2: 首次加载或刷新, 1: 加载更多
    protected int loadType = 2;
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The layout must be set before initAll looks up the recycler view, and afterInit runs only
     * once the first load has been started.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        // 初始化信息
        initLayout();
        initAll();
        afterInit();
    }

    public E getData() {
        return data;
    }

    /**
     * 布局
     * 如果有特殊情况可以覆写
     */
    protected void initLayout() {
        setContentLayout(R.layout.common_list_layout);
    }

    /**
     * 初始化页面各种方法
     * 此方法不要改动
     */
    protected void initAll() {
        // 初始化之前
        beforeInit();
        // 初始化RecyclerView
        initRecyclerView();
        // 页面状态
        loadingView.show();
        // 网络请求数据
        loadData();
    }

    protected void beforeInit() {
    }

    protected void afterInit() {
    }

    /**
     * A new Observable is built on each call, so retry, refresh and load-more all reach
     * createObservable with the current pageIndex and loadType already set. If the result after
     * prepareObservable is null, nothing is subscribed and the loading view stays as it is.
     */
    public void loadData() {
        dataObservable = createObservable();
        dataObservable = prepareObservable(dataObservable);
        if (dataObservable == null) {
            Logger.warn(tag, "getListData: mData == null");
        } else {
            dataObservable.subscribe(new Observer<E>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(E o) {
                    handleResult(o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Each subscription joins the composite so that onDestroyView can dispose it;
                    // onComplete needs no work because finishLoad runs on onNext or onError.
                    disposables.add(d);
                }

                public void handleResult(E e) {
                    Logger.info(tag, "getListData onNext: e" + e);
                    // The latest response is stored for getData before any UI update.
                    data = e;
                    finishLoad();
                    // A code of 1 with a null or empty list goes to showList with hasData false;
                    // any other code shows the response message with a clickable retry.
                    if (e.getCode() != 1) {
                        showEmpty(true, e.getMsg());
                    } else {
                        List<T> list = (List<T>) e.getList();
                        if (list != null && list.size() > 0) {
                            showList(true, list);
                        } else {
                            showList(false, list);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    finishLoad();
                    // A null throwable gives an empty message, which showEmpty replaces with
                    // emptyText on a first load.
                    showEmpty(true, t == null ? "" : t.getMessage());
                    Logger.error(tag, "getListData onError: " + (t == null ? "" : t.getMessage()));
                }
            });
        }
    }

    /**
     * Runs for every result and every error, hiding the loading layout and clearing the no-more
     * flag; showList may set that flag again right after.
     */
    protected void finishLoad() {
        hideLoadingLayout();
        recyclerView.a(pageSize);
        recyclerView.setNoMore(false);// 重设 NoMore
    }

    protected Observable<E> prepareObservable(Observable<E> observable) {
        return observable;
    }

    // 子类必须实现
    protected abstract Observable<E> createObservable();

    /**
     * init RecyclerView
     */
    protected void initRecyclerView() {
        // Each failed check logs and stops, which leaves the adapter, the recycler view, or both,
        // unset for the later steps.
        if (this.items == null) {
            Logger.warn(TAG, TAG + "adapter 数据源null");
            return;
        }

        adapter = createAdapter();
        if (adapter == null) {
            Logger.warn(TAG, TAG + "initRecyclerView: adapter 未初始化");
            return;
        }

        findRecyclerView();
        if (recyclerView == null) {
            Logger.warn(TAG, TAG + " mRecyclerView null");
            return;
        }

        //setLayoutManager
        setLinearLayoutManager();
        // The subclass adapter is wrapped first by the animated adapter, and that result by
        // wrappedAdapter, which is what the view receives.
        e.a.a.a.a_2 animatedAdapter = createAnimatedAdapter();
        wrappedAdapter = new com.github.jdsjlzx.recyclerview.b_2(animatedAdapter);

        //设置adapter
        recyclerView.setAdapter(wrappedAdapter);
        //去除ItemAnim
        disableItemAnimator();

        // Runs before the load-more and pull-refresh switches and the listeners are applied.
        afterAdapterSet();

        // 固定列表，优化性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        // 设置是否开启加载更多功能
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        // 设置下拉刷新是否可用
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);

        // 加载时
        beforeLoadingText();
        setLoadingTexts();
        setRefreshColors();
        setRefreshListeners();
        afterRecyclerInit();
        initScrollListener();
    }

    protected void afterRecyclerInit() {

    }

    protected void initScrollListener() {
        // Each callback does nothing while backTopButton is null. This class never assigns the
        // button, so a subclass sets it to turn the behaviour on.
        recyclerView.setLScrollListener(new LRecyclerView.b_2() {
            @Override
            public void a() {
                //to hide
                if (!hasNoBackTopButton()) {
                    // Visibility is checked first, so the hide animation plays only on a change
                    // from visible.
                    if (backTopButton.getVisibility() == View.VISIBLE) {
                        backTopButton.setVisibility(View.GONE);
                        animateView(backTopButton, R.anim.floating_action_button_hide);
                    }
                }
            }

            @Override
            public void b() {
                //to show
                if (!hasNoBackTopButton()) {
                    if (backTopButton.getVisibility() != View.VISIBLE) {
                        backTopButton.setVisibility(View.VISIBLE);
                        animateView(backTopButton, R.anim.floating_action_button_show);
                    }
                }

            }

            @Override
            public void a(int dx, int dy) {
                //on scrolled
                if (!hasNoBackTopButton()) {
                    if (footerView != null) {
                        // With a footer, any step smaller than the footer's height also hides the
                        // button. For example, dy 30 with a 60-pixel footer hides it, while dy 80
                        // leaves it unchanged.
                        if (dy == 0 || dy < footerView.getHeight()) {
                            backTopButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (dy == 0) {
                            backTopButton.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void a(int state) {
                //on scrolled state change

            }
        });

        if (!hasNoBackTopButton()) {
            backTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps straight to the first item and hides the button without playing the
                    // hide animation.
                    recyclerView.scrollToPosition(0);
                    backTopButton.setVisibility(View.GONE);
                }
            });
        }
    }

    private boolean hasNoBackTopButton() {
        return backTopButton == null;
    }

    protected void animateView(View view, int anim) {
        // An animation id of 0 skips the animation; the visibility that was already set stays in
        // place.
        if (anim != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), anim));
        }
    }

    // 子类必须实现
    protected abstract A createAdapter();

    protected void afterAdapterSet() {

    }

    private e.a.a.a.a_2 createAnimatedAdapter() {
        e.a.a.a.a_2 animatedAdapter =
                new e.a.a.a.b_2(adapter);
        boolean firstOnly = false;
        int duration = 1000;
        // An OvershootInterpolator with tension 0.5 passes its end value slightly before settling.
        Interpolator interpolator = new OvershootInterpolator(0.5f);
        animatedAdapter.a(firstOnly);
        animatedAdapter.a(duration);
        animatedAdapter.a(interpolator);
        return animatedAdapter;
    }

    /**
     * 去除ItemAnim
     */
    protected void disableItemAnimator() {
        // Passing null turns off RecyclerView's default item animator.
        recyclerView.setItemAnimator(null);
    }

    protected void findRecyclerView() {
        //需要根据id查找，在此方法可以重写
        recyclerView = findView(R.id.lrv_temp);
    }

    protected void setLinearLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    protected void beforeLoadingText() {

    }

    protected void setLoadingTexts() {
        //设置底部加载文字
        recyclerView.a(getString(R.string.recyclerview_loading), getString(R.string.recyclerview_nomore), getString(R.string.recyclerview_nonetwork));
    }

    protected void setRefreshColors() {
        // 设置颜色
        recyclerView.a(R.color.text_black3_color, R.color.text_black3_color, R.color.title_main_color);
    }


    /**
     * The fragment itself is registered as both the refresh listener and the load-more listener.
     */
    protected void setRefreshListeners() {
        if (recyclerView == null) {
            Logger.warn(TAG, TAG + "mRecyclerView null");
        } else {
            // 刷新 监听
            recyclerView.setOnRefreshListener(this);
            // 加载更多 监听
            recyclerView.setOnLoadMoreListener(this);
        }
    }

    /**
     * With pageSize 10: a first load of 7 items replaces the adapter data and sets no-more, a
     * load-more of 10 items appends them and keeps no-more off, and an empty load-more only sets
     * no-more and keeps the shown items. Any exception during the update is logged and swallowed.
     */
    public void showList(boolean hasData, List<T> list) {
        try {
            if (!hasData) {
                // 如果没数据或者失败
                if (loadType == 2) {
                    adapter.clear();
                    showEmpty(false, emptyText);
                } else {
                    recyclerView.setNoMore(true);
                }
            } else {
                // Data has arrived, so the retry button of the error view is hidden.
                errorView.setButtonVisible(false);
                if (list.size() < pageSize) {
                    recyclerView.setNoMore(true);// 意味着没有更多了
                } else {
                    recyclerView.setNoMore(false);
                }
                if (loadType == 1) {
                    adapter.addData(list);
                } else {
                    adapter.setData(list);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "showList: " + ex.toString());
        }
    }

    public void showEmpty(boolean isClickable, String text) {
        hideLoadingLayout();
        // Only a first load or refresh shows the full error view; a failed load-more instead gives
        // the list a network-error listener that reloads. A retry keeps loadType and pageIndex, so
        // the same page is requested again.
        if (loadType == 2) {
            text = TextUtils.isEmpty(text) ? emptyText : text;
            errorView.setText(text);
            // An empty first load passes false here, which disables the button while it is still
            // made visible.
            errorView.setButtonEnabled(isClickable);
            errorView.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重试
                    loadData();
                }
            });
            errorView.setButtonVisible(true);
        } else {
            recyclerView.setOnNetWorkErrorListener(new com.github.jdsjlzx.a.f_2() {
                @Override
                public void a() {
                    loadData();
                }
            });
        }
    }

    /**
     * Same effect as D.
     */
    public void refresh() {
        D();
    }

    /**
     * Goes back to the first page. The adapter data is replaced only when the result arrives; it
     * is not cleared beforehand.
     */
    @Override
    public void D() {
        // 刷新
        loadType = 2;
        pageIndex = 1;
        loadData();
    }

    /**
     * pageIndex rises before the request, for example from 1 to 2 on the first load-more. A failed
     * load keeps the raised value, so a retry asks for that page.
     */
    @Override
    public void E() {
        // 加载更多
        loadType = 1;
        pageIndex++;
        loadData();
    }

    /**
     * After dispose, the composite also disposes any subscription added later, so a load started
     * after this point is cancelled at once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
