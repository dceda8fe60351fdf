// Stand-in for the TBS file reader view: it knows the office, PDF and text formats the reader
// opens, and draws nothing.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    private static final List<String> FORMATS = Arrays.asList("doc", "docx", "ppt", "pptx", "xls", "xlsx",
            "pdf", "txt", "epub");

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /**
     * Whether the reader can open files of this extension.
     */
    public boolean preOpen(String fileExt, boolean showLoading) {
        return fileExt != null && FORMATS.contains(fileExt.toLowerCase());
    }

    /**
     * Opens the file at the "filePath" entry, with "tempPath" as the reader's work folder.
     */
    public void openFile(Bundle params) {
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
