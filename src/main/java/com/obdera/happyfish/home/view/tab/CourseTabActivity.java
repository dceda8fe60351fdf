/*
 * Base screen for tabbed lists: a scrolling indicator above a swipeable pager, with the tabs
 * loaded by type. initWindow sets the layout, wires the title bar's service text to a phone
 * dialog, and asks the CourseEduPresenter for the tabs of getCourseTabType. The presenter answers
 * with setTabs, showEmpty or onError. setTabs calls the subclass's initTabAdapter, styles the
 * indicator, and then links indicator and pager through IndicatorHelper so that a tab tap moves
 * the pager. Failures show the bottom bar with a retry that repeats the same load.
 */
package com.obdera.happyfish.home.view.tab;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.baseui.indicator.view.indicator.IndicatorListener;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.ColorBarBuilder;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ToastUtil;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.ServiceNumberDialog;
import com.obdera.happyfish.common.view.activity.BaseMvpActivity;
import com.obdera.happyfish.common.view.widget.ServiceTitleBar;
import com.obdera.happyfish.home.model.bean.BaseTabBean;
import com.obdera.happyfish.home.presenter.CourseEduPresenter;
import com.obdera.happyfish.home.view.TabListView;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.data.ApiException;
import com.obdera.mvp.BasePresenter;

import java.util.List;

/**
 * Tab界面的基类
 */
public abstract class CourseTabActivity<T extends BaseTabBean>
        extends BaseMvpActivity
        implements TabListView<T> {
    private ScrollIndicatorView indicatorView;
    /**
     * Null until setTabs creates it, and each call to setTabs replaces it with a new helper.
     */
    private IndicatorHelper viewPagerIndicator;
    private SViewPager viewPager;

    /**
     * A subclass must assign this inside initTabAdapter, because setTabs hands it to the indicator
     * right after.
     */
    protected CourseTabAdapter<T> tabAdapter;
    //==========抽象方法开始

    /**
     * 设置Tab
     *
     * @param tabs Tab的列表
     */
    public abstract void initTabAdapter(List<T> tabs);

    /**
     * Passed to loadEduInfo on the first load and on every retry.
     */
    public abstract int getCourseTabType();
    //=========抽象方法结束

    @Override
    protected BasePresenter createPresenter() {
        // initWindow and the retry cast presenter back to CourseEduPresenter, so an override of
        // either factory must keep returning one.
        return createCourseEduPresenter();
    }

    protected CourseEduPresenter createCourseEduPresenter() {
        return new CourseEduPresenter();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return new ServiceTitleBar(this);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.home_more_main_layout);
        ((ServiceTitleBar) titleBar).getServiceText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while reading the service phone or showing the dialog is caught and
                // only logged.
                try {
                    ServiceNumberDialog.newInstance(LoginPrefs.getInstance().getServicePhone())
                            .show(getSupportFragmentManager(), tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        indicatorView = findViewById(R.id.siv_course);
        viewPager = findViewById(R.id.svp_course_main);

        // Allows swiping between pages in addition to tapping tabs.
        viewPager.setCanScroll(true);
        ((CourseEduPresenter) presenter).loadEduInfo(getCourseTabType());
    }

    @Override
    public void onError(ApiException e) {
        // Shows the exception's toString text and enables the retry button.
        showEmpty(true, e.toString());
    }

    @Override
    public void showEmpty(boolean isRetryVisible, String message) {
        hideLoadingView();
        // Without a bottom bar, only the loading view is hidden and no retry is offered.
        if (bottomBar == null)
            return;
        //设置提示文案和图标
        bottomBar.setText(message);
        bottomBar.setButtonVisible(isRetryVisible);
        // Retry repeats the tab load for the same getCourseTabType value.
        bottomBar.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourseEduPresenter) presenter).loadEduInfo(getCourseTabType());
            }
        });
        bottomBar.show();
    }

    @Override
    public void showLoading() {
        // The presenter's loading request shows the loading view.
        showLoadingView();
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(context, msg);

    }

    @Override
    public void setTabs(List<T> tabs) {
        // Must run first, because it is expected to assign tabAdapter, which is handed to the
        // helper at the end of this method.
        initTabAdapter(tabs);
        int selectColor = ContextCompat.getColor(context, R.color.main_color);
        int unSelectColor = ContextCompat.getColor(context, R.color.black_333333);
        indicatorView.setOnTransitionListener(new ColorBarBuilder().setColor(selectColor, unSelectColor));
        //设置滚动条
        ColorBar colorBar = new ColorBar(context,
                getResources().getColor(R.color.main_color),
                ViewUtils.dp2px(3));
        colorBar.setWidth(ViewUtils.dp2px(18));
        colorBar.setRadius(ViewUtils.dp2px(2));
        // Selects the first tab before the scroll bar and the select listener are attached.
        indicatorView.setCurrentItem(0);
        indicatorView.setScrollBar(colorBar);
        indicatorView.setOnItemSelectListener(new IndicatorListener.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // The true flag requests a smooth scroll to the selected page.
                viewPagerIndicator.setCurrentItem(select, true);
            }
        });

        // Keeps up to two pages on each side of the current page alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPagerIndicator = new IndicatorHelper(indicatorView, viewPager);
        viewPagerIndicator.setAdapter(tabAdapter);

    }


}
