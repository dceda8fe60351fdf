/*
 * Shows one course: a header with the course image and name, and a two-tab pager holding the live
 * lesson list (CourseListFragment) and an HTML course description (CourseInfoFragment). The course
 * id arrives in the "courseID" extra set by start and is handed to the list fragment, whose
 * finishLoad calls showCourseInfo to fill the header and the description tab. Because this
 * activity is the click listener for every lesson row, onItemClick routes taps by play state: live
 * lessons and replays go to the StudyPresenter attached in initLayout, while preview and
 * replay-in-production lessons only show a toast. showPlayInfo opens PlayerActivity, and onDestroy
 * detaches the presenter.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.baseui.indicator.view.indicator.IndicatorListener;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.ColorBarBuilder;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ToastUtil;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.ServiceNumberDialog;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.common.view.activity.BaseActivity;
import com.obdera.happyfish.common.view.fragment.BaseTitleFragment;
import com.obdera.happyfish.home.view.TabListView;
import com.obdera.happyfish.home.view.tab.CourseTabAdapter;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.model.bean.CourseDetailTabBean;
import com.obdera.happyfish.study.model.bean.CourseInfoBean;
import com.obdera.happyfish.study.model.bean.CourseInfoHolderBean;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.presenter.StudyPresenter;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.obdera.data.ApiException;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity
        implements TabListView<CourseDetailTabBean>, CourseDetailItemView.CourseItemClickListener, CoursePlayView {
    private StudyPresenter presenter;//播放流程的处理类
    private SViewPager viewPager;
    private IndicatorHelper indicatorHelper;
    private ScrollIndicatorView indicatorView;
    /**
     * Filled in initViews. Its order fixes the tabs: index 0 is the live list and index 1 is the
     * description, matching the positions in createFragment.
     */
    private List<CourseDetailTabBean> tabList = new ArrayList<>();
    // 顶部
    private ImageView courseImage;
    private TextView courseName;
    private ImageOptions imageOptions = DisplayOptionsFactory.createOptions(R.drawable.common_background);
    //内容
    private CourseListFragment infoFragment;
    /**
     * Both fragments are created in setTabs and kept in fields so that showCourseInfo can reach
     * the description tab directly.
     */
    private CourseInfoFragment detailFragment;

    /**
     * setTabs reads the id back under the same "courseID" key; if the extra is missing,
     * CourseListFragment receives null.
     */
    public static void start(Context context, String courseId) {
        Intent startIntent = new Intent(context, CourseDetailActivity.class);
        startIntent.putExtra("courseID", courseId);
        IntentUtil.startActivitySafely(context, startIntent, false);
    }

    @Override
    protected void initLayout(int layoutResId) {
        super.initLayout(layoutResId);
        // Created here and attached to this activity; onDestroy detaches it.
        presenter = new StudyPresenter();
        presenter.attachView(this);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // No base title bar is used; the layout supplies its own back button (iv_back) and course
        // name view.
        return null;
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.study_activity_course_detail_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        courseImage = findViewById(R.id.iv_course);
        courseName = findViewById(R.id.tv_course_name);
        indicatorView = findViewById(R.id.siv_course);
        viewPager = findViewById(R.id.svp_course_main);
        viewPager.setCanScroll(true);

        // 返回按钮 加大 触摸 事件 范围
        ViewUtils.expandTouchArea(findViewById(R.id.iv_back), 100, 100, 100, 100);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //客服
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is only printed, so a failure
                // leaves the screen unchanged.
                try {
                    ServiceNumberDialog.newInstance(LoginPrefs.getInstance().getServicePhone())
                            .show(getSupportFragmentManager(), tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // face_live, added first at position 0, maps to infoFragment; course_detail at position 1
        // maps to detailFragment.
        tabList.add(new CourseDetailTabBean(getString(R.string.face_live)));
        tabList.add(new CourseDetailTabBean(getString(R.string.course_detail)));
        setTabs(tabList);
    }

    @Override
    public void setTabs(List<CourseDetailTabBean> tabs) {
        // The fragments are created before the adapter so that createFragment hands out these same
        // instances, which showCourseInfo later updates.
        infoFragment = CourseListFragment.newInstance(getIntent().getStringExtra("courseID"));
        detailFragment = CourseInfoFragment.newInstance();

        CourseTabAdapter tabAdapter = new CourseTabAdapter<CourseDetailTabBean>(context,
                getSupportFragmentManager(), tabs) {

            @Override
            public Fragment createFragment(int position) {
                BaseTitleFragment fragment = null;
                // Only positions 0 and 1 are handled; any other position returns null, so the tab
                // list must keep exactly two entries.
                switch (position) {
                    case 0:
                        fragment = infoFragment;
                        break;
                    case 1:
                        fragment = detailFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }
        };
        //设置指示器、ViewPager
        int colorMain = ContextCompat.getColor(context, R.color.main_color);
        int colorUnSelect = ContextCompat.getColor(context, R.color.black_333333);
        // Tab titles use main_color when selected and the black_333333 color otherwise.
        indicatorView.setOnTransitionListener(new ColorBarBuilder().setColor(colorMain, colorUnSelect));
        // The underline bar is 3dp tall, 18dp wide and has a 2dp corner radius, drawn in
        // main_color.
        ColorBar splitAutoColorBar =
                new ColorBar(context, getResources().getColor(R.color.main_color), ViewUtils.dp2px(3));
        splitAutoColorBar.setWidth(ViewUtils.dp2px(18));
        splitAutoColorBar.setRadius(ViewUtils.dp2px(2));

        indicatorView.setCurrentItem(0);
        indicatorView.setScrollBar(splitAutoColorBar);
        // indicatorHelper is a field that is read only when a tab is selected, so assigning it a
        // few lines below, before any selection can happen, is enough.
        indicatorView.setOnItemSelectListener(new IndicatorListener.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                indicatorHelper.setCurrentItem(select, true);
            }
        });
        // A limit equal to the tab count (2 here) keeps every page's fragment alive off screen, so
        // detailFragment keeps its view while the list tab is shown.
        viewPager.setOffscreenPageLimit(tabs.size());
        indicatorHelper = new IndicatorHelper(indicatorView, viewPager);
        indicatorHelper.setAdapter(tabAdapter);
        indicatorHelper.setOnPageChangeListener(new IndicatorHelper.OnPageChangeListener() {
            @Override
            public void onPageChanged(int select, int preSelect) {

            }
        });
    }

    @Override
    public void showEmpty(boolean isEmpty, String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onError(ApiException e) {

    }

    /**
     * 直播课程详情的数据
     */
    public void showCourseInfo(CourseInfoHolderBean courseInfoHolderBean) {
        // A null result is ignored. The description tab is updated only when the fragment exists
        // and the detail text is non-empty, so an earlier description is never blanked.
        if (courseInfoHolderBean != null) {
            courseName.setText(courseInfoHolderBean.getCourseName());
            ImageLoader.display(courseInfoHolderBean.getCourseImage(),
                    courseImage, imageOptions);
            if (detailFragment != null && !TextUtils.isEmpty(courseInfoHolderBean.getCourseDetail())) {
                detailFragment.setCourseInfo(courseInfoHolderBean.getCourseDetail());
            }
        }
    }

    @Override
    public void onItemClick(CourseInfoBean.CMapBean cMapBean) {
        // A click with a null item or a null context is ignored.
        if (cMapBean != null && context != null) {
            // These are the same codes LiveCourseAdapter uses to style the rows. Only 1 and 3 call
            // the presenter, 2 and 4 only show a toast, and any other value does nothing.
            switch (cMapBean.getPlayState()) {
                //直播中
                case 1:
                    presenter.loadRoomInfo(cMapBean.getRoomID());
                    break;
                //直播预告
                case 2:
                    ToastUtil.show(context, getString(R.string.room_not_open));
                    break;
                //视频回放
                case 3:
                    presenter.loadReplyInfo(cMapBean.getPlaybackID());
                    break;
                //回放制作中
                case 4:
                    ToastUtil.show(context, getString(R.string.play_back_making));
                    break;
                default:
                    break;
            }
        }
    }

    //------------------------------------------------------------------------------------播放部分代码

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initLayout has created the
        // presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showPlayInfo(PlayInfoBean playInfoBean) {
        // A null playInfoBean or a null room throws inside the try and is only printed, so no
        // player opens.
        try {
            PlayerActivity.start(context, playInfoBean.getLoginType(),
                    playInfoBean.getRoom().getCc(), playInfoBean.getRoom().getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDefault() {
        showProgress("");
    }

    @Override
    public void onRetry() {
        dismissProgress();//重试 让 dialog 隐藏
    }

}
