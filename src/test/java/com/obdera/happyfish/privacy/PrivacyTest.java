/*
 * Robolectric tests of three privacy screens: the policy detail page falling back from the served
 * page to a bundled asset or a saved copy, a policy page taking its URL from an extra, and the
 * settings list's error, retry and offline states. Connectivity is switched by network. The
 * settings checks lay the list out before searching for exact visible text. Within each test the
 * steps must run in order, because later steps read the network state and files that earlier steps
 * leave behind.
 */
package com.obdera.happyfish.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.PrivacyPolicyH5DetailActivity;
import com.obdera.happyfish.app.view.PrivacyPolicyWebViewActivity;
import com.obdera.happyfish.common.file.LocalFileUtils;
import com.obdera.happyfish.privacy.view.PrivacySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends AppTest {

    @Test
    public void thePolicyLoadsOnlineAndOfflineShowsTheSavedCopyOrTheBundledPage() throws Exception {
        PrivacyPolicyH5DetailActivity online = Robolectric.buildActivity(PrivacyPolicyH5DetailActivity.class).setup().get();
        WebView view = online.findViewById(R.id.webview);
        String page = server.url() + "/OtherItem/appPrivacy/agreement_leyu.shtml";
        // Loading is asynchronous, so the test waits for the WebView's last loaded URL to become
        // the served policy page.
        waitUntil(() -> page.equals(shadowOf(view).getLastLoadedUrl()));
        // Reports full progress through the captured WebChromeClient, as a finished real page
        // would.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);

        // With no network and no saved file yet, a fresh activity must fall back to the bundled
        // asset.
        network(false);
        PrivacyPolicyH5DetailActivity offline = Robolectric.buildActivity(PrivacyPolicyH5DetailActivity.class).setup().get();
        assertEquals("file:///android_asset/acc74/privacy_local.htm",
                shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
        String saved = LocalFileUtils.getFilePath("privacy.mht");
        try (FileWriter writer = new FileWriter(saved)) {
            writer.write("saved policy");
        }
        PrivacyPolicyH5DetailActivity savedCopy = Robolectric.buildActivity(PrivacyPolicyH5DetailActivity.class).setup().get();
        assertEquals("file:///" + saved, shadowOf((WebView) savedCopy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPolicyPageShowsItsUrlExtra() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty URL is rejected with a toast, and no activity is started.
        PrivacyPolicyWebViewActivity.start(app, "");
        assertEquals("链接地址错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent intent = new Intent(app, PrivacyPolicyWebViewActivity.class)
                .putExtra("url", "http://www.policy-site.example/OtherItem/appPrivacy/phone.shtml");
        PrivacyPolicyWebViewActivity page = Robolectric.buildActivity(PrivacyPolicyWebViewActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.webview);
        assertEquals(server.url() + "/OtherItem/appPrivacy/phone.shtml", shadowOf(view).getLastLoadedUrl());
        // Finishing the page through the captured WebViewClient is what puts the WebView's title
        // into the bar.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(view.getTitle(), ((TextView) page.findViewById(R.id.bar_title)).getText().toString());
    }

    @Test
    public void privacySettingsListTheRulesOfflineFromTheCacheAndRetryReloads() throws Exception {
        network(false);
        PrivacySettingActivity first = Robolectric.buildActivity(PrivacySettingActivity.class).setup().visible().get();
        assertEquals("隐私设置", ((TextView) first.findViewById(R.id.bar_title)).getText().toString());
        assertTrue(shown(first, "接口调用错误"));

        network(true);
        // Retry is pressed only after the network is back, so the reload can succeed.
        retryButton(first.getWindow().getDecorView()).performClick();
        waitUntil(() -> shown(first, "读取设备信息"));
        assertTrue(shown(first, "存储权限"));
        assertTrue(shown(first, "用于缓存课程和下载讲义"));
        assertFalse(shown(first, "接口调用错误"));

        network(false);
        // This offline activity can only list the rules and policy link from what the successful
        // load above left behind.
        PrivacySettingActivity cached = Robolectric.buildActivity(PrivacySettingActivity.class).setup().visible().get();
        waitUntil(() -> shown(cached, "读写存储"));
        assertTrue(shown(cached, "http://www.policy-site.example/OtherItem/appPrivacy/phone.shtml"));
    }

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up installs a connected Wi-Fi NetworkInfo, and down clears the active network to null.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether a visible view of the page shows this text. */
    private static boolean shown(PrivacySettingActivity page, String text) {
        RecyclerView list = page.findViewById(R.id.recycle_view);
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows into child views,
        // which the search would otherwise miss.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return find(page.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // A hidden view ends the search at once, so its whole subtree is skipped. The first
        // TextView found, depth-first, whose text is exactly equal is returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View retryButton(View view) {
        return find(view, RuntimeEnvironment.getApplication().getString(R.string.press_retry));
    }
}
