/*
 * Base screen for the capture tool: a subclass supplies a layout and fills in the four setup
 * hooks, and gets lookups for the shared title bar views, activity launching and toasts.
 */
package com.obdera.accmobile.httpcapture.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.storage.ToastUtil;

/**
 * 类描述：抓包页面基类
 * Sets the layout from getLayoutId, then runs initViews, initData, initListeners and loadData in
 * that order. Each layout includes debug_title_bar for the title, right and back views.
 */
public abstract class BaseDebugActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so every hook below can already use context.
        context = this;
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void loadData();

    /**
     * Each lookup searches the current content view, so it returns null if called before
     * setContentView or if the layout lacks the id.
     */
    public TextView titleView() {
        return findViewById(R.id.debug_title);
    }

    public View rightView() {
        return findViewById(R.id.debug_right);
    }

    public View backView() {
        return findViewById(R.id.debug_back);
    }

    public void openActivity(Class<?> cls) {
        openActivity(null, cls);
    }

    public void openActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // With a null bundle the intent carries no extras; openActivity(cls) relies on this.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String text) {
        ToastUtil.show(this, text);
    }
}
