/*
 * Holds at most one loading dialog for the whole app in a static field. show dismisses and forgets
 * any earlier dialog before creating a new one, dismiss hides it and clears the field, and
 * shouldShow reports whether none is up.
 */
package com.obdera.happyfish.newexam.utils;

import android.content.Context;

import com.obdera.happyfish.common.view.widget.LoadingDialog;

/**
 * 题库页面共用的一个加载对话框。
 */
public class ProgressUtils {

    private static LoadingDialog dialog;

    /**
     * True when no dialog is showing.
     */
    public static boolean shouldShow() {
        return dialog == null || !dialog.isShowing();
    }

    public static void show(Context context) {
        dismiss();
        dialog = new LoadingDialog(context);
        dialog.showSafely();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
