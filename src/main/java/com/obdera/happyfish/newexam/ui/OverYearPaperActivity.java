/*
 * Shows past exam papers for one subject in a pull-to-refresh list and opens a paper when its row
 * is tapped. launch passes the subject ID and a fixed title. loadData, pull-to-refresh and the
 * error view's retry button all call requestPaperList with bizCode "A10010" and flag "1". The
 * response callback either binds the list and replaces the row click listener, or sends the user
 * to showError. Until the first successful load, tapping a row only shows a toast.
 */
package com.obdera.happyfish.newexam.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.doquestion.adapter.OverYearAdapter;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.OverYearListBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;
import com.obdera.storage.NetworkUtil;
import com.obdera.storage.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 历年真题试卷列表
 */
public class OverYearPaperActivity<S> extends BaseExamActivity {
    private LRecyclerView listView;
    private OverYearAdapter adapter;
    /**
     * Replaced on every requestPaperList call, so it holds only the latest request.
     */
    private ExamRequest<S> request;
    /**
     * Shared with the row click listener, which reads a row by position from this field when the
     * row is tapped, so taps after a refresh use the newest list.
     */
    private List<OverYearListBean> paperList;
    private String subjectId;
    private String title;

    public static void launch(Context context, String eduSubjectID) {
        Intent intent = new Intent(context, OverYearPaperActivity.class);
        intent.putExtra("title", "历年真题");
        intent.putExtra("eduSubjectID", eduSubjectID);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_weak_ness);
    }

    @Override
    protected void initData() {
        subjectId = getIntent().getStringExtra("eduSubjectID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        // Falls back to the fixed title when the activity starts without a "title" extra.
        if (TextUtils.isEmpty(title)) {
            titleBar.getTitleText().setText("历年真题");
        } else {
            titleBar.getTitleText().setText(title);
        }

        listView = findViewById(R.id.weakness_LRecyclerView);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new OverYearAdapter();
        listView.setAdapter(new LRecyclerViewAdapter(adapter));
        //设置样式
        listView.setRefreshProgressStyle(2); //刷新风格
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color); //设置颜色
        // Placeholder listener; the success branch of requestPaperList replaces it with one that
        // opens the paper.
        adapter.setOnItemClickListener(new OverYearAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ToastUtil.show(OverYearPaperActivity.this, "点击事件");
            }
        });
    }

    @Override
    protected void bindListeners() {
        //下拉刷新
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh sends the same request as loadData; the callback's refreshComplete(0)
                // ends the pull animation.
                requestPaperList(subjectId, "A10010", "1");
            }
        });
        //修改点击左上角返回按钮事件
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // 加载试题列表
        loadingView.show();
        requestPaperList(subjectId, "A10010", "1");
    }


    //请求历年真题列表
    public void requestPaperList(final String eduSubjectID, String bizCode, String fromType) {
        if (NetworkUtil.isConnected(this)) {
            request = new ExamRequest<>(ApiType.OVER_YEAR_LIST, new RequestCallback<S>() {
                @Override
                public void onResult(RequestResult<S> response) {
                    //刷新列表
                    listView.refreshComplete(0);
                    // refreshComplete runs before this check, so the refresh indicator stops on
                    // failed responses as well.
                    if (response.isSuccess()) {
                        // The data is cast to a list of OverYearListBean; the generic S puts no
                        // limit on what it really holds.
                        paperList = (List<OverYearListBean>)response.getData();
                        if (null == paperList || paperList.size() == 0) {
                            showError(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        // Only the first item's code is checked: anything other than "1" shows the
                        // no-data message, with the reload button turned off.
                        if (!"1".equals(paperList.get(0).getCode())) {
                            showError(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        adapter.setData(paperList);
                        adapter.notifyDataSetChanged();
                        // Loading and error views are hidden only here; failure paths hide loading
                        // through showError.
                        loadingView.hide();
                        errorView.hide();
                        // Registered again on each success and holding eduSubjectID from this
                        // call; the position indexes paperList, the field, not the list of this
                        // response.
                        adapter.setOnItemClickListener(new OverYearAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                PaperLauncher.openPaper(OverYearPaperActivity.this, "", eduSubjectID,
                                        paperList.get(position).getPaperViewID(),
                                        24);
                            }
                        });
                    } else {
                        showError(getResources().getString(R.string.requestDefeat), true);
                    }
                }
            });
            request.getParams().addParam("eduSubjectID", eduSubjectID);
            request.getParams().addParam("bizCode", bizCode);
            // isTry "1" is added only for accounts that are not VIP.
            if (!AccountManager.isVip()) {
                request.getParams().addParam("isTry", "1");//是否试用
            }
            request.getParams().addParam("flag", fromType);
            request.send();
        } else {
            // When offline no request is sent, and the error view offers reload.
            loadingView.hide();
            showError(this.getResources().getString(R.string.newexam_no_data_for_over_year), true);
        }
    }

    /**
     * showReload turns the retry button on or off; each call sets a new listener that shows
     * loading and repeats the request with the subjectId field.
     */
    public void showError(String message, boolean showReload) {
        loadingView.hide();
        errorView.show();
        errorView.setText(message);
        errorView.setButtonEnabled(showReload);
        errorView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                requestPaperList(subjectId, "A10010", "1");
            }
        });
    }
}
