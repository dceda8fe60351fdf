/*
 * Short toast that shows a message in a custom login layout at the center of the screen.
 */
package com.obdera.happyfish.login.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.happyfish.R;

/**
 * Description : 登录的toast提示简化
 */

public class LoginToast extends Toast {
    /**
     * Only configures the toast, so the caller still has to call show().
     */
    public LoginToast(Context context, String msg) {
        super(context);
        View view   = View.inflate(context, R.layout.login_view_login_toast, null);
        TextView tv = view.findViewById(R.id.tv_login_message);
        tv.setText(msg);
        // Zero offsets keep it exactly centered.
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(view);
    }
}
