/*
 * Lists captured HTTP records from the CaptureStore singleton and filters them by search text.
 * loadData binds the adapter directly to the store's records list. It also registers a
 * CaptureListener that posts notifyDataSetChanged to the UI thread for each non-null capture, and
 * onDestroy unregisters it. A search builds a new filtered list for the adapter, matching the URL
 * first and trying the HTTP method only if no URL matched. Tapping an item packs the method, host,
 * URL and both bodies into extras for HttpCaptureDetailActivity.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.happyfish.R;
import com.obdera.accmobile.httpcapture.adapter.CaptureListAdapter;
import com.obdera.accmobile.httpcapture.base.BaseDebugActivity;
import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.model.CaptureRecord;
import com.obdera.accmobile.httpcapture.util.CollectionUtils;
import com.obdera.accmobile.httpcapture.util.PermissionUtils;
import com.obdera.accmobile.httpcapture.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：调试列表页面
 */
@SuppressLint("NotifyDataSetChanged")
public class HttpCaptureListActivity extends BaseDebugActivity {
    private SearchView searchView;
    private RecyclerView recyclerView;
    private CaptureListAdapter adapter;
    /**
     * Held in a field so onDestroy can remove the very same listener instance it registered.
     */
    private CaptureStore.CaptureListener captureListener;

    /**
     * Refers to the same list object as CaptureStore.records rather than a copy, so records added
     * to the store show up here without reassignment.
     */
    private List<CaptureRecord> records;

    private List<CaptureRecord> filteredCaptures;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_list;
    }

    @Override
    public void initViews() {
        searchView = findViewById(R.id.search_view);
        recyclerView = findViewById(R.id.debugRecyclerView);
        // 创建过滤后的列表，避免对原数据进行修改
        filteredCaptures = new ArrayList<>();
        adapter = new CaptureListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        titleView().setText(PermissionUtils.getAgentPackage(this));
    }

    @Override
    public void initListeners() {
        backView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new CaptureListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes whatever list the adapter currently holds, whether that is
                // the full list or the last search result.
                CaptureRecord captureRecord = adapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("methodKey", captureRecord.getMethod());
                // Uri.getHost returns null when the URL has no authority part, so the host extra
                // can be null.
                bundle.putString("hostKey", Uri.parse(captureRecord.getUrl()).getHost());
                bundle.putString("urlKey", captureRecord.getUrl());
                bundle.putString("requestKey", captureRecord.getRequestBody());
                bundle.putString("responseKey", captureRecord.getResponseBody());
                openActivity(bundle, HttpCaptureDetailActivity.class);
            }
        });

        searchView.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onTextChange(String s) {

            }

            @Override
            public void onSearch(String searchText) {

                // 重新创建过滤列表，原始列表保持不变
                filteredCaptures = new ArrayList<>();

                // 如果描述文本为空，或者长度为0，显示全部数据
                if (TextUtils.isEmpty(searchText)) {
                    // An empty search shows the original shared list again, and the ArrayList
                    // created just above is discarded.
                    filteredCaptures = records;
                } else {
                    // 遍历原始请求列表，根据描述进行过滤
                    if (!CollectionUtils.isEmpty(records)) {
                        for (int i = 0; i < records.size(); i++) {
                            CaptureRecord request = records.get(i);
                            if (request != null) {
                                // Case-insensitive substring match on the URL: a search for "API"
                                // matches a URL containing "/user/api/list".
                                if (request.getUrl().toLowerCase().contains(searchText.toLowerCase())) {
                                    filteredCaptures.add(request);
                                }
                            }
                        }
                    }

                    // Method matching is only a fallback that runs when no URL matched. For
                    // example, searching "post" when no URL contains that text returns every
                    // record whose method is POST.
                    if (CollectionUtils.isEmpty(filteredCaptures)) {
                        for (int i = 0; i < records.size(); i++) {
                            CaptureRecord request = records.get(i);
                            if (request != null && !TextUtils.isEmpty(request.getMethod())) {
                                if (request.getMethod().toLowerCase().contains(searchText.toLowerCase())) {
                                    filteredCaptures.add(request);
                                }
                            }
                        }
                    }
                }
                // After a non-empty search the adapter holds a separate list, so captures arriving
                // later are not added to the shown results until the next search.
                adapter.setData(filteredCaptures);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    @Override
    public void loadData() {
        records = CaptureStore.getInstance().records;
        adapter.setData(records);
        adapter.notifyDataSetChanged();

        captureListener = new CaptureStore.CaptureListener() {
            @Override
            public void onCaptured(CaptureRecord capture) {
                // Skips the refresh when the adapter is missing or the callback carries no record.
                if (adapter == null || capture == null) {
                    return;
                }
                // RecyclerView updates must run on the main thread, so the refresh is posted
                // there. The adapter sees the new record because it shares the store's list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        CaptureStore.getInstance().addListener(captureListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton store from keeping a reference to this destroyed
        // activity and calling into it.
        CaptureStore.getInstance().removeListener(captureListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is redrawn on resume only when the store's list is currently empty.
        if (CollectionUtils.isEmpty(CaptureStore.getInstance().records) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
