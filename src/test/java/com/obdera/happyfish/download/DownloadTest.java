/*
 * Drives the download service end to end under Robolectric. Each test queues files in the
 * service's static task list, adds a matching entry to the app's download list, and starts the
 * service the way the app does. It then sends commands as local broadcasts and waits on the
 * progress reports the service broadcasts back. The receiver keeps every report in arrival order,
 * and the updates helper filters them by file id and cmd, so ordering checks compare positions in
 * that one list. File status, size and percent are read from the download-list entries, which the
 * centre created in setUp keeps.
 */
package com.obdera.happyfish.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.dldownload.download.DownloadSettings;
import com.obdera.dldownload.download.down.DownloadService;
import com.obdera.dldownload.download.util.StorageHelper;
import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadService downloads what the task list queues from the stand-in server and reports by local
 * broadcast; DownloadCenterService keeps each file's state in the app's download list.
 */
public class DownloadTest extends AppTest {
    /**
     * The first test expects 300000 bytes from HANDOUT and 120000 from SMALL, and checks both
     * files byte for byte against what the server sends.
     */
    private static final String HANDOUT = "/files/handout/H101.pdf";
    private static final String SMALL = "/files/handout/H102.pdf";
    /** Sent at 250 KB a second a part: a download of about two seconds. */
    private static final String LECTURE = "/files/lecture/L201.mp4";

    /**
     * JUnit makes a new instance for each test method, so this list starts empty every time. Only
     * the receiver appends to it; all filtering is done later by updates().
     */
    private final List<Intent> updates = new ArrayList<>();
    private Context context;
    private String dir;
    /**
     * Stays null until the first start. start destroys and rebuilds it, so each start runs a new
     * service instance, and tearDown destroys whichever one is left.
     */
    private ServiceController<DownloadService> service;
    /**
     * Built and created in each setUp and destroyed in tearDown, so each test has its own centre
     * over the download list that setUp has just cleared.
     */
    private ServiceController<DownloadCenterService> center;
    /**
     * Registered in setUp for the update action and unregistered in tearDown, so it only collects
     * reports sent while its own test runs.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            updates.add(intent);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Storage has to read as mounted before the download folder is resolved and before any
        // start; the refusal test switches it to unmounted to provoke a storage error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(context.getExternalFilesDir(null), "download").getAbsolutePath();
        // With the 4 KB blocks noted in the refusal test, 500000 blocks is 2,048,000,000 bytes of
        // free space. The refusal test later drops this to 70000 blocks.
        space(500000);
        // Both lists are static and outlive a test, so entries left from an earlier test would
        // otherwise be downloaded or updated again.
        com.obdera.dldownload.download.down.DownloadManager.getTaskList().clear();
        DownloadManager.manager.getDownloadList().clear();
        center = Robolectric.buildService(DownloadCenterService.class).create();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.obdera.notify.downloadUpdate"));
    }

    @After
    public void tearDown() {
        // Only the network test turns wifi-only on; the setting lives in a shared getInstance
        // object, so it is reset here for the next test.
        DownloadSettings.getInstance().setWifiOnly(false);
        // A test that never called start leaves service null.
        if (service != null) {
            service.destroy();
        }
        center.destroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Test
    public void downloadsQueuedFilesOneAtATimeAndTheCentreKeepsTheirState() throws Exception {
        BaseFile handout = queue("d1", HANDOUT);
        BaseFile small = queue("d2", SMALL);
        start();
        // Waits for SMALL's cmd-8 report, the one that, as the d1 checks below show, carries
        // percent 100 and the full size.
        waitUntil(() -> updates("d2", 8).size() == 1);
        // the second file's first report comes after the first is done
        assertTrue(updates.indexOf(updates("d1", 8).get(0)) < updates.indexOf(updates("d2", 5).get(0)));
        // Each file lands in dir under the id plus .bin that queue set, and it must equal the
        // served bytes exactly.
        assertArrayEquals(server.fileBytes(HANDOUT), Files.readAllBytes(new File(dir, "d1.bin").toPath()));
        assertArrayEquals(server.fileBytes(SMALL), Files.readAllBytes(new File(dir, "d2.bin").toPath()));
        Intent done = updates("d1", 8).get(0);
        assertEquals(300000L, done.getLongExtra("downloadSize", 0));
        assertEquals(300000L, done.getLongExtra("size", 0));
        assertEquals(100, done.getIntExtra("percent", 0));
        // These values are read from the download-list entry that queue returned, not from the
        // task-list copy the service downloaded from.
        assertEquals(6, handout.getDownloadStatus());
        assertEquals(300000L, handout.getFileSize());
        assertEquals(100, handout.getPercent());
        assertEquals(6, small.getDownloadStatus());
        assertEquals(120000L, small.getDownloadSize());
        // With the queue empty the service stops itself; waiting for that keeps the test from
        // ending while work is still running.
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pausingListedFilesLetsTheNextOneDownload() throws Exception {
        BaseFile lecture = queue("p1", LECTURE);
        BaseFile small = queue("p2", SMALL);
        start();
        // Waits until LECTURE is mid-download: a cmd-5 report has arrived and the listed status
        // reads 2. It is still under 2,000,000 bytes at that point.
        waitUntil(() -> updates("p1", 5).size() > 0 && lecture.getDownloadStatus() == 2);
        assertTrue(lecture.getDownloadSize() > 0 && lecture.getDownloadSize() < 2000000L);
        assertTrue(notified("p1"));
        // Pauses only p1 by sending its index. The index is a new DownloadIndex with the same
        // category and id, not the object that was queued.
        command(4, new DownloadIndex("handout", "p1"));
        waitUntil(() -> updates("p2", 8).size() == 1);
        // One pause report and no cmd-8 report for p1, while p2 reaches its cmd-8 report: pausing
        // the running file lets the waiting one download.
        assertEquals(1, updates("p1", 4).size());
        assertEquals(0, updates("p1", 8).size());
        assertEquals(4, lecture.getDownloadStatus());
        assertTrue(lecture.getPercent() < 100);
        assertEquals(6, small.getDownloadStatus());
    }

    @Test
    public void pausingAllPausesEveryFileUntilTheNextStart() throws Exception {
        BaseFile lecture = queue("a1", LECTURE);
        BaseFile small = queue("a2", SMALL);
        start();
        waitUntil(() -> updates("a1", 5).size() > 0);
        // No indexes are passed, so the command covers every queued file, including the one still
        // waiting, as the two pause reports show.
        command(4);
        waitUntil(() -> updates("a1", 4).size() == 1 && updates("a2", 4).size() == 1);
        assertEquals(4, lecture.getDownloadStatus());
        assertEquals(4, small.getDownloadStatus());
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // a2 was still waiting when paused, so the absence of any cmd-5 report for it means it
        // never began.
        assertEquals(0, updates("a1", 8).size() + updates("a2", 5).size());

        // the paused files stay queued: the next start downloads them
        start();
        // Waiting on a2's cmd-8 report is enough, because a1 downloads first and a2 only after it.
        waitUntil(() -> updates("a2", 8).size() == 1);
        assertEquals(6, lecture.getDownloadStatus());
        assertArrayEquals(server.fileBytes(LECTURE), Files.readAllBytes(new File(dir, "a1.bin").toPath()));
    }

    @Test
    public void stoppingPausesEveryFileAndStartsNoMore() throws Exception {
        BaseFile lecture = queue("s1", LECTURE);
        BaseFile small = queue("s2", SMALL);
        start();
        waitUntil(() -> updates("s1", 5).size() > 0);
        // Unlike cmd 4, cmd 100 also leaves the service refusing the later start, as the rest of
        // this test checks.
        command(100);
        waitUntil(() -> updates("s1", 4).size() == 1 && updates("s2", 4).size() == 1);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // a start that reaches the stopped service downloads nothing
        service.startCommand(0, 2);
        // Gives the service time to begin a download, had it accepted the start.
        Thread.sleep(1500);
        waitUntil(() -> true);
        assertEquals(0, updates("s1", 8).size() + updates("s2", 5).size());
        assertEquals(4, lecture.getDownloadStatus());
        assertEquals(4, small.getDownloadStatus());
    }

    @Test
    public void losingTheNetworkOrWifiOnlyOnMobileDataPausesAll() throws Exception {
        BaseFile lecture = queue("n1", LECTURE);
        BaseFile small = queue("n2", SMALL);
        start();
        waitUntil(() -> updates("n1", 5).size() > 0);
        // The active network is kept so it can be restored later; the wifi-only half of the test
        // needs it to be mobile.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        // Clearing the network sends nothing by itself; the CONNECTIVITY_ACTION broadcast carries
        // the change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> updates("n1", 4).size() == 1 && updates("n2", 4).size() == 1);
        assertEquals(4, lecture.getDownloadStatus());
        assertEquals(4, small.getDownloadStatus());

        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals(ConnectivityManager.TYPE_MOBILE, mobile.getType());
        // With wifi-only set on a mobile network, the newly queued n3 gets a pause report and
        // never a cmd-5 report.
        DownloadSettings.getInstance().setWifiOnly(true);
        BaseFile blocked = queue("n3", SMALL);
        start();
        waitUntil(() -> updates("n3", 4).size() > 0);
        assertEquals(0, updates("n3", 5).size());
        assertEquals(4, blocked.getDownloadStatus());
    }

    @Test
    public void refusedFilesReportTheirError() throws Exception {
        // queue turns a null path into an empty URL, so r1 is queued with no address at all.
        BaseFile noUrl = queue("r1", null);
        BaseFile lecture = queue("r2", LECTURE);
        BaseFile small = queue("r3", SMALL);
        BaseFile missing = queue("r4", "/files/handout/none.pdf");
        start();
        // r4's error is matched with cmd -1, which also matches reports with no cmd extra. r2's
        // cmd-8 report shows the run carried on past the refused files.
        waitUntil(() -> updates("r4", -1).size() == 1 && updates("r2", 8).size() == 1);
        assertEquals(1007, updates("r1", -1).get(0).getIntExtra("errorType", 0));
        assertEquals(4, noUrl.getDownloadStatus());
        // Each error code is paired with its own toast string, and each toast is checked right
        // after its code.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.download_download_start_error_tip_str)));
        // a refused file takes no downloading slot: the next two still run one at a time
        assertTrue(updates.indexOf(updates("r2", 8).get(0)) < updates.indexOf(updates("r3", 5).get(0)));
        assertEquals(6, lecture.getDownloadStatus());
        assertEquals(6, small.getDownloadStatus());
        // A path the server does not serve gives 1005, unlike the empty URL's 1007; the file's
        // status still ends at 4.
        assertEquals(1005, updates("r4", -1).get(0).getIntExtra("errorType", 0));
        assertEquals(4, missing.getDownloadStatus());
        assertTrue(ShadowToast.showedToast(context.getString(R.string.download_error_tip_str)));

        // With storage unmounted, r5 is refused with 1008; every earlier file is already finished
        // or refused, so r5 is the only new work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        BaseFile noStorage = queue("r5", SMALL);
        start();
        waitUntil(() -> updates("r5", -1).size() == 1);
        assertEquals(1008, updates("r5", -1).get(0).getIntExtra("errorType", 0));
        assertEquals(4, noStorage.getDownloadStatus());
        assertTrue(ShadowToast.showedToast(context.getString(R.string.download_download_path_error_tip_str)));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        space(70000); // 4 KB blocks: under 300 MB
        // 70000 × 4096 = 286,720,000 bytes. Low space gives the same 1008 as unmounted storage.
        queue("r6", SMALL);
        start();
        waitUntil(() -> updates("r6", -1).size() == 1);
        assertEquals(1008, updates("r6", -1).get(0).getIntExtra("errorType", 0));
        // Neither storage refusal produced a cmd-5 report, so neither file started downloading.
        assertEquals(0, updates("r5", 5).size() + updates("r6", 5).size());
    }

    private void space(int blocks) {
        // Total, free and available blocks are all set to the same count on the root that
        // StorageHelper resolves for dir, so any StatFs reading of that root sees exactly this
        // many.
        ShadowStatFs.registerStats(StorageHelper.getStoragePath(dir), blocks, blocks, blocks);
    }

    /** Queues a file for DownloadService and lists it in the app's downloads; returns the listed one. */
    private BaseFile queue(String id, String path) {
        // The task-list copy carries everything the service reads: the index, URL, folder and file
        // name.
        BaseFile file = new BaseFile();
        file.setDownloadIndex(new DownloadIndex("handout", id));
        file.setDownloadUrl(path == null ? "" : server.url() + path);
        file.setDownloadPath(dir);
        file.setFileName(id + ".bin");
        file.setDisplayName(id);
        com.obdera.dldownload.download.down.DownloadManager.getTaskList().add(file);
        // A second object sharing only the index. Assertions read this one, so a status change
        // here shows the update crossed from the service's copy to the list entry with the same
        // index.
        BaseFile listed = new BaseFile();
        listed.setDownloadIndex(new DownloadIndex("handout", id));
        DownloadManager.manager.getDownloadList().add(listed);
        return listed;
    }

    /** DownloadService.start, as the app starts it; a service that stopped itself is gone first. */
    private void start() {
        // Destroying first means a second start in the same test gets a fresh service, as the app
        // does once the old one has stopped itself.
        if (service != null) {
            service.destroy();
        }
        DownloadService.start(context);
        // Takes the intent that DownloadService.start sent, checks that it targets
        // DownloadService, and builds the service from that same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and startId 1; the stopping test later sends startId 2 to the same instance.
        service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private void command(int cmd, DownloadIndex... indexes) {
        // Commands use a different action from the one the receiver listens on, so they never show
        // up in updates.
        Intent intent = new Intent("com.obdera.frame.downloadUpdate").putExtra("cmd", cmd);
        // With no indexes the downloadIndex extra is left off entirely; the pause-all and stop
        // tests send their commands this way.
        if (indexes.length > 0) {
            intent.putExtra("downloadIndex", new ArrayList<>(Arrays.asList(indexes)));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private List<Intent> updates(String id, int cmd) {
        List<Intent> found = new ArrayList<>();
        // Iterates over a copy, so a report appended during the scan cannot disturb the loop.
        for (Intent intent : new ArrayList<>(updates)) {
            DownloadIndex index = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            // getIntExtra defaults to -1, so cmd -1 also matches reports with no cmd extra; a
            // report without an index never matches. For example, updates("r4", -1) returns r4's
            // error report.
            if (index != null && id.equals(index.getId()) && cmd == intent.getIntExtra("cmd", -1)) {
                found.add(intent);
            }
        }
        return found;
    }

    /** Whether a download notification shows this file. */
    private boolean notified(String id) {
        // Matches on each notification's EXTRA_TEXT. String.valueOf turns a missing text into
        // "null", which none of the test ids equal.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (id.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }
}
