/*
 * Home page header made of a rotating banner, two shortcut texts, and a state view for loading,
 * empty and error states. Construction inflates the layout, configures the banner, wires the
 * shortcuts to the HeaderListener, then attaches a RotationPresenter and asks it to load. The
 * presenter answers through showData, showLoading, hideLoading, showEmpty or onError. showData
 * keeps the beans in banners and their image URLs in the same order, so a banner click at position
 * n maps back to banners.get(n).
 */
package com.obdera.happyfish.home.view.column;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.core.util.log.Logger;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.columnlistview.ColumnView;
import com.obdera.happyfish.common.columnlistview.CommonColumnStateView;
import com.obdera.happyfish.common.util.BannerImageLoader;
import com.obdera.happyfish.home.model.bean.HomeBannerBean;
import com.obdera.happyfish.home.presenter.RotationPresenter;
import com.obdera.data.ApiException;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends LinearLayout implements ColumnView<HomeBannerBean> {
    /**
     * Can be absent from the layout, which is why every method that uses it checks for null first.
     */
    protected CommonColumnStateView columnStateView;

    private Banner banner;
    private Context context;
    private HeaderListener listener;
    /**
     * Handed to the banner in initBanner while still empty, then refilled in place by showData.
     */
    private List<String> imageUrls = new ArrayList<>();
    private RotationPresenter presenter;
    /**
     * Kept in the same order as the image URLs so a click position selects the matching bean.
     */
    private List<HomeBannerBean> banners = new ArrayList<>();

    public HomeHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Detaches the presenter whenever any child view is removed from this layout.
        presenter.detachView();
    }

    public void setHeaderListener(HeaderListener listener) {
        this.listener = listener;
    }

    public Banner getBanner() {
        return banner;
    }

    private void initViews(Context context) {
        this.context = context;
        View rootView = inflate(context, R.layout.home_view_header, this);
        columnStateView = findViewById(R.id.ccsvc);
        banner = rootView.findViewById(R.id.banner_home);
        // The banner is configured before any data arrives, using the still-empty imageUrls list.
        initBanner();

        findViewById(R.id.tv_course).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCourseClick();
                }
            }
        });
        findViewById(R.id.tv_living).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiveClick();
                }
            }
        });

        //加载数据
        presenter = new RotationPresenter();
        // Attaching before loadData ensures the presenter's first callbacks already have this view
        // to report to.
        presenter.attachView(this);
        presenter.loadData();
    }


    private void initBanner() {
        //设置banner样式
        banner.c(1);
        //设置图片加载器
        banner.a(new BannerImageLoader());
        //设置图片集合
        banner.a(imageUrls);
        //设置banner动画效果
        banner.a(com.youth.banner.c_2.g);
        banner.a(true);
        //设置轮播时间
        banner.a(2500);
        banner.b(7);
        //设置点击事件
        banner.a(new com.youth.banner.a.b_2() {
            @Override
            public void a(int position) {
                Logger.d("HomeHeaderView", "OnBannerClick: position-->" + position);
                // A position with no matching bean throws inside get; the exception is caught and
                // only logged, so the click is dropped.
                try {
                    if (listener != null) {
                        listener.onBannerClick(banners.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.a();
    }

    @Override
    public void showData(List<HomeBannerBean> banners) {
        //没有Banner
        if (banners == null || banners.isEmpty()) {
            // Only the banner is hidden, and the shortcuts stay visible; banners and imageUrls
            // keep their previous contents.
            banner.setVisibility(GONE);
        } else {
            //有Banner
            this.banners = banners;
            //banner不为空，显示Banner
            setVisibility(VISIBLE);
            banner.setVisibility(VISIBLE);
            //清除imageUrls所有数据
            imageUrls.clear();
            //加入新的数据
            imageUrls.addAll(extractImageUrls(banners));

            // Passes the banner a freshly built URL list rather than imageUrls itself, so the two
            // lists hold equal URLs in the same order.
            if (banner != null) {
                banner.b(extractImageUrls(banners));
            }
        }
    }

    private List<String> extractImageUrls(List<HomeBannerBean> banners) {
        // This local list shadows the field, which stays untouched here; two beans give a
        // two-element list whose index 0 is the first bean's image URL.
        List<String> imageUrls = new ArrayList<>();
        for (HomeBannerBean bannerBean : banners) {
            imageUrls.add(bannerBean.getImgUrl());
        }
        return imageUrls;
    }

    @Override
    public void showEmpty(boolean isRetryVisible, String message) {
        if (columnStateView != null) {
            columnStateView.setVisibility(VISIBLE);
            columnStateView.showError(isRetryVisible, message);
            // Retry reloads through the same presenter, and the null check covers a presenter that
            // was never set.
            columnStateView.setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null)
                        presenter.loadData();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (columnStateView != null) {
            columnStateView.setVisibility(VISIBLE);
            columnStateView.restoreState();
        }
    }

    @Override
    public void hideLoading() {
        if (columnStateView != null) {
            columnStateView.hideLoading();
            // Hidden completely once loading ends; showEmpty and onError are what make it visible
            // again.
            columnStateView.setVisibility(GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (context != null) {
            ToastUtil.show(context, msg);
        }
    }

    @Override
    public void onError(ApiException e) {
        // Shows the empty state but sets no retry listener, unlike showEmpty.
        if (columnStateView != null) {
            columnStateView.setVisibility(VISIBLE);
            columnStateView.showEmptyState();
        }
    }

    /**
     * Banner监听器
     */
    public interface HeaderListener {
        /**
         * The three methods are called from the course text, the live text and a banner click; the
         * header itself does no navigation.
         */
        void onCourseClick();

        void onLiveClick();

        void onBannerClick(HomeBannerBean banner);
    }
}
