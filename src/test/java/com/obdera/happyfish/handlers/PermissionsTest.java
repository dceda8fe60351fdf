/*
 * Tests PermissionsActivity from the dlpermison module through its dialogs. startIntent has a host
 * activity call PermissionsActivity.start, then captures the intent and request code 7 it was sent
 * with. prompt builds the activity from that intent. Each refusal is fed back through
 * onRequestPermissionsResult and leads to the next dialog: explanation, retry, settings. Dialogs
 * are read through ShadowAlertDialog, and clicks are followed by idling the main looper so the
 * work they post runs.
 */
package com.obdera.happyfish.handlers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obdera.dlpermison.permison.PermissionsActivity;
import com.obdera.happyfish.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PermissionsTest extends AppTest {

    /**
     * Requested together, in this order, so each denial result below matches it position by
     * position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Denies CAMERA and grants RECORD_AUDIO.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

    /** The intent PermissionsActivity.start makes, as the host activity sends it. */
    private static Intent startIntent(int mode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.start(host, 7, "需要权限", "拍照和录音需要这些权限", mode, PERMISSIONS);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return started.intent;
    }

    private static PermissionsActivity prompt(Intent intent) {
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click posts, such as the permission request or
        // finish().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void assertRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks with request code 0, separate from the 7 the host used to start it.
        assertEquals(0, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionsFinishAtOnce() {
        // With both permissions already granted no dialog appears, and the activity finishes at
        // once with RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionsActivity activity = prompt(startIntent(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusalsLeadFromTheExplanationToRetryThenToTheSettings() {
        // In mode 0 the first dialog shows the title and message given to start().
        PermissionsActivity activity = prompt(startIntent(0));
        AlertDialog simple = dialog();
        assertEquals("需要权限", shadowOf(simple).getTitle().toString());
        assertEquals("拍照和录音需要这些权限", message(simple));
        click(simple, AlertDialog.BUTTON_POSITIVE);
        assertRequested(activity);

        // The first denial brings a new dialog with the retry message; its positive button asks
        // again.
        activity.onRequestPermissionsResult(0, PERMISSIONS, DENIED);
        AlertDialog retry = dialog();
        assertNotSame(simple, retry);
        assertEquals(activity.getString(com.obdera.dlpermison.R.string.permission_retry_msg), message(retry));
        click(retry, AlertDialog.BUTTON_POSITIVE);
        assertRequested(activity);

        // The second denial brings the settings message. The activity's SharedPreferences, named
        // by its TAG, now count 2 for CAMERA, the denied permission.
        activity.onRequestPermissionsResult(0, PERMISSIONS, DENIED);
        AlertDialog settings = dialog();
        assertEquals(activity.getString(com.obdera.dlpermison.R.string.permission_settings_msg), message(settings));
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences(PermissionsActivity.TAG, Context.MODE_PRIVATE).getInt(Manifest.permission.CAMERA, 0));
        // Declining the settings dialog finishes the activity with RESULT_CANCELED.
        click(settings, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void modeOneShowsTheFullDialog() {
        // Mode 1 shows the storage_msg extra as the message in place of the one given to start().
        // The positive button requests, and the activity stays open for the result.
        Intent intent = startIntent(1).putExtra("com.obdera.permission.storage_msg", "存储：保存下载的课程");
        PermissionsActivity activity = prompt(intent);
        AlertDialog full = dialog();
        assertEquals("需要权限", shadowOf(full).getTitle().toString());
        assertEquals("存储：保存下载的课程", message(full));
        click(full, AlertDialog.BUTTON_POSITIVE);
        assertRequested(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutPermissionsItRefusesToStart() {
        try {
            // An intent with no extras makes create throw a RuntimeException whose message is the
            // module's start-mode string.
            Robolectric.buildActivity(PermissionsActivity.class).create();
            fail("started without permissions");
        } catch (RuntimeException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(com.obdera.dlpermison.R.string.permission_start_mode_exception),
                    e.getMessage());
        }
    }
}
