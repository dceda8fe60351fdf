/*
 * Shows the free question-bank home screen in guest mode, with a title that opens a drop-down
 * course list and a tab strip holding one page per subject of the chosen course. On load it starts
 * two independent requests. The classification request (typeFlag 3) fills courseList and may set
 * the title. The feeds request, made for the stored tutorship's course ID, builds the pager.
 * Picking a course in the drop-down saves it through SearchHistory, retitles the bar and reloads
 * the tabs for that course. The popupShowing flag lets a title click toggle the drop-down, and the
 * dismiss listener resets the flag and the arrow.
 */
package com.obdera.happyfish.newexam.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.obdera.base.common.util.StringUtils;
import com.obdera.core.json.JsonUtil;
import com.obdera.core.util.log.Logger;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.adapter.CoursePopupAdapter;
import com.obdera.happyfish.newexam.adapter.SelectableListAdapter;
import com.obdera.happyfish.newexam.adapter.SubjectPagerAdapter;
import com.obdera.happyfish.newexam.api.ExamApiClient;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.entity.FeedsTabCourseInfo;
import com.obdera.happyfish.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.happyfish.newexam.entity.QbCourseClassBean;
import com.obdera.happyfish.newexam.fragment.SubjectFragmentFactory;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.prefs.SearchHistory;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;
import com.obdera.happyfish.newexam.widget.TitleBar;
import com.obdera.storage.NetworkUtil;
import com.obdera.storage.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库主页，带 TabLayout，联网显示
 */
public class QBankFreeNewActivity<S> extends BaseExamActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Built once on the first requestClassify call and reused after that; each send adds the
     * typeFlag parameter to its params again.
     */
    private ExamRequest<S> classifyRequest;

    private CoursePopupAdapter popupAdapter;
    private SubjectPagerAdapter pagerAdapter;

    /**
     * Filled only by onClassifyLoaded. The drop-down adapter receives this same list, so a clicked
     * item's position is used directly as an index into it.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courseList = new ArrayList<>();
    // 自定义顶部标题栏布局
    private TitleBar titleBar;

    private PopupWindow popupWindow;
    /**
     * Set true when the drop-down opens and set false only by its dismiss listener, so the title
     * click knows whether to open or close it.
     */
    private boolean popupShowing;
    /**
     * The drop-down is shown directly below this view, with no offset.
     */
    private View anchorView;

    /**
     * Read from SearchHistory in initViews and read again each time the drop-down opens, so the
     * adapter can mark the most recently saved choice.
     */
    private FreeQbankSelectTutorshipBean tutorshipBean;

    private QbCourseClassBean.CoursesMsgBean selectedCourse;

    @Override
    public TitleBar createTitleBar() {
        // Kept in a field because initViews, bindListeners and the callbacks set its title, arrow
        // and click handlers.
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_qbank_free_home);
    }

    @Override
    protected void initData() {
        AccountManager.setGuestMode(true);
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.qbank_free_home_tablayout);
        viewPager = findViewById(R.id.qbank_free_home_viewPager);


        tutorshipBean = SearchHistory.getSelectedTutorship();

        anchorView = findViewById(R.id.qbank_free_popwindow_top_view);

        if (!StringUtils.isEmpty(tutorshipBean.getCourseEduName())) {
            titleBar.setTitle(tutorshipBean.getCourseEduName());
        } else {
            titleBar.setTitle("辅导科目");
        }
    }

    @Override
    protected void loadData() {

        // 请求题库的分类
        requestClassify();

        // Without a stored tutorship no tabs can be requested, so a no-data error is shown with
        // its button disabled. The classification request above still runs.
        if (tutorshipBean != null) {
            loadFeedsTabCourse(tutorshipBean.getCourseEduID());
        } else {
            errorView.show();
            errorView.setText(getString(R.string.no_data));
            errorView.setButtonEnabled(false);
        }


    }


    @Override
    protected void bindListeners() {


        titleBar.getLeftButton().setOnClickListener(view -> finish());


        // The title acts as a toggle: it opens the drop-down when closed and dismisses it when
        // open, and dismissal resets popupShowing through the listener.
        titleBar.getTitleText().setOnClickListener(v -> {
            if (!popupShowing) {
                showPopupWindow();
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


    }

    /**
     * 请求选择的课程分类
     */
    private void requestClassify() {
        // When offline only a toast appears, and the loading view is never shown.
        if (NetworkUtil.isConnected(this)) {
            loadingView.show();
            if (classifyRequest == null) {
                classifyRequest = new ExamRequest<>(ApiType.GET_QBANK_CLASSIFY, new RequestCallback<S>() {
                    @Override
                    public void onResult(RequestResult<S> response) {
                        loadingView.hide();
                        // A failed response hides the loading view and leaves courseList and the
                        // title unchanged.
                        if (!response.isSuccess()) {
                            return;
                        }
                        onClassifyLoaded((List<QbCourseClassBean>) response.getData());
                    }
                });
            }
            classifyRequest.getParams().addParam("typeFlag", "3");
            classifyRequest.send();
        } else {
            ToastUtil.show(this, "无网络");
        }
    }


    /**
     * Only the first bean is used, and only when its code is 1. For example, [bean with code 0]
     * returns early and the existing list is kept. Otherwise the list contents are replaced, not
     * appended.
     */
    public void onClassifyLoaded(List<QbCourseClassBean> beans) {

        if (beans == null || beans.size() == 0) {
            return;
        }
        QbCourseClassBean qbCourseClassBean = beans.get(0);
        if (qbCourseClassBean == null) {
            return;
        }
        if (qbCourseClassBean.getCode() != 1) {
            return;
        }
        List<QbCourseClassBean.CoursesMsgBean> coursesMsgBean = qbCourseClassBean.getCoursesMsg();
        courseList.clear();
        courseList.addAll(coursesMsgBean);


        // Title priority is the stored tutorship name, then the first course's name, then the
        // fixed label.
        if (!StringUtils.isEmpty(tutorshipBean.getCourseEduName())) {
            titleBar.setTitle(tutorshipBean.getCourseEduName());
        } else {
            if (courseList != null && !courseList.isEmpty() && courseList.get(0) != null
                    && !StringUtils.isEmpty(courseList.get(0).getCourseEduName())) {
                titleBar.setTitle(courseList.get(0).getCourseEduName());
            } else {
                titleBar.setTitle("辅导科目");
            }
        }
    }

    /**
     * Sends the fixed value "2" with the course ID. The loading view is shown on subscribe and
     * hidden on error or complete. Each emitted value is treated as a raw JSON string.
     */
    private void loadFeedsTabCourse(String courseId) {
        ExamApiClient.getInstance().requestFeedsTabCourse("2", courseId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                loadingView.show();
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(tag, "getFeedsTabLivePostRawRequest error = " + e.getMessage());
                loadingView.hide();
                errorView.setText(e.getMessage());
                errorView.show();
                errorView.setButtonEnabled(false);
            }

            @Override
            public void onNext(Object result) {
                parseResult((String) result);
            }

            @Override
            public void onComplete() {
                loadingView.hide();
            }

            public void parseResult(String result) {
                Logger.log(tag, "getFeedsTabCoursePostRawRequest result = " + result);
                try {
                    FeedsTabCourseInfo feedsTabCourseInfo = JsonUtil.getInstance().parse(FeedsTabCourseInfo.class, result);
                    // A null parse result, a null result list, or any exception thrown while
                    // parsing or building tabs shows the no-data error instead of tabs.
                    if (feedsTabCourseInfo != null && feedsTabCourseInfo.getResult() != null) {
                        // 设置动态课程
                        setupTabs(feedsTabCourseInfo);
                    } else {
                        errorView.show();
                        errorView.setText(getString(R.string.no_data));
                        errorView.setButtonEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorView.show();
                    errorView.setText(getString(R.string.no_data));
                    errorView.setButtonEnabled(false);
                }
            }
        });
    }

    private void setupTabs(FeedsTabCourseInfo feedsTabCourseInfo) {

        // One subject fragment per item, built from its subject ID as a string and its name. An
        // empty or null list leaves the fragment list empty, so the pager gets no pages.
        List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> dataList = feedsTabCourseInfo.getResult();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        try {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    fragmentList.add(
                            SubjectFragmentFactory.newInstance(
                                    String.valueOf(dataList.get(i).getEduSubjectId()),
                                    dataList.get(i).getEduSubjectName()));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A new adapter is built on every load, so picking another course rebuilds all tabs.
        // onDestroy releases only the adapter held here at that time.
        pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager(), dataList, fragmentList);

        viewPager.setAdapter(pagerAdapter);

        // The tab strip takes its tabs and titles from the pager's adapter, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        loadingView.hide();
        errorView.hide();
    }

    /**
     * 显示下拉布局
     */
    private void showPopupWindow() {
        // Set before anything is built so that a title click while the drop-down is open dismisses
        // it instead of opening another.
        popupShowing = true;
        // 加载弹出框的布局
         View popupView = getLayoutInflater().inflate(R.layout.newexam_qbank_free_home_popwindow_layout, null);

         RelativeLayout popupParentRv = popupView.findViewById(R.id.qbank_free_popup_parent_layout);
        // 获取recyclerView对象
        RecyclerView popWindowRV = popupView.findViewById(R.id.qbank_free_popwindow_recycler);
        // 设置默认效果
        popWindowRV.setLayoutManager(new DLLinearLayoutManager(this));
        // A fresh adapter and view hierarchy are inflated on every open.
        popupAdapter = new CoursePopupAdapter();
        popWindowRV.setAdapter(popupAdapter);
        // 点击事件
        popupAdapter.setOnItemClickListener(new SelectableListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Saves the course ID, the first subject's ID (or an empty string when the course
                // has no subjects) and the name. initViews reads this same record, so the choice
                // is restored the next time the screen starts.
                SearchHistory.saveSelectedTutorship(String.valueOf(courseList.get(position).getCourseEduID()),
                        courseList.get(position).getSubjectList().isEmpty() ? ""
                                : String.valueOf(courseList.get(position).getSubjectList().get(0).getEduSubjectID()),
                        courseList.get(position).getCourseEduName());

                selectedCourse = courseList.get(position);

                if (selectedCourse != null) {
                    if (titleBar != null
                            && !TextUtils.isEmpty(selectedCourse.getCourseEduName())) {
                        titleBar.setTitle(selectedCourse.getCourseEduName());
                    }
                    // 只需要更换选中的
                    loadFeedsTabCourse(selectedCourse.getCourseEduID() + "");
                }

                // Dismissing fires the dismiss listener, which clears popupShowing and restores
                // the down arrow.
                popupWindow.dismiss();
            }
        });


        // 弹出框高度为屏幕高度的一半
        int popupHeight = getWindowManager().getDefaultDisplay().getHeight() * 1 / 2;

        // Only the inner list's parent layout gets the half-screen height; the window itself wraps
        // that content. For example, a 1920 px tall display gives 1920 * 1 / 2 = 960 px.
        ViewGroup.LayoutParams layoutParams = popupParentRv.getLayoutParams();
        layoutParams.height = popupHeight;

        // Focusable and outside-touchable, with a background drawable set, so a touch outside the
        // drop-down or the back key dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示对话框
        popupWindow.showAsDropDown(anchorView, 0, 0);
        titleBar.setTitleArrow(R.drawable.nav_btn_up);
        // 当listview 点击后，显示选中的文字
        if (popupAdapter != null) {
            // Re-read so the list highlights whatever course was saved most recently, including a
            // pick made in an earlier drop-down.
            tutorshipBean = SearchHistory.getSelectedTutorship();
            popupAdapter.setData(courseList, tutorshipBean);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                titleBar.setTitleArrow(R.drawable.nav_btn_down);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current pager adapter and dismisses any open drop-down, so the popup's
        // window does not outlive this activity.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


}
