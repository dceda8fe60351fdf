/*
 * Opens a local lecture file in a TBSFileView. start packs a title and a path into the intent, and
 * initData reads them back. initViews shows that title, or the lecture string when it is empty.
 * loadData displays the file if the path exists, and otherwise shows a toast and closes the
 * screen. onDestroy releases the file view.
 */
package com.obdera.happyfish.study.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.base.common.util.StringUtils;
import com.obdera.storage.ToastUtil;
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
     * initData.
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
    protected void initData() {
        // Without an intent both fields stay null, so the default title is shown and loadData
        // reports a path error.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            filePath = getIntent().getStringExtra("file_path");
        }
    }

    @Override
    protected void initViews() {
        tbsFileView = findViewById(R.id.tbsFileView);
        // An empty or null title falls back to the lecture string resource.
        if (!StringUtils.isEmpty(title)) {
            titleBar.getTitleText().setText(title);
        } else {
            titleBar.getTitleText().setText(getString(R.string.lecture));
        }
    }

    @Override
    protected void bindListeners() {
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
    protected void loadData() {
        if (!StringUtils.isEmpty(filePath)) {
            // Despite the variable name, any path is accepted; exists is true for files and
            // directories alike.
            File folder = new File(filePath);
            if (folder.exists()) {
                tbsFileView.displayFile(folder);
            } else {
                ToastUtil.show(LectureOpenActivity.this, R.string.file_read_error);
                // The screen closes after the toast, so a missing file never leaves an empty
                // viewer open.
                LectureOpenActivity.this.finish();
            }
        } else {
            // The empty-path case uses a different message from the missing-file case, so the two
            // failures can be told apart.
            ToastUtil.show(LectureOpenActivity.this, R.string.file_path_error1);
            LectureOpenActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view must be released here because it holds resources that the activity's own
        // teardown does not free.
        tbsFileView.release();
    }
}
