/*
 * Shows a local file in an embedded TBS reader, or a full-size error message when the file cannot
 * be opened. Both children fill the frame, and the error text is added second, so it draws on top
 * once made visible.
 */
package com.obdera.happyfish.common.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 用 TBS 阅读器显示本地文件（讲义等），打不开时显示错误提示
 */
public class TBSFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private TbsReaderView readerView;
    private TextView errorText;

    public TBSFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readerView = new TbsReaderView(context, this);
        addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void displayFile(File file) {
        String name = file.getName();
        // Takes the text after the last dot, e.g. "notes.pdf" gives "pdf"; a name with no dot
        // gives the whole name, since lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        // Opens only for an existing, readable, regular file whose extension the reader accepts in
        // preOpen; any failing check shows the error text instead.
        if (file.isFile() && file.canRead() && readerView.preOpen(ext, false)) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            // The reader gets the app's cache directory as its temp path.
            bundle.putString("tempPath", getContext().getCacheDir().getPath());
            readerView.openFile(bundle);
        } else {
            errorText.setText(R.string.file_read_error);
            errorText.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops the reader; the host calls it when the view is done with the file.
     */
    public void release() {
        readerView.onStop();
    }

    /**
     * Reader callbacks are received and ignored.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
