/*
 * Exercises chapter practice, past papers, the practical and paperless web pages, mastery search
 * and the image viewer under Robolectric. These tests run against the StubServer held in server
 * and the request log in CaptureStore. Failure is produced two ways: setOnline changes only what
 * ConnectivityManager reports, while serverReachable or stopping the server makes requests fail.
 * requests counts captured URLs that contain a path, so tests compare counts before and after an
 * action to show whether a load hit the network. started takes the next launched Intent and checks
 * its class, while chapters and web build the two most used screens for subject 901.
 */
package com.obdera.happyfish.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.model.CaptureRecord;
import com.obdera.core.json.JsonUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.db.store.PaperRecordStore;
import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.happyfish.newexam.entity.GraspAdvanceBean;
import com.obdera.happyfish.newexam.ui.ChapterExpandListActivity;
import com.obdera.happyfish.newexam.ui.GraspSeekDetailsActivity;
import com.obdera.happyfish.newexam.ui.OverYearPaperActivity;
import com.obdera.happyfish.newexam.ui.PaperLessAndPracticalActivity;
import com.obdera.happyfish.newexam.ui.ShowImageActivity;
import com.obdera.happyfish.newexam.widget.FreshableExpandListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubserver.StubServer;

import static com.obdera.happyfish.exam.ExamHomeTest.find;
import static com.obdera.happyfish.exam.ExamHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chapter practice, past papers, practical and paperless tests, mastery search, image view. */
public class ExamScreensTest extends ExamTest {

    @Test
    public void chapterPracticeExpandsChaptersRefreshesAndOpensPointsAndTheUnfinishedOne() throws Exception {
        // Saves a record named 会计等式 with BZ9 among its fields, which the page reads back for its
        // last-done label and its continue button.
        PaperRecordStore.savePaperRecord(null, "50001", "901", "会计等式", "0", "A10001", "BZ9", "", "2");
        ChapterExpandListActivity<?> page = chapters();
        assertEquals("章节练习", ((TextView) page.findViewById(R.id.bar_title)).getText().toString());
        assertEquals("上次:会计等式", ((TextView) page.findViewById(R.id.tv_last_name)).getText().toString());
        FreshableExpandListView list = page.findViewById(R.id.expandListView);
        // unpaid: only the free chapter
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // Flat position 2 expands the chapter, and once its points load, position 3 is the row
        // just below it, 会计要素.
        list.performItemClick(null, 2, 0);
        waitUntil(() -> texts(list).containsAll(Arrays.asList("会计要素", "会计等式")));
        list.performItemClick(null, 3, 0);
        // The point click starts the question screen with the course, chapter and point ids taken
        // from the loaded lists.
        Intent point = started(NewExamDoQuestionActivity.class);
        assertEquals(2, point.getIntExtra("cmd", 0));
        assertEquals("会计要素", point.getStringExtra("title"));
        assertEquals("Q901", point.getStringExtra("courseID"));
        assertEquals("CH1", point.getStringExtra("chapterID"));
        assertEquals("PT11", point.getStringExtra("pointID"));
        // unpaid: the point's isBizCode is not 1
        assertFalse(point.getBooleanExtra("isFree", false));

        // The continue button reuses the saved record: isGoing is set, and bizID and title come
        // from the values stored above.
        page.findViewById(R.id.tv_keep_do).performClick();
        Intent keepDo = started(NewExamDoQuestionActivity.class);
        assertEquals(2, keepDo.getIntExtra("cmd", 0));
        assertTrue(keepDo.getBooleanExtra("isGoing", false));
        assertEquals("BZ9", keepDo.getStringExtra("bizID"));
        assertEquals("会计等式", keepDo.getStringExtra("title"));

        // Counting chapter-list requests before the drag shows that the pull-to-refresh sends
        // exactly one new request.
        int sent = requests("/qbank/getChapterList");
        // A drag from y 10 to y 1000 at x 100, then a release, pulls far enough to start a
        // refresh. The refreshing label shows at once, and the idle label returns once the reply
        // lands.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 1000);
        touch(list, MotionEvent.ACTION_UP, 1000);
        assertTrue(texts(list).contains(page.getString(R.string.newexam_refreshing)));
        waitUntil(() -> requests("/qbank/getChapterList") == sent + 1 && texts(list).contains(page.getString(R.string.newexam_pull_to_refresh)));
    }

    @Test
    public void offlineWithTheCacheLapsedThePointsLoadedOnlineComeFromTheTable() throws Exception {
        // Opening the chapter online loads its points, and the request count taken afterwards is
        // the baseline the offline load must not exceed.
        FreshableExpandListView online = chapters().findViewById(R.id.expandListView);
        online.performItemClick(null, 2, 0);
        waitUntil(() -> texts(online).contains("会计等式"));
        int sent = requests("/qbank/getChapterPoints");

        // an hour later the cache record has lapsed
        RuntimeEnvironment.getApplication().getSharedPreferences("newexam_cache_record", Context.MODE_PRIVATE).edit().clear().commit();
        setOnline(false);
        FreshableExpandListView local = chapters().findViewById(R.id.expandListView);
        local.performItemClick(null, 2, 0);
        waitUntil(() -> texts(local).containsAll(Arrays.asList("会计要素", "会计等式")));
        // An unchanged count shows that the points were shown without a network call.
        assertEquals(sent, requests("/qbank/getChapterPoints"));
    }

    @Test
    public void offlineChapterPracticeShowsTheCachedLists() throws Exception {
        FreshableExpandListView online = chapters().findViewById(R.id.expandListView);
        online.performItemClick(null, 2, 0);
        waitUntil(() -> texts(online).contains("会计等式"));

        // opened online once: with the server out of reach the chapters and points come from the cached replies
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        setOnline(false);
        try {
            FreshableExpandListView cached = chapters().findViewById(R.id.expandListView);
            cached.performItemClick(null, 2, 0);
            waitUntil(() -> texts(cached).containsAll(Arrays.asList("会计要素", "会计等式")));
        } finally {
            server = StubServer.start(port);
        }
    }

    @Test
    public void pastPapersRetryAfterTheErrorAndOpenAPaper() throws Exception {
        // Offline at setup, the page shows its no-data text for past papers together with the
        // retry view.
        setOnline(false);
        OverYearPaperActivity<?> page = Robolectric.buildActivity(OverYearPaperActivity.class, new Intent()
                .putExtra("title", "历年真题").putExtra("eduSubjectID", "901")).setup().get();
        View list = page.findViewById(R.id.weakness_LRecyclerView);
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.newexam_no_data_for_over_year)));

        setOnline(true);
        // Back online, the retry button reloads the list, and the error view then hides.
        page.findViewById(2018).performClick();
        waitUntil(() -> find(list, "2023年初级会计实务真题") != null);
        // unpaid: the paid paper is not listed
        assertNull(find(list, "2024年初级会计实务真题"));
        // isShown also checks ancestors, so this holds at whichever level the error view is
        // hidden.
        assertFalse(((View) page.findViewById(2018).getParent()).isShown());

        find(list, "2023年初级会计实务真题").performClick();
        Intent paper = started(NewExamDoQuestionActivity.class);
        // The paper click forwards the paper's view id and the subject id 901 from the page's
        // Intent.
        assertEquals(24, paper.getIntExtra("cmd", 0));
        assertEquals("PV2023", paper.getStringExtra("paperViewID"));
        assertEquals("901", paper.getStringExtra("eduSubjectID"));
    }

    @Test
    public void thePracticalPageOpensACentrePaperAndThePaperlessOneClosesItselfOrAsksOnBack() throws Exception {
        // a failed request's retry asks again
        serverReachable(false);
        PaperLessAndPracticalActivity<?> failed = web("A10006");
        View retry = failed.findViewById(2018);
        // The failure arrives after setup(), so the retry button has to be awaited.
        waitUntil(retry::isShown);
        serverReachable(true);
        retry.performClick();
        WebView failedView = failed.findViewById(R.id.question_web_webview);
        // A loaded URL together with a hidden retry button shows that the retry asked again and
        // got through.
        waitUntil(() -> shadowOf(failedView).getLastLoadedUrl() != null && !retry.isShown());

        PaperLessAndPracticalActivity<?> practical = web("A10006");
        WebView view = practical.findViewById(R.id.question_web_webview);
        assertEquals("全真模拟", ((TextView) practical.findViewById(R.id.bar_title)).getText().toString());
        waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // The practical page loads practical.html from the server, with the subject and isTry=1 in
        // the query.
        assertEquals(server.url() + "/qbank/practical.html?eduSubjectID=901&isTry=1", url);
        // the page's link hands its paper to JavaScriptInterface.gotoQzmnDetail (Robolectric runs no script)
        String html = get(url);
        // Cuts out the argument of the first gotoQzmnDetail call. 16 is the length of
        // gotoQzmnDetail(' and the first ') closes the argument. &quot; is turned back into quotes
        // so the argument parses as JSON.
        String json = html.substring(html.indexOf("gotoQzmnDetail('") + 16, html.indexOf("')")).replace("&quot;", "\"");
        Object bridge = shadowOf(view).getJavascriptInterface("JavaScriptInterface");
        // getMethod finds only public methods, and setAccessible is still needed when the bridge
        // class itself is not public.
        Method gotoDetail = bridge.getClass().getMethod("gotoQzmnDetail", String.class);
        gotoDetail.setAccessible(true);
        gotoDetail.invoke(bridge, json);
        Intent paper = started(NewExamDoQuestionActivity.class);
        // The bridge starts the question screen with the paper, centre, course and subject ids
        // from the JSON and the page.
        assertEquals(21, paper.getIntExtra("cmd", 0));
        assertEquals("PVM1", paper.getStringExtra("paperViewID"));
        assertEquals("CT1", paper.getStringExtra("centerID"));
        assertEquals("Q901", paper.getStringExtra("courseID"));
        assertEquals("901", paper.getStringExtra("eduSubjectID"));

        PaperLessAndPracticalActivity<?> paperless = web("A10008");
        WebView paperlessView = paperless.findViewById(R.id.question_web_webview);
        // The paperless page has no title bar.
        assertNull(paperless.findViewById(R.id.bar_title));
        waitUntil(() -> shadowOf(paperlessView).getLastLoadedUrl() != null);
        // Back is sent as a down/up pair, and instead of finishing, the page asks for
        // confirmation.
        paperless.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        paperless.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确认退出机考系统？", shadowOf(ask).getMessage().toString());
        assertFalse(paperless.isFinishing());
        // The negative button dismisses the question and keeps the page open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(paperless.isFinishing());
        // The page's own exam.close() bridge method finishes the activity without asking.
        Object exam = shadowOf(paperlessView).getJavascriptInterface("exam");
        Method close = exam.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(exam);
        assertTrue(paperless.isFinishing());
    }

    @Test
    public void masterySearchFiltersThePointsByTheKeywordAndSavesIt() throws Exception {
        // Four points are spread over three lists, and only the three whose names contain 会计 match
        // the first search.
        GraspAdvanceBean points = JsonUtil.getInstance().parse(GraspAdvanceBean.class, "{"
                + "\"basicMaterList\":[{\"pointID\":\"PT11\",\"pointName\":\"会计要素\",\"mastery\":\"80%\",\"pointLevel\":\"1\"},"
                + "{\"pointID\":\"PT31\",\"pointName\":\"法律关系\",\"mastery\":\"40%\",\"pointLevel\":\"1\"}],"
                + "\"skillMaterList\":[{\"pointID\":\"PT12\",\"pointName\":\"会计等式\",\"mastery\":\"60%\",\"pointLevel\":\"2\"}],"
                + "\"notMaterList\":[{\"pointID\":\"PT21\",\"pointName\":\"货币资金会计\",\"mastery\":\"0%\",\"pointLevel\":\"1\"}]}");
        GraspSeekDetailsActivity page = Robolectric.buildActivity(GraspSeekDetailsActivity.class, new Intent()
                .putExtra("GraspAdvanceBean", points).putExtra("searchText", "会计")).setup().get();
        View results = page.findViewById(R.id.newexam_grasp_recyclerView);
        View empty = page.findViewById(R.id.grasp_seek_error_relative);
        // Six texts means a name and a mastery value for each of the three matches.
        waitUntil(() -> texts(results).size() == 6);
        // basic, then skill, then not mastered
        assertEquals(Arrays.asList("会计要素", "80%", "会计等式", "60%", "货币资金会计", "0%"), texts(results));
        assertEquals(View.GONE, empty.getVisibility());

        search(page, "法律");
        waitUntil(() -> texts(results).equals(Arrays.asList("法律关系", "40%")));
        search(page, "税法");
        // No point name contains 税法, so the empty view shows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        // one Backspace press deletes one character
        EditText input = page.findViewById(R.id.newexam_grasp_et_search_words);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("税", input.getText().toString());
        // blank input is refused, the list and the history stay
        search(page, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The history under search_50001 holds the newest search first, one per line. It holds
        // neither the blank search nor the keyword that came in the Intent.
        assertEquals("税法\n法律", RuntimeEnvironment.getApplication()
                .getSharedPreferences("newexam_history", Context.MODE_PRIVATE).getString("search_50001", null));
    }

    @Test
    public void theImageViewShowsTheHtmlZoomsAndCloses() throws Exception {
        // The page passes the HTML unchanged to loadDataWithBaseURL as text/html.
        String html = "<p><img src=\"http://img.example/exam/q1.png\"/></p>";
        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class, new Intent().putExtra("content", html))
                .setup().get();
        WebView view = page.findViewById(R.id.show_image_wv);
        assertEquals(html, shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(view).getLastLoadDataWithBaseURL().mimeType);
        // Zooming in and out must not close the page, and only the close button finishes it.
        page.findViewById(R.id.enlarge_image_btn).performClick();
        page.findViewById(R.id.narrow_image_btn).performClick();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.close_image_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unpaidUsersAskForTheTrialSet() throws Exception {
        // Clearing the log first lets an exact count of 1 mean that each screen asked once.
        CaptureStore.getInstance().clear();
        chapters();
        Robolectric.buildActivity(OverYearPaperActivity.class, new Intent().putExtra("eduSubjectID", "901")).setup();
        web("A10008");
        // Only the two later requests are awaited, since chapters() already waited for the chapter
        // list.
        waitUntil(() -> requests("/qbank/getOverYearList") == 1 && requests("/qbank/getPaperLessUrl") == 1);
        for (CaptureRecord record : CaptureStore.getInstance().records) {
            if (record.getUrl().contains("/qbank/")) {
                // Every /qbank/ request body, from any screen, must carry isTry=1, and the URL and
                // body form the failure message.
                assertTrue(record.getUrl() + " " + record.getRequestBody(), record.getRequestBody().contains("isTry=1"));
            }
        }
    }

    /**
     * Builds chapter practice for subject 901 and returns only once the first chapter's row
     * exists, so callers can click flat positions at once.
     */
    private static ChapterExpandListActivity<?> chapters() throws Exception {
        ChapterExpandListActivity<?> page = Robolectric.buildActivity(ChapterExpandListActivity.class, new Intent()
                .putExtra("title", "章节练习").putExtra("eduSubjectID", "901")).setup().get();
        FreshableExpandListView list = page.findViewById(R.id.expandListView);
        waitUntil(() -> find(list, "第一章 会计概述") != null);
        return page;
    }

    /**
     * Builds the web page for a from code and subject 901 without waiting, so callers await the
     * loaded URL themselves.
     */
    private static PaperLessAndPracticalActivity<?> web(String from) {
        return Robolectric.buildActivity(PaperLessAndPracticalActivity.class, new Intent()
                .putExtra("from", from).putExtra("eduSubjectID", "901")).setup().get();
    }

    /**
     * Only the ENTER down event is sent, so the page has to search and save on the down event
     * alone.
     */
    private static void search(GraspSeekDetailsActivity page, String keyword) {
        EditText input = page.findViewById(R.id.newexam_grasp_et_search_words);
        input.setText(keyword);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Each call takes one launch off the shadow application's queue of started Intents and checks
     * its target class by name.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each call builds a new MotionEvent at x 100 and the given y, stamped with the current uptime
     * as both down time and event time.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /**
     * Changes only what ConnectivityManager reports for the active Wi-Fi network, and the stub
     * server stays reachable throughout.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Counts captured records whose URL contains the path anywhere in it.
     */
    private static int requests(String path) {
        int n = 0;
        for (CaptureRecord record : CaptureStore.getInstance().records) {
            if (record.getUrl().contains(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Fetches the page straight from the server as UTF-8, outside the WebView.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, and the loop also stops on 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
