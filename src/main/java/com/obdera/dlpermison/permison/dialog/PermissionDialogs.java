package com.obdera.dlpermison.permison.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.obdera.dlpermison.R;

/**
 * The dialogs of the permission prompt: the explanation shown before the request (full or simple),
 * the retry one after a refusal and the settings one when the user chose never to be asked again.
 */
public class PermissionDialogs {
    private static AlertDialog dialog;

    public interface DialogCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * The storage, location and information messages that are given are shown one per line.
     */
    public static void showFullDialog(Activity activity, String title, String storageMsg, String locationMsg, String informationMsg, DialogCallback callback) {
        StringBuilder msg = new StringBuilder();
        for (String line : new String[]{storageMsg, locationMsg, informationMsg}) {
            if (!TextUtils.isEmpty(line)) {
                if (msg.length() > 0) {
                    msg.append('\n');
                }
                msg.append(line);
            }
        }
        show(activity, title, msg.toString(), null, null, callback);
    }

    public static void showSimpleDialog(Activity activity, String title, String hintMsg, String sureBtnMsg, String cancelBtnMsg, DialogCallback callback) {
        show(activity, title, hintMsg, sureBtnMsg, cancelBtnMsg, callback);
    }

    /**
     * Retry requests the permissions of the prompt's intent again; cancel closes the prompt.
     */
    public static void showRetryDialog(final Activity activity) {
        show(activity, null, activity.getString(R.string.permission_retry_msg),
                activity.getString(R.string.permission_retry), null, new DialogCallback() {
                    @Override
                    public void onGranted() {
                        ActivityCompat.requestPermissions(activity,
                                activity.getIntent().getStringArrayExtra("com.obdera.permission.extra_permission"), 0);
                    }

                    @Override
                    public void onDenied() {
                        close(activity);
                    }
                });
    }

    /**
     * Opens the app's page in the system settings; cancel closes the prompt.
     */
    public static void showSettingsDialog(final Activity activity) {
        show(activity, null, activity.getString(R.string.permission_settings_msg),
                activity.getString(R.string.permission_go_settings), null, new DialogCallback() {
                    @Override
                    public void onGranted() {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }

                    @Override
                    public void onDenied() {
                        close(activity);
                    }
                });
    }

    /**
     * Set when the prompt finishes: a dialog still showing is dismissed with it.
     */
    public static void setDismissing(boolean dismissing) {
        if (dismissing && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void show(Activity activity, String title, String msg, String sureBtnMsg, String cancelBtnMsg, final DialogCallback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(sureBtnMsg) ? activity.getString(R.string.permission_sure) : sureBtnMsg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                dialog = null;
                                callback.onGranted();
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(cancelBtnMsg) ? activity.getString(R.string.permission_cancel) : cancelBtnMsg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                dialog = null;
                                callback.onDenied();
                            }
                        })
                .show();
    }

    private static void close(Activity activity) {
        // A refused prompt answers RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
