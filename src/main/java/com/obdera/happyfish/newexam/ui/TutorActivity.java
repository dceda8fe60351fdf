/*
 * Lets the user pick which exam to follow. It requests the course classification list (typeFlag 3)
 * and shows it in a RecyclerView. A tap saves the chosen course through SearchHistory, marks the
 * tutor as selected in ExamPreferences, then opens QBankFreeNewActivity and finishes. The loading
 * view is shown before the request and hidden on every path of the response.
 */
package com.obdera.happyfish.newexam.ui;

import android.content.Intent;

import android.support.v7.widget.RecyclerView;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.adapter.TutorListAdapter;
import com.obdera.happyfish.newexam.base.BaseExamWebActivity;
import com.obdera.happyfish.newexam.data.ExamPreferences;
import com.obdera.happyfish.newexam.entity.QbCourseClassBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.prefs.SearchHistory;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;
import com.obdera.happyfish.newexam.widget.TitleBar;
import com.obdera.storage.NetworkUtil;
import com.obdera.storage.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TutorActivity<S> extends BaseExamWebActivity {
    // 初始化标题栏
    private TitleBar titleBar;
    // 设置recyclerView
    private RecyclerView recyclerView;
    // 设置adapter
    private TutorListAdapter adapter;

    // 设置List
    private List<QbCourseClassBean.CoursesMsgBean> courseList = new ArrayList<>();

    /**
     * Built once on the first request and reused after that; typeFlag is added to its params
     * before each send.
     */
    private ExamRequest<S> classifyRequest;

    @Override
    public TitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_tutor);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("请选择关注的考试");

        recyclerView = findViewById(R.id.tutor_recycler);
        // 设置recyclerView
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new TutorListAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindListeners() {

    }



    @Override
    protected void loadData() {
        // 请求题库的分类
        requestClassify();

    }

    /**
     * 请求选择的课程分类
     */
    private void requestClassify() {
        if (NetworkUtil.isConnected(this)) {
            loadingView.show();

            if (classifyRequest == null) {
                classifyRequest = new ExamRequest<>(ApiType.GET_QBANK_CLASSIFY, new RequestCallback<S>() {
                    @Override
                    public void onResult(RequestResult<S> response) {
                        // A failed response hides the loading view itself and shows a no-data
                        // toast. A successful one hands the hiding to onClassifyLoaded.
                        if (!response.isSuccess()) {
                            loadingView.hide();
                            ToastUtil.show(TutorActivity.this, R.string.no_data);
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

    public void onClassifyLoaded(List<QbCourseClassBean> beans) {
        // The loading view is hidden first, so each early return below still leaves it hidden.
        loadingView.hide();

        if (beans == null || beans.size() == 0) {
            return;
        }
        QbCourseClassBean qbCourseClassBean = beans.get(0);
        if (qbCourseClassBean == null) {
            return;
        }
        // Only the first bean with code 1 is used. Any other result leaves the list and adapter
        // unchanged, with no message shown.
        if (qbCourseClassBean.getCode() != 1) {
            return;
        }
        List<QbCourseClassBean.CoursesMsgBean> coursesMsgBean = qbCourseClassBean.getCoursesMsg();
        courseList.clear();
        courseList.addAll(coursesMsgBean);
        setupAdapter();

    }

    public void setupAdapter() {
        // 设置adapter
        adapter.setOnItemClickListener(new TutorListAdapter.OnTutorClickListener() {
            // The position indexes courseList, which is the same list passed to the adapter. The
            // first subject's ID is saved as the default subject, and QBankFreeNewActivity reads
            // this saved choice when it starts.
            @Override
            public void onItemClick(int position) {
                // 保存history数据
                SearchHistory.saveSelectedTutorship(String.valueOf(courseList.get(position).getCourseEduID()),
                        String.valueOf(courseList.get(position).getSubjectList().get(0).getEduSubjectID()),
                        courseList.get(position).getCourseEduName());

                // Records that a choice has been made, separately from the saved course itself.
                ExamPreferences.getInstance().setTutorSelected(true);
                // 跳转到主页
                Intent intent = new Intent(TutorActivity.this, QBankFreeNewActivity.class);
                startActivity(intent);
                // Finishing removes this picker from the back stack, so back from the home screen
                // does not return here.
                finish();
            }
        });
        if (adapter != null) {
            adapter.setData(courseList);
        }
    }

}
