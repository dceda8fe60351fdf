/*
 * Full-screen tree view of one JSON object. loadData reads the "jsonStr" extra written by
 * HttpCaptureDetailActivity, parses it as a JSONObject and hands it to JsonViewer. A missing
 * intent, missing extras or a null or zero-length string leaves the viewer empty. Text that does
 * not parse as an object only has its exception printed.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.happyfish.R;
import com.obdera.accmobile.httpcapture.base.BaseDebugActivity;
import com.obdera.accmobile.httpcapture.widget.JsonViewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：json
 */
public class HttpCaptureJsonActivity extends BaseDebugActivity {

    private JsonViewer jsonViewer;

    private String jsonStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_json;
    }

    @Override
    public void initViews() {
        jsonViewer = findViewById(R.id.jsonView);
    }

    @Override
    public void initData() {
        titleView().setText(getString(R.string.debug_json_view));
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
    }

    @Override
    public void loadData() {
        if (getIntent() == null)
            return;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonStr = bundle.getString("jsonStr");
            JSONObject jsonObject;
            try {
                // TextUtils.isEmpty treats null and zero-length text alike, so the JSONObject
                // constructor only ever receives non-empty text.
                if (!TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject(jsonStr);
                    jsonViewer.setJson(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
