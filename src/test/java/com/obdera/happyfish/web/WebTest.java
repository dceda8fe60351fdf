package com.obdera.happyfish.web;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.bridge.UrlParser;
import com.obdera.dlwebveiw.webview.database.WebDbOpenHelper;
import com.obdera.dlwebveiw.webview.ui.X5WebView;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.happyfish.common.view.widget.TBSFileView;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.study.view.LectureOpenActivity;
import com.obdera.share.ShareEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {

    @Test
    public void aPageLoadsWithTheGivenTitleOrItsOwnAndTheProgressBarFollows() throws Exception {
        CommonWebActivity web = openAgreement();
        X5WebView view = webView(web);
        assertEquals(server.url() + "/xieyi/ydkt.shtml", shadowOf(view).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // A title received from the page must not replace the title the screen was opened with, so
        // the bar keeps the given one.
        chrome.onReceivedTitle(view, "另一个标题");
        assertEquals("使用协议", title(web));

        ProgressBar bar = web.findViewById(R.id.base_web_progressBar);
        // The bar is expected to show while loading with the reported value and to hide once
        // progress reaches 100.
        chrome.onProgressChanged(view, 30);
        assertTrue(bar.isShown());
        assertEquals(30, bar.getProgress());
        chrome.onProgressChanged(view, 100);
        assertFalse(bar.isShown());

        // a page opened without a title shows the page's own
        CommonWebActivity.start(web, "http://www.portal.example/activity/spring.html", null);
        CommonWebActivity page = next(CommonWebActivity.class);
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        // With a null title the bar is expected to show the served page's own <title>, so the test
        // fetches that page and feeds its title to the client as the web view would.
        shadowOf(webView(page)).getWebChromeClient().onReceivedTitle(webView(page), pageTitle(url));
        assertEquals("春季开班", title(page));
    }

    @Test
    public void linksGoToTheDialerTheInterceptTargetThePayStandInOrLoadInPlace() throws Exception {
        SQLiteDatabase db = interceptTable();
        intercept(db, "http://www.portal.example/activity/open-day.html", "http://m.alpha.example/course/");
        CommonWebActivity web = openAgreement();
        X5WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        CookieManager.getInstance().setCookie("m.alpha.example", "SelCourse=C101");

        // Returning true means the web view does not load the link itself; the tel: link must
        // instead start an ACTION_VIEW intent carrying the same number.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4006001001"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4006001001", dial.getDataString());
        // Dialing is also expected to blank three cookies on m.alpha.example, among them the
        // SelCourse value set just before.
        assertEquals("SelCourse=; buy_book_list=; select_course_list=",
                CookieManager.getInstance().getCookie("m.alpha.example"));

        // The seeded row's pattern starts with http while this link uses https, so the match is
        // expected to hold across schemes and open the row's target in a new web screen.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://m.alpha.example/course/list.html"));
        CommonWebActivity target = next(CommonWebActivity.class);
        assertEquals(server.url() + "/activity/open-day.html", shadowOf(webView(target)).getLastLoadedUrl());

        AtomicBoolean payFailed = new AtomicBoolean();
        view.getPayWebViewClient().setPaymentListener(() -> payFailed.set(true));
        // An Alipay H5 link is expected to report a cancelled payment to the listener and show a
        // toast; both happen asynchronously, hence the wait before the toast text is compared.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://mclient.alipay.com/h5Continue.htm?h5_route_token=T1"));
        waitUntil(() -> payFailed.get() && ShadowToast.getLatestToast() != null);
        assertEquals("\u60a8\u5df2\u7ecf\u53d6\u6d88\u652f\u4ed8", ShadowToast.getTextOfLatestToast());

        // A link matching no row and no special case loads in the same view, with its origin
        // swapped as in every load here.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.portal.example/activity/exam-guide.html"));
        assertEquals(server.url() + "/activity/exam-guide.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void thePageCallsIntoTheApp() throws Exception {
        CommonWebActivity web = openAgreement();
        X5WebView view = webView(web);
        // The page's script reaches the app through the object registered under the name
        // JavaScriptInterface.
        JsBridge bridge = (JsBridge) shadowOf(view).getJavascriptInterface("JavaScriptInterface");
        bridge.reloadCurrentPage();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // While history allows going back, gobackParentPage must step back in the page rather than
        // close the screen.
        shadowOf(view).setCanGoBack(true);
        bridge.gobackParentPage();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // the share call is reported; QQ's answer comes back through the activity result
        bridge.share("{\"title\":\"春季开班\"}");
        bridge.mobile_RemotePlay("CW101");
        assertTrue(logged("share [{\"title\":\"春季开班\"}]"));
        assertTrue(logged("mobile_RemotePlay [CW101]"));
        // The listener is registered only around the result delivery and unregistered straight
        // after, because the default EventBus is shared and a lingering subscriber would also
        // catch events from later tests.
        ShareListener listener = new ShareListener();
        EventBus.getDefault().register(listener);
        shadowOf(web).callOnActivityResult(10100, 10103, new Intent().putExtra("ret", 0));
        EventBus.getDefault().unregister(listener);
        assertNotNull(listener.event);

        shadowOf(view).setCanGoBack(false);
        // With no history left, gobackParentPage must finish the screen; a second screen is opened
        // because the first one is already finishing.
        bridge.gobackParentPage();
        assertTrue(web.isFinishing());
        CommonWebActivity other = openAgreement();
        ((JsBridge) shadowOf(webView(other)).getJavascriptInterface("JavaScriptInterface")).closeCurrentPage();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aLectureFileShowsAndAMissingOrUnreadableOneShowsItsError() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File pdf = new File(dir, "lecture1.pdf");
        try (FileWriter writer = new FileWriter(pdf)) {
            // Only the PDF header is written; the screen is expected to show no error for it.
            writer.write("%PDF-1.4");
        }
        LectureOpenActivity lecture = lecture("第一章讲义", pdf.getPath());
        assertEquals("第一章讲义", ((TextView) lecture.findViewById(R.id.bar_title)).getText().toString());
        assertNull(errorText(lecture.findViewById(R.id.tbsFileView)));
        assertFalse(lecture.isFinishing());

        File odd = new File(dir, "lecture2.xyz");
        odd.createNewFile();
        // An empty title falls back to the default title, and a file of an unknown type shows the
        // error text inside the file view while the screen stays open.
        LectureOpenActivity unreadable = lecture("", odd.getPath());
        assertEquals("讲义", ((TextView) unreadable.findViewById(R.id.bar_title)).getText().toString());
        assertEquals("文件无法读取", errorText(unreadable.findViewById(R.id.tbsFileView)));

        // A missing file and a null path each give their own toast and close the screen at once.
        LectureOpenActivity missing = lecture("第二章讲义", new File(dir, "none.pdf").getPath());
        assertEquals("文件无法读取", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
        LectureOpenActivity noPath = lecture("第二章讲义", null);
        assertEquals("文件路径错误", ShadowToast.getTextOfLatestToast());
        assertTrue(noPath.isFinishing());
    }

    @Test
    public void linkRoutingOrderForumIdsAndTheTitleCut() throws Exception {
        // forum-12-34 carries two numbers and the forum id is the second, 34; the topic id is read
        // from topic-5.html, and a dash in the query string does not disturb it.
        assertEquals("34", UrlParser.getForumId("http://m.beta.example/bbs/forum-12-34/topic-5.html"));
        assertEquals("5", UrlParser.getTopicId("http://m.beta.example/bbs/forum-12-34/topic-5.html"));
        assertEquals("5", UrlParser.getTopicId("http://m.beta.example/bbs/forum-12-34/topic-5.html?from=a-b"));
        // Without the .html ending no topic id is found, and forum-12 with one number gives no
        // forum id; both come back as the empty string, not null.
        assertEquals("", UrlParser.getTopicId("http://m.beta.example/bbs/forum-12-34/topic-5"));
        assertEquals("", UrlParser.getForumId("http://m.beta.example/bbs/forum-12/topic-5.html"));

        SQLiteDatabase db = interceptTable();
        intercept(db, "http://www.portal.example/activity/open-day.html", "m.beta.example/bbs/");
        intercept(db, "http://www.portal.example/activity/exam-guide.html", "https://mclient.alipay.com/");
        // This row's target is the word shopCart rather than a URL; it is expected to leave the
        // matching cart link loading in place.
        intercept(db, "shopCart", "m.gamma.example/cart/");
        CommonWebActivity web = openAgreement();
        X5WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // a forum post wins over the table
        assertTrue(client.shouldOverrideUrlLoading(view, "http://m.beta.example/bbs/forum-12-34/topic-5.html"));
        CommonWebActivity post = next(CommonWebActivity.class);
        // The post screen's fixed title is compared as escapes, so the source stays readable on
        // any encoding.
        assertEquals("\u5e16\u5b50\u8be6\u60c5", title(post));
        assertEquals(server.url() + "/bbs/forum-12-34/topic-5.html", shadowOf(webView(post)).getLastLoadedUrl());
        // the table wins over paying
        assertTrue(client.shouldOverrideUrlLoading(view, "https://mclient.alipay.com/h5Continue.htm?h5_route_token=T2"));
        CommonWebActivity target = next(CommonWebActivity.class);
        assertEquals(server.url() + "/activity/exam-guide.html", shadowOf(webView(target)).getLastLoadedUrl());
        // a cart match still loads in place; other schemes go nowhere
        assertTrue(client.shouldOverrideUrlLoading(view, "http://m.gamma.example/cart/index.html"));
        assertEquals(server.url() + "/cart/index.html", shadowOf(view).getLastLoadedUrl());
        // An ftp link is still consumed (true) but does nothing: the last loaded URL stays the
        // same, and no activity or toast follows.
        assertTrue(client.shouldOverrideUrlLoading(view, "ftp://files.example/a.pdf"));
        assertEquals(server.url() + "/cart/index.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // titles over 16 characters are cut to 16
        WebChromeClient chrome = shadowOf(webView(target)).getWebChromeClient();
        chrome.onReceivedTitle(webView(target), "一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四五六", title(target));
        // A 17-character title keeps its first 16 characters, and a null title leaves the bar
        // empty.
        chrome.onReceivedTitle(webView(target), "一二三四五六七八九十一二三四五六七");
        assertEquals("一二三四五六七八九十一二三四五六", title(target));
        chrome.onReceivedTitle(webView(target), null);
        assertEquals("", title(target));
    }

    /**
     * Collects the event posted under the JS_SHARE tag; event stays null until one arrives.
     */
    static class ShareListener {
        ShareEvent event;

        @Subscriber(tag = "JS_SHARE")
        void onShare(ShareEvent event) {
            this.event = event;
        }
    }

    /**
     * The agreement screen is the web screen the login screen opens from its info link, so every
     * web test starts from a fully set-up login activity.
     */
    private static CommonWebActivity openAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_info_page).performClick();
        return next(CommonWebActivity.class);
    }

    /**
     * A null path is stored as a null extra, which the screen treats as a path error.
     */
    private static LectureOpenActivity lecture(String title, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureOpenActivity.class)
                .putExtra("title", title).putExtra("file_path", path);
        return Robolectric.buildActivity(LectureOpenActivity.class, intent).setup().get();
    }

    private static X5WebView webView(CommonWebActivity web) {
        return web.findViewById(R.id.x5webview);
    }

    private static String title(CommonWebActivity web) {
        return ((TextView) web.findViewById(R.id.bar_title)).getText().toString();
    }

    /** The title of the page the stand-in server serves at this URL. */
    private static String pageTitle(String url) throws Exception {
        // The \A delimiter makes the Scanner return the whole response as one token; the title
        // must sit on one line, since . does not match line breaks, and a page without one fails
        // the test.
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            Matcher m = Pattern.compile("<title>(.*)</title>").matcher(scanner.next());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /**
     * Clears the shared intercept table so that routing depends only on the rows the calling test
     * adds next.
     */
    private static SQLiteDatabase interceptTable() {
        SQLiteDatabase db = WebDbOpenHelper.getInstance().getWritableDatabase();
        db.delete("intercept_url", null, null);
        return db;
    }

    /**
     * typeUrl holds the link prefix to match, and type holds what the tests expect a match to lead
     * to.
     */
    private static void intercept(SQLiteDatabase db, String type, String typeUrl) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("typeUrl", typeUrl);
        db.insert("intercept_url", null, values);
    }

    /**
     * Needs an exact match of the whole message among the entries logged under the JsBridge tag; a
     * partial message does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JsBridge")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** The error text the file view shows, or null. */
    private static String errorText(TBSFileView fileView) {
        for (int i = 0; i < fileView.getChildCount(); i++) {
            View child = fileView.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
}
