/*
 * A plain Dialog subclass whose constructor only forwards the context, adding no content.
 */
package com.obdera.happyfish.common.view.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 退出提示框。
 */
public class CommonExitDialog extends Dialog {

    public CommonExitDialog(Context context) {
        super(context);
    }
}
