/*
 * Shows a web page whose URL comes from the server, in one of two modes chosen by the "from"
 * extra. With "A10006" the activity keeps a title bar, uses ApiType.PRACTICAL, and exposes a
 * JsBridge whose gotoQzmnDetail opens a paper through PaperLauncher. With "A10008" it uses
 * ApiType.PAPER_LESS and has no title bar; it exposes an "exam" object whose close() finishes the
 * activity, and Back asks for confirmation first. loadData calls requestContent, which sends one
 * request built from fromType and subjectId and loads the URL of the first result. Failures go to
 * showNoData, whose retry clears request so requestContent can send again.
 */
package com.obdera.happyfish.newexam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.core.util.log.Logger;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.ui.X5WebView;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.base.BaseExamWebActivity;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.CommonWebBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.widget.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无纸化、实务技能界面 会有两种不同的类型
 * 1.A10006 实务技能 2.A10008 无纸化
 */
public class PaperLessAndPracticalActivity<S> extends BaseExamWebActivity {
    private X5WebView webView;
    //当前页面的请求
    private ExamRequest<S> request;
    /**
     * Set by resolveRequestType; a fromType matching neither case leaves the previous value, null
     * at first.
     */
    private ApiType requestType;
    //从哪里来的
    private String fromType;
    private String subjectId;
    //请求参数
    private String bizCode;
    //用于webview桥接
    public JsBridge webBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that fromType is already set if the base
        // onCreate calls createTitleBar or initViews.
        fromType = getIntent().getStringExtra("from");
        subjectId = getIntent().getStringExtra("eduSubjectID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_paper_less_and_practical);
    }

    @Override
    protected void initViews() {
        webView = (X5WebView)findViewById(R.id.question_web_webview);
        // JavaScript must be on for the page to call the objects added with
        // addJavascriptInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        // Comparing against the constant means a null fromType goes to the else branch.
        if ("A10006".equals(fromType)) {
            //设置标题
            if (titleBar != null) {
                titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                titleBar.getTitleText().setText("全真模拟");
            }
            //加载JS
            setupJsBridge();
        } else {
            // In the non-A10006 mode, "exam" is added here and added again after the URL loads in
            // requestContent.
            ExamJsInterface examJsInterface = new ExamJsInterface();
            webView.addJavascriptInterface(examJsInterface, "exam");
        }
    }

    @Override
    protected void loadData() {
        requestContent();
    }

    @Override
    public TitleBar createTitleBar() {
        // Any mode other than A10006 gets a null title bar, which is why initViews checks titleBar
        // for null.
        TitleBar bar = null;
        //实务技能用原始标题
        if ("A10006".equals(fromType)) {
            bar = super.createTitleBar();
        }
        return bar;
    }

    private void requestContent() {
        // The request is built and sent once. While request is non-null, later calls do nothing;
        // the no-data view's retry clears it.
        if (request == null) {
            request = new ExamRequest<>(resolveRequestType(fromType), new RequestCallback<S>() {
                @Override
                public void onResult(RequestResult<S> response) {
                    if (!response.isSuccess()) {
                        showNoData();
                        return;
                    }
                    List<S> list = response.getData();
                    if (list != null && list.size() > 0) {
                        // Only the first item is used, and it must be a CommonWebBean or the cast
                        // throws ClassCastException. An empty list shows the no-data view.
                        CommonWebBean itemBean = (CommonWebBean)list.get(0);
                        String url = itemBean.getUrl();
                        if ("A10006".equals(fromType)) {
                            //加载新的URL地址
                            webView.loadUrl(url);
                        } else {
                            //加载URL地址,并增加JS交互
                            webView.loadUrl(url);
                            // The interface is added again after loadUrl, under the same "exam"
                            // name as in initViews.
                            ExamJsInterface examJsInterface = new ExamJsInterface();
                            webView.addJavascriptInterface(examJsInterface, "exam");
                        }
                    } else {
                        showNoData();
                    }
                }
            });
            // bizCode mirrors fromType: "A10008" sends bizCode "A10008" to ApiType.PAPER_LESS, and
            // "A10006" sends "A10006" to ApiType.PRACTICAL.
            request.getParams().addParam("bizCode", resolveBizCode(fromType));
            request.getParams().addParam("eduSubjectID", subjectId);
            request.getParams().addParam("typeID", "1");
            // isTry "1" marks the request as a trial for accounts that are not VIP.
            if (!AccountManager.isVip()) {
                request.getParams().addParam("isTry", "1");//是否试用
            }
            request.send();
        }
    }

    /**
     * 解析从哪里进来的请求 1.获取实务技能URL 2.获取无纸化URL
     */
    public ApiType resolveRequestType(String fromType) {
        // Any other value leaves requestType unchanged.
        switch (fromType) {
            case "A10006":
                requestType = ApiType.PRACTICAL;
                break;
            case "A10008":
                requestType = ApiType.PAPER_LESS;
                break;
        }
        return requestType;
    }

    /**
     * 根据页面来源不同，后台提供的bizCode也不同
     */
    public String resolveBizCode(String fromType) {
        // Same mapping as resolveRequestType; an unknown value returns the earlier bizCode.
        switch (fromType) {
            case "A10006":
                bizCode = "A10006";
                break;
            case "A10008":
                bizCode = "A10008";
                break;
        }
        return bizCode;
    }

    public void showNoData() {
        loadingView.hide();
        errorView.show();
        errorView.setText(getString(R.string.no_data));
        errorView.setButtonEnabled(true);
        errorView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.hide();
                // Clearing request lets the null check in requestContent pass, so the retry builds
                // and sends a new request.
                request = null;
                requestContent();
            }
        });
    }

    /**
     * 拦截返回键，对无纸化进行退出确认弹窗
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog is only for A10008, and Back then waits for its answer.
        if (keyCode == KeyEvent.KEYCODE_BACK && "A10008".equals(fromType)) {
            // Only the positive button finishes; the negative button has no listener and just
            // dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("确认退出机考系统？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
        // Other keys, and Back in the A10006 mode, use the default handling.
        return super.onKeyDown(keyCode, event);
    }

    class ExamJsInterface {
        @JavascriptInterface
        public void close() {
            finish();
        }
    }

    private void setupJsBridge() {
        // An anonymous JsBridge subclass adds gotoQzmnDetail, exposed to the page under the name
        // "JavaScriptInterface".
        webBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(String json) {
                Logger.info("HomeExamQuanzhenFragment", json);
                openQuanzhenDetail(json);
            }
        };
        webView.addJavascriptInterface(webBridge, "JavaScriptInterface");
    }

    /**
     * Missing keys become empty strings: {"paperViewID":"p1"} opens paper "p1" with empty centerID
     * and siteCourseID. Malformed JSON is caught and printed, and no paper is opened.
     */
    private void openQuanzhenDetail(String json) {
        try {
            JSONObject rawData = new JSONObject(json);
            //试卷id
            String paperViewID = rawData.optString("paperViewID", "");
            //中心ID
            String centerID = rawData.optString("centerID", "");
            //站点课程id
            String siteCourseID = rawData.optString("siteCourseID", "");
            // The paper opens under subjectId from the intent, not under any subject value in the
            // JSON.
            PaperLauncher.openCenterPaper(this, subjectId, centerID, siteCourseID, paperViewID, 21, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
