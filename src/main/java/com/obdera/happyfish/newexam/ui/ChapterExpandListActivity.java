/*
 * Shows a subject's chapters as groups of an expandable list and fetches a chapter's points when
 * its group is opened. initData reads the title and subject id from the intent, and loadData
 * requests the chapter list, whose reply sets courseId and chapterList before updateAdapter builds
 * or refreshes the adapter. Opening a group collapses every other group, so pointList always holds
 * the points of the one open chapter. Those points come from the network, or, when offline with no
 * valid cache record, from the local database that each successful point reply fills. onResume
 * fills a header with the last unfinished paper, and tapping a point or that header opens a paper
 * through PaperLauncher.
 */
package com.obdera.happyfish.newexam.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.core.util.log.Logger;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.framework.utils.CacheUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.base.BaseExamWebActivity;
import com.obdera.happyfish.newexam.db.dao.PointDao;
import com.obdera.happyfish.newexam.doquestion.adapter.ChapterExpandAdapter;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.ChapterListBean;
import com.obdera.happyfish.newexam.entity.ChapterListItemBean;
import com.obdera.happyfish.newexam.entity.ChapterPointBean;
import com.obdera.happyfish.newexam.entity.ChapterPointItemBean;
import com.obdera.happyfish.newexam.entity.PointkeepDoBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.utils.ProgressUtils;
import com.obdera.happyfish.newexam.widget.FreshableExpandListView;
import com.obdera.storage.Config;
import com.obdera.storage.NetworkUtil;
import com.obdera.storage.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节页 章节知识点列表
 */
public class ChapterExpandListActivity<S> extends BaseExamWebActivity implements View.OnClickListener, FreshableExpandListView.OnFreshListener {


    private FreshableExpandListView expandListView;
    private String eduSubjectId;
    /**
     * Null until a chapter list reply arrives; it is then passed to every point request and to the
     * adapter.
     */
    private String courseId;
    /**
     * Created lazily by the first updateAdapter call and reused after that.
     */
    private ChapterExpandAdapter chapterAdapter;
    private List<ChapterListItemBean> chapterList = new ArrayList<>();
    /**
     * Points of the currently open chapter only; the adapter and the child click handler both read
     * it by child position.
     */
    private List<ChapterPointItemBean> pointList = new ArrayList<>();
    /**
     * Chapter id of the group last expanded, kept so replies for other chapters can be recognised
     * as stale.
     */
    private String openChapterId;
    private View headerView;
    private RelativeLayout headerLayout;
    private TextView lastNameText;
    private TextView keepDoText;
    private View headerLineView;
    private LinearLayout headerContainer;
    private String title;
    /**
     * Entries of unfinished papers for this user and subject, re-read on resume and on each header
     * click; only the first entry is used.
     */
    List<PointkeepDoBean> keepDoList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_expand_list);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // May be null or empty, in which case initViews shows a default title.
        title = intent.getStringExtra("title");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
    }

    @Override
    protected void initViews() {
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitleText().setText(title);
        } else {
            titleBar.getTitleText().setText("知识点练习");
        }

        expandListView = findViewById(R.id.expandListView);
        expandListView.setCanRefresh(true);
        // The header is not attached here; bindListeners adds it to the list, and onResume decides
        // which of its parts are visible.
        headerView = LayoutInflater.from(this).inflate(R.layout.newexam_list_header_view, null, false);
        headerLayout = headerView.findViewById(R.id.rl_layout);
        lastNameText = headerView.findViewById(R.id.tv_last_name);
        keepDoText = headerView.findViewById(R.id.tv_keep_do);
        headerLineView = headerView.findViewById(R.id.view_line);
        headerContainer = headerView.findViewById(R.id.ll_head_container);


    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(this);
        keepDoText.setOnClickListener(this);

        expandListView.addHeaderView(headerView);
        // Returning true from the handler skips the list's own toggle, so expanding and collapsing
        // are done by hand below.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                    // Keeping a single group open is what lets one shared pointList serve as the
                    // children of whichever group is expanded.
                    for (int i = 0; i < chapterAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            expandListView.collapseGroup(i);
                        }
                    }
                    String chapterId = chapterList.get(groupPosition).getChapterID();
                    // Recorded before any request is sent so the reply can be compared against it
                    // when it returns.
                    openChapterId = chapterId;
                    String isBizCode = chapterList.get(groupPosition).getIsBizCode();
                    if (NetworkUtil.isConnected(ChapterExpandListActivity.this)) {
                        loadChapterPoints(courseId, chapterId, isBizCode);
                    } else {
                        // 无网络时，缓存有效则继续请求，否则读取本地数据库
                        String pointUrl = Config.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS") + chapterId + AccountManager.getUid();
                        boolean pointNetCache = CacheUtils.isCacheValid(1, pointUrl);
                        if (pointNetCache) {
                            // Only this path shows progress; loadChapterPoints dismisses it when
                            // its reply arrives.
                            if (ProgressUtils.shouldShow()) {
                                ProgressUtils.show(ChapterExpandListActivity.this);
                            }
                            loadChapterPoints(courseId, chapterId, isBizCode);
                        } else {
                            // Offline with no valid cache, the points come from the local
                            // database, where loadChapterPoints saved them.
                            pointList.clear();
                            pointList = PointDao.queryChapterPoints(AccountManager.getUid(), chapterId);
                            updateAdapter();
                        }

                    }

                }

                return true;
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // childPosition indexes pointList directly, without groupPosition, since only the
                // expanded group has children drawn from this list.
                String chapterID = pointList.get(childPosition).getChapterID();
                String pointID = pointList.get(childPosition).getPointID();
                String name = pointList.get(childPosition).getPointName();
                Logger.log(tag, "=courseID=" + courseId + "=chapterID=" + chapterID + "=pointID=" + pointID);
                // The paper counts as paid when the point's isBizCode is "1" or the user is a VIP;
                // for example a point with isBizCode "0" opened by a VIP still gives isPay true.
                boolean isPay = "1".equals(pointList.get(childPosition).getIsBizCode()) || AccountManager.isVip();
                PaperLauncher.launch(ChapterExpandListActivity.this, name, eduSubjectId, courseId, chapterID, pointID, 2, false, isPay);
                return false;
            }
        });
        expandListView.setOnFreshListener(this);
    }

    @Override
    protected void loadData() {
        // The first load shows the full loading view; a pull-to-refresh in onRefresh relies on the
        // list's own indicator instead, and the reply clears both.
        showLoading();
        loadChapters(eduSubjectId);
    }

    @Override
    public void onRefresh() {
        loadChapters(eduSubjectId);
    }


    public
    void loadChapters(String eduSubjectId) {
        ExamRequest<S> request = new ExamRequest<>(ApiType.GET_CHAPTER_LIST, new RequestCallback<S>() {

            @Override
            public void onResult(RequestResult<S> result) {
                // Both indicators are cleared before the result is checked, so a failed or empty
                // reply still ends the loading state.
                hideLoading();
                expandListView.setRefreshComplete(true);
                if (!result.isSuccess()) {
                    showError(getResources().getString(R.string.requestDefeat), true);
                    return;
                }
                if (result.isSuccess()) {
                    List<S> data = result.getData();
                    if (data == null || data.size() == 0) {
                        showError(getResources().getString(R.string.no_data), false);
                        return;
                    }
                    // The reply holds a single bean as its first element; it is cast without a
                    // type check.
                    ChapterListBean bean = (ChapterListBean) data.get(0);
                    if (bean == null) {
                        showError(getResources().getString(R.string.no_data), false);
                        return;
                    }
                    // courseId must be set before updateAdapter, because the adapter takes it only
                    // when it is first created.
                    courseId = bean.getCourseID();
                    chapterList = bean.getGetChapterList();
                    if (chapterList == null || chapterList.size() <= 0) {
                        showError(getResources().getString(R.string.no_question), false);
                        return;
                    }
                    // Hides any error left by an earlier failed load before the list is shown
                    // again.
                    errorView.hide();
                    updateAdapter();

                }
            }
        });

        request.getParams().addParam("eduSubjectID", eduSubjectId);
        request.getParams().addParam("typeID", "1");
        request.getParams().addParam("bizCode", "A10001");
        // Non-VIP users get the extra isTry parameter; VIP requests omit it.
        if (!AccountManager.isVip()) {
            request.getParams().addParam("isTry", "1");
        }
        request.send();
    }


    public
    void loadChapterPoints(String courseId, final String chapterID, String isBizCode) {
        ExamRequest<S> request = new ExamRequest<>(ApiType.GET_CHAPTER_POINTS, new RequestCallback<S>() {
            @Override
            public void onResult(RequestResult<S> result) {
                // Dismissed on every reply, including failures, so a progress dialog shown by the
                // offline cache path never stays on screen.
                ProgressUtils.dismiss();
                if (!result.isSuccess()) {
                    ToastUtil.show(ChapterExpandListActivity.this, R.string.no_data);
                    return;
                }
                if (result.isSuccess()) {
                    List<S> data = result.getData();
                    if (data == null || data.size() == 0) {
                        ToastUtil.show(ChapterExpandListActivity.this, R.string.no_data);
                        return;
                    }
                    ChapterPointBean bean = (ChapterPointBean) data.get(0);
                    if (bean == null) {
                        ToastUtil.show(ChapterExpandListActivity.this, R.string.no_data);
                        return;
                    }
                    // A reply for a chapter that is no longer the open one is dropped.
                    if (!chapterID.equals(openChapterId)) {
                        return;
                    }
                    // If the bean carries no point list, pointList stays as this emptied list, so
                    // the open group shows no children.
                    pointList.clear();
                    if (bean.getGetChapterPoints() != null) {
                        pointList = bean.getGetChapterPoints();
                    }
                    updateAdapter();
                    // Empty results are neither recorded in the cache nor saved, so later offline
                    // opens of that chapter fall back to whatever the database already holds.
                    if (pointList == null || pointList.size() <= 0) {
                        return;
                    }
                    String pointUrl = Config.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS") + chapterID + AccountManager.getUid();
                    // The cache record and the database copy together serve the offline branch of
                    // the group click handler: the record decides whether to request again, and
                    // the database supplies the points.
                    CacheUtils.saveRecord(pointUrl);
                    PointDao.saveChapterPoints(AccountManager.getUid(), chapterID, pointList);

                }
            }
        });
        request.getParams().addParam("courseID", courseId);
        request.getParams().addParam("isBizCode", isBizCode);
        request.getParams().addParam("chapterID", chapterID);
        request.getParams().addParam("eduSubjectID", eduSubjectId);
        if (!AccountManager.isVip()) {
            request.getParams().addParam("isTry", "1");
        }
        request.send();
    }

    // 从页面回退回来进行查询
    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume so the header reflects a paper left unfinished in the screen just
        // closed.
        keepDoList = PointDao.queryKeepDo(AccountManager.getUid(), eduSubjectId);
        if (keepDoList != null && keepDoList.size() > 0) {
            keepDoText.setVisibility(View.VISIBLE);
            lastNameText.setVisibility(View.VISIBLE);
            headerLineView.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            // Only the first entry is shown, matching the one the header click reopens.
            lastNameText.setText("上次:" + keepDoList.get(0).getName());
        } else {
            keepDoText.setVisibility(View.GONE);
            lastNameText.setVisibility(View.GONE);
            headerLineView.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_keep_do:
                // 继续上次未做的卷子
                keepDoList = PointDao.queryKeepDo(AccountManager.getUid(), eduSubjectId);
                if (keepDoList != null && keepDoList.size() > 0) {
                    PointkeepDoBean pointkeepDoBean = keepDoList.get(0);
                    String bizCode = pointkeepDoBean.getBizCode();
                    String bizID = pointkeepDoBean.getBizID();
                    String name = pointkeepDoBean.getName();
                    PaperLauncher.launchKeepDo(this, eduSubjectId, 2, true, bizCode, bizID, "", name);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only the first call passes eduSubjectId and courseId to the adapter; later calls hand over
     * the two lists and nothing else.
     */
    public void updateAdapter() {
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterExpandAdapter(this, chapterList, pointList, eduSubjectId, courseId);
            expandListView.setAdapter(chapterAdapter);
        } else {
            chapterAdapter.updateData(chapterList, pointList);
        }
    }


    public void showError(String message, boolean showTryBtn) {
        loadingView.hide();
        errorView.show();
        errorView.setText(message);
        // With showTryBtn false (empty data) the retry button is disabled; failed requests enable
        // it, and tapping it reruns loadData with the loading view.
        errorView.setButtonEnabled(showTryBtn);
        errorView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }


}
