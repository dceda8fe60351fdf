package com.obdera.happyfish.study.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.widget.TBSFileView;
import com.obdera.happyfish.newexam.base.BaseExamWebActivity;

import java.io.File;

public class LectureOpenActivity extends BaseExamWebActivity {
    private String filePath;
    private TBSFileView tbsFileView;
    private String title;

    /**
     * A null context is ignored. The keys "title" and "file_path" must match those read in
     * getIntentData.
     */
    public static void start(Context context, String title, String filePath) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LectureOpenActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("file_path", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.study_lecture_open);
    }

    @Override
    protected void getIntentData() {
        // Without an intent both fields stay null, so the default title is shown and loadFile
        // reports a path error.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            filePath = getIntent().getStringExtra("file_path");
        }
    }

    @Override
    protected void initView() {
        tbsFileView = findViewById(R.id.tbsFileView);
        // An empty title falls back to the lecture string.
        if (!StringUtil.isEmpty(title)) {
            titleBar.getTitleView().setText(title);
        } else {
            titleBar.getTitleView().setText(getString(R.string.lecture));
        }
    }

    @Override
    protected void initListener() {
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.getLeftButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void loadFile() {
        // An empty path and a missing file each show their own toast and close the activity. Only
        // an existing path reaches displayFile.
        if (!StringUtil.isEmpty(filePath)) {
            File folder = new File(filePath);
            if (folder.exists()) {
                tbsFileView.displayFile(folder);
            } else {
                ToastUtil.showMessage(LectureOpenActivity.this, R.string.file_read_error);
                LectureOpenActivity.this.finish();
            }
        } else {
            ToastUtil.showMessage(LectureOpenActivity.this, R.string.file_path_error1);
            LectureOpenActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The file view is released after the base teardown.
        tbsFileView.release();
    }
}
