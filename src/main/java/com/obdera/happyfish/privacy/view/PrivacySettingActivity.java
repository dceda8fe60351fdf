/*
 * Shows a list of privacy settings. loadData builds one DataRequest, then either posts it through
 * MineModel or, when offline, parses the cached JSON stored under that request's cache key. Both
 * paths end in handleResult, which fills the PrivacySettingAdapter on success and shows the error
 * view otherwise. The error view's button calls loadData again, which reuses the stored request,
 * so the online call and the offline cache read always use the same key.
 */
package com.obdera.happyfish.privacy.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.obdera.core.json.JsonUtil;
import com.obdera.data.DataRequest;
import com.obdera.framework.CacheHelper;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.BaseViewActivity;
import com.obdera.happyfish.mine.model.MineModel;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;
import com.obdera.happyfish.privacy.adapter.PrivacySettingAdapter;
import com.obdera.happyfish.privacy.bean.PrivacyBean;
import com.obdera.storage.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PrivacySettingActivity extends BaseViewActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private PrivacySettingAdapter adapter;
    private MineModel model = new MineModel();
    private DataRequest request;
    private String cacheKey;

    public static void start(Context context) {
        // A null context is ignored, so callers need no check of their own.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_privacy_setting);
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new PrivacySettingAdapter(this);
        recyclerView.setAdapter(adapter);
        titleBar.getTitleText().setText(getText(R.string.privacy_policy_setting));
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The retry button is wired only when the base class provides an error view.
        if (errorView != null) {
            errorView.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // The request is built once and reused by the retry button. cacheKey holds its cache key,
        // so the offline branch reads the same cache entry.
        if (request == null) {
            WeakHashMap map = new WeakHashMap<>();
            map.put("id", "");
            request = new DataRequest(16, "yu100", "+/user/getPrivacyData", map);
            request.setMode(1);
            cacheKey = request.getCacheKey();
        }
        // With no network, the cache is read synchronously, and there is no loading indicator to
        // show or hide.
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestPrivacy();
        } else {
            // 无网络时读取缓存
            PrivacyBean result = null;
            String cacheData = CacheHelper.read(cacheKey);
            // A missing, empty or unparsable cache entry leaves result null, and handleResult then
            // shows the default error message.
            if (!TextUtils.isEmpty(cacheData)) {
                try {
                    result = JsonUtil.getInstance().parse(PrivacyBean.class, cacheData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handleResult(result);
        }
    }

    private void requestPrivacy() {
        model.postRaw(request, PrivacyBean.class).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // Runs before the request is sent, so a stale error view from an earlier failure
                // is hidden while loading.
                showLoading();
                hideErrorView();
            }

            @Override
            public void onNext(Object o) {
                handleResult((PrivacyBean) o);
            }

            // This method has the same name as the activity's handleResult and shadows it, so the
            // activity's version must be called through PrivacySettingActivity.this.
            public void handleResult(PrivacyBean bean) {
                hideLoading();
                PrivacySettingActivity.this.handleResult(bean);
            }

            @Override
            public void onError(Throwable e) {
                // The exception's message becomes the error-view text; the retry button on that
                // view restarts loadData.
                showErrorView(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理接口返回的数据
     *
     * @param result 接口返回的数据
     * @return 失败时为true
     */
    private boolean handleResult(PrivacyBean result) {
        // Success is the server's string "true" compared as text. A null bean, from an empty cache
        // or a failed parse, goes to the error branch.
        if (result != null && TextUtils.equals(result.getSuccess(), "true")) {
            if (adapter != null) {
                // The adapter is null only before initViews has run. In that case the data is
                // dropped, but the call still counts as success.
                adapter.setData((ArrayList) result.getResult());
            }
            return false;
        } else {
            // The server's errorMsg is shown when present; otherwise the fixed fallback text is
            // shown.
            showErrorView((result != null && !TextUtils.isEmpty(result.getErrorMsg())) ? result
                    .getErrorMsg() : "接口调用错误");
            return true;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
