/*
 * Shows one captured HTTP exchange. loadData reads the URL, request body and response body from
 * the launching intent's extras under "urlKey", "requestKey" and "responseKey", and fills three
 * selectable text views. Bodies that JsonUtils accepts as JSON are re-serialised with indentation,
 * and anything else is shown as it is. Tapping the request or response view sends that raw string
 * under "jsonStr" to HttpCaptureJsonActivity, so the fields filled in loadData are what those taps
 * pass on.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.accmobile.httpcapture.base.BaseDebugActivity;
import com.obdera.accmobile.httpcapture.util.JsonUtils;
import com.obdera.accmobile.httpcapture.widget.SelectableTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：请求响应详情
 */
public class HttpCaptureDetailActivity extends BaseDebugActivity {

    private SelectableTextView urlView;
    private SelectableTextView requestView;
    private SelectableTextView responseView;

    /**
     * Kept as the raw received string rather than the indented text, so the JSON viewer parses the
     * original body.
     */
    private String requestJson;               // 请求json
    private String responseJson;              // 响应json

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_detail;
    }

    @Override
    public void initViews() {
        urlView = findViewById(R.id.tv_url);
        requestView = findViewById(R.id.requestJson);
        responseView = findViewById(R.id.responseJson);
    }

    @Override
    public void initData() {
        titleView().setText(getString(R.string.debug_detail_title));
        // This page has no action for the title bar's right-hand view, so it is hidden.
        rightView().setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        backView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "jsonStr" key must match the key HttpCaptureJsonActivity.loadData reads.
                bundle.putString("jsonStr", requestJson);
                openActivity(bundle, HttpCaptureJsonActivity.class);
            }
        });

        responseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jsonStr", responseJson);
                openActivity(bundle, HttpCaptureJsonActivity.class);
            }
        });
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();

        // These keys must match the ones HttpCaptureListActivity writes in its item click handler.
        String urlStr = bundle.getString("urlKey");
        requestJson = bundle.getString("requestKey");
        responseJson = bundle.getString("responseKey");

        urlView.setText(urlStr);

        setJsonText(requestView, requestJson);
        setJsonText(responseView, responseJson);
    }

    /**
     * toString(1) indents each nesting level by one space, so a body like {"a":1} is shown over
     * three lines as an opening brace, an indented "a": 1 and a closing brace. If parsing fails
     * after isJson accepted the text, the exception is only printed and the view keeps its
     * previous text.
     */
    private void setJsonText(TextView textView, String jsonStr) {
        try {
            //是json类型
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                textView.setText(jsonObject.toString(1));
            } else {
                textView.setText(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
