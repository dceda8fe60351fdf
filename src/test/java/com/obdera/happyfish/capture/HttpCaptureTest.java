/*
 * Tests the HTTP capture screens: the home screen, the live list of captured requests and its
 * search, a record's detail and JSON tree views, clearing the store, and the floating window
 * behind the overlay permission. Before each test, the setup waits for the app's own calls on the
 * shared OkHttp dispatcher to finish, clears CaptureStore and sends one gateway request, so every
 * test starts with exactly that record. sendUpdateCheck adds a second record. Screens are opened
 * through next, which builds each activity from the intent the previous step started, and rows
 * reads the rows the RecyclerView has laid out.
 */
package com.obdera.happyfish.capture;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.activity.HttpCaptureDetailActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureHomeActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureJsonActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureListActivity;
import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.util.DebugSwitch;
import com.obdera.accmobile.httpcapture.util.PermissionUtils;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.dlnet.doorman.DoormanRequest;
import com.obdera.dlupdate.UpdateChecker;
import com.obdera.dlupdate.UpdateListener;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpCaptureTest extends AppTest {

    /**
     * The URLs that the captured gateway and update-check records are expected to show in the list
     * and detail screens.
     */
    private static final String DOORMAN = "http://gateway.example/doorman/op";
    private static final String UPDATE = "http://manage.mobile.example/app/update/check";

    private Application app;

    /** Lets the app's own start-up requests land, then empties the store and sends one gateway request. */
    @Before
    public void oneGatewayRequest() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Dispatcher calls = BaseNetApplication.getOkHttpClient().dispatcher();
        // Waiting until no call is running or queued keeps late start-up requests from being
        // captured after the clear and adding extra records.
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        CaptureStore.getInstance().clear();
        new DoormanRequest().request();
        // Capture completes off the test's thread, so the store is polled until the single record
        // is in it.
        waitUntil(() -> CaptureStore.getInstance().records.size() == 1);
    }

    @Test
    public void theListShowsCapturesLiveAndSearches() throws Exception {
        HttpCaptureListActivity list = openList();
        // The list is expected to pick up new records while it is open, with the newest row first,
        // as the next check shows.
        waitUntil(() -> rows(list).equals(Arrays.asList("POST " + DOORMAN)));

        sendUpdateCheck();
        waitUntil(() -> rows(list).equals(Arrays.asList("POST " + UPDATE, "POST " + DOORMAN)));

        // The query in capitals still finds the lowercase URL, so the search is expected to ignore
        // case.
        search(list, "UPDATE");
        waitUntil(() -> rows(list).equals(Arrays.asList("POST " + UPDATE)));
    }

    @Test
    public void aRowOpensItsDetailAndTheResponseOpensAsATree() throws Exception {
        HttpCaptureListActivity list = openList();
        waitUntil(() -> rows(list).size() == 1);
        ((RecyclerView) list.findViewById(R.id.debugRecyclerView)).getChildAt(0).performClick();
        // Tapping the only row starts the detail activity for that record.
        HttpCaptureDetailActivity detail = next(HttpCaptureDetailActivity.class);
        assertEquals(DOORMAN, text(detail, R.id.tv_url));
        String request = text(detail, R.id.requestJson);
        // The request body is shown form-encoded, with the plus and slash of the action
        // percent-escaped.
        assertTrue(request, request.startsWith("api=yu100&action=%2B%2Fdoorman%2FgetConfig&params="));
        String response = text(detail, R.id.responseJson);
        // The response is expected to be pretty-printed with one-space indentation.
        assertTrue(response, response.startsWith("{\n \"success\": true,\n"));

        detail.findViewById(R.id.responseJson).performClick();
        HttpCaptureJsonActivity json = next(HttpCaptureJsonActivity.class);
        // The JSON view is flattened to its text lines in child order, so the opening and closing
        // braces come first and last.
        List<String> tree = texts(json.findViewById(R.id.jsonView));
        assertEquals("{", tree.get(0));
        assertTrue(tree.toString(), tree.contains("\"success\": true,"));
        assertEquals("}", tree.get(tree.size() - 1));
    }

    @Test
    public void cleanEmptiesTheStoreAndTheList() throws Exception {
        HttpCaptureHomeActivity home = openHome();
        home.findViewById(R.id.tv_debug_requests).performClick();
        HttpCaptureListActivity list = next(HttpCaptureListActivity.class);
        waitUntil(() -> rows(list).size() == 1);

        home.findViewById(R.id.tv_debug_clean).performClick();
        // The clean action is expected to confirm with a toast and to empty the store at once, not
        // later.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CaptureStore.getInstance().records.isEmpty());
        home.findViewById(R.id.tv_debug_requests).performClick();
        // A freshly opened list must start empty rather than show the rows the earlier list held.
        HttpCaptureListActivity again = next(HttpCaptureListActivity.class);
        waitUntil(() -> rows(again).isEmpty());
    }

    @Test
    public void theFloatingWindowNeedsOverlayPermissionAndFollowsTheSwitch() throws Exception {
        // Without overlay permission, ticking the switch should leave it unchecked, keep
        // DebugSwitch off, request the overlay permission with its request code and add no window.
        ShadowSettings.setCanDrawOverlays(false);
        HttpCaptureHomeActivity home = openHome();
        CheckBox enter = home.findViewById(R.id.cb_debug_enter);
        enter.performClick();
        assertFalse(enter.isChecked());
        assertFalse(DebugSwitch.isEnabled());
        assertEquals(PermissionUtils.OVERLAY_REQUEST_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(floatViews().isEmpty());

        // Once drawing over other apps is allowed, the same tick turns the switch on and adds
        // exactly one floating label.
        ShadowSettings.setCanDrawOverlays(true);
        home = openHome();
        enter = home.findViewById(R.id.cb_debug_enter);
        enter.performClick();
        assertTrue(DebugSwitch.isEnabled());
        assertEquals(Arrays.asList("HTTP抓包"), floatViews());
        // reopened with the switch on: still one floating view, which switching off removes
        enter = openHome().findViewById(R.id.cb_debug_enter);
        assertEquals(Arrays.asList("HTTP抓包"), floatViews());
        enter.performClick();
        assertFalse(DebugSwitch.isEnabled());
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void searchMatchesUrlsFirstAndMethodsOnlyWhenNoUrlMatches() throws Exception {
        sendUpdateCheck();
        HttpCaptureListActivity list = openList();
        // "op" is in the gateway's URL and in both methods: the URL match alone counts.
        search(list, "op");
        waitUntil(() -> rows(list).equals(Arrays.asList("POST " + DOORMAN)));
        // no URL holds "post": the method pass finds both.
        search(list, "post");
        waitUntil(() -> rows(list).size() == 2);
        search(list, "nothing");
        waitUntil(() -> rows(list).isEmpty());
        // An empty query shows every record again.
        search(list, "");
        waitUntil(() -> rows(list).size() == 2);
    }

    private HttpCaptureHomeActivity openHome() throws Exception {
        // Started from the application rather than from an activity; next then picks up the intent
        // the application recorded.
        HttpCaptureHomeActivity.start(app);
        return next(HttpCaptureHomeActivity.class);
    }

    private HttpCaptureListActivity openList() throws Exception {
        openHome().findViewById(R.id.tv_debug_requests).performClick();
        return next(HttpCaptureListActivity.class);
    }

    private void sendUpdateCheck() throws Exception {
        // The listener ignores the outcome, because only the captured request matters here.
        new UpdateChecker(app, "home").check(new UpdateListener() {
            @Override
            public void onNeedUpdate() {
            }

            @Override
            public void onNoNeedUpdate() {
            }
        });
        // Polls until the update check's request is captured as the second record.
        waitUntil(() -> CaptureStore.getInstance().records.size() == 2);
    }

    private static void search(HttpCaptureListActivity list, String text) {
        ((EditText) list.findViewById(R.id.debug_search_edit)).setText(text);
        // The query only takes effect when the search button is pressed after the text is set.
        list.findViewById(R.id.debug_search_button).performClick();
    }

    /** "METHOD URL" of each row the list shows. */
    private static List<String> rows(HttpCaptureListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.debugRecyclerView);
        List<String> rows = new ArrayList<>();
        // Reads only the children the RecyclerView has laid out, which covers every record while
        // the list fits on the configured screen.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.debug_item_method)).getText() + " "
                    + ((TextView) row.findViewById(R.id.debug_item_url)).getText());
        }
        return rows;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects TextView texts depth first, in child order; other views that are not ViewGroups
        // add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the bare labels among the windows, as the floating view is (activities add decor views). */
    private List<String> floatViews() {
        // Robolectric's shadow of the window manager lists every view added to it, including one
        // added through the application context.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<String> texts = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
