/*
 * Hosts a permission request flow: start() launches it for a result, and the activity finishes
 * with RESULT_OK once no requested permission still needs asking. Each onResume asks
 * PermissionChecker whether the permissions from the intent still need a request, shows an
 * explanation dialog first, and calls the system request only after the user agrees. A denial
 * shows either a retry dialog or a settings dialog. Which one depends on per-permission counters
 * kept in a private SharedPreferences file, and the shouldCheck flag stops the next onResume from
 * asking again straight after a denial.
 */
package com.obdera.dlpermison.permison;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import com.obdera.framework.app.AppContext;
import com.obdera.dlpermison.R;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;

public class PermissionsActivity extends AppCompatActivity {
    public static final String       TAG  = "PermissionsActivity";
    private             String       titleMsg, hintMsg, sureBtnMsg, cancelBtnMsg, storageMsg, locationMsg, informationMsg;
    /**
     * A value of 1 selects the full dialog with the storage, location and information texts; any
     * other value, including the 0 used when the extra is absent, selects the simple title/hint
     * dialog.
     */
    private             int          mode = 0; //默认是0
    /**
     * Cleared on every denial path so that the next onResume skips one check (showing the retry or
     * settings dialog instead of asking again) and then sets it back to true.
     */
    private             boolean      shouldCheck;
    /**
     * Holds an int per permission name: 0 means reset, and a positive value counts denials seen
     * while the system offered no rationale.
     */
    private             SharedPreferences prefs;
    private PermissionChecker permissionChecker;

    /**
     * The caller gets RESULT_OK under requestCode only through finishWithResult. The extras
     * written here are the only ones start() supplies, so the button and
     * storage/location/information texts stay null unless another intent carries them.
     */
    public static void start(Activity activity, int requestCode, String titleMsg, String hintMsg, int mode, String ...permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("com.obdera.permission.extra_permission", permissions);
        intent.putExtra("com.obdera.permission.hint_msg", hintMsg);
        intent.putExtra("com.obdera.permission.title_msg", titleMsg);
        intent.putExtra("com.obdera.permission.mode", mode);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission array extra is required because onResume reads it on every resume.
        if (getIntent() == null || !getIntent().hasExtra("com.obdera.permission.extra_permission")) {
            throw new RuntimeException(getString(R.string.permission_start_mode_exception));
        }
        readIntentExtras(getIntent());
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        permissionChecker = new PermissionChecker(this);
        shouldCheck = true;
        // The counters are stored through the application context under the name TAG, so they
        // outlive this activity and are shared by every launch.
        prefs = AppContext.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);

    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            titleMsg = intent.getStringExtra("com.obdera.permission.title_msg");
            hintMsg = intent.getStringExtra("com.obdera.permission.hint_msg");
            sureBtnMsg = intent.getStringExtra("com.obdera.permission.sure_Btn_Msg");
            cancelBtnMsg = intent.getStringExtra("com.obdera.permission.cancel_Btn_Msg");
            mode = intent.getIntExtra("com.obdera.permission.mode", 0);
            informationMsg = intent.getStringExtra("com.obdera.permission.information_msg");
            locationMsg = intent.getStringExtra("com.obdera.permission.location_msg");
            storageMsg = intent.getStringExtra("com.obdera.permission.storage_msg");


        }
    }

    private void requestPermissions(String... permissions) {
        // Request code 0 is the only code onRequestPermissionsResult accepts as a possible
        // success.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A different request code is handled like a denial.
        if (requestCode == 0 && allGranted(permissions, grantResults)) {
            // granted
            shouldCheck = true;
            finishWithResult();
        } else {
            // rejected
            shouldCheck = false;
            // Exactly one of the two dialogs is shown, chosen by the stored counters that
            // isPermanentlyDenied also updates.
            if (isPermanentlyDenied(permissions)) {
                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                PermissionDialogs.showSettingsDialog(PermissionsActivity.this);
            } else {
                // 重新申请权限
                PermissionDialogs.showRetryDialog(PermissionsActivity.this);
            }
        }
    }

    /**
     *
     * 是否是被永久禁止了
     *
     * @param permissions
     */
    private boolean isPermanentlyDenied(String[] permissions) {
        // Any exception during the preference updates is treated as "not permanently denied", so
        // the retry dialog is shown.
        try {
            for (String permission : permissions) {
                if (prefs == null) {
                    return false;
                }
                if(TextUtils.isEmpty(permission)){
                    continue;
                }
                // 如果当前请求的时候勾选了 不再提示 接下来返回该方法走 else
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    prefs.edit().putInt(permission, 0).apply();
                } else {                // 当前未授权 检测该权限是否 已经 被勾选 “不再提示” 过
                    // Example: the first denial without a rationale finds 0, stores 1 and returns
                    // false (retry dialog). The next such denial finds 1, stores 2 and returns
                    // true (settings dialog).
                    int count = Math.max(prefs.getInt(permission, 0), 0);
                    // 如果 大于 0 说明已经 被勾选 “不再提示” 了 那么就调转用户 系统授权页面
                    if (count > 0) {
                        prefs.edit().putInt(permission, ++count).apply();
                        // The early return leaves the counters of later permissions in the array
                        // unchanged for this call.
                        return true;
                    } else {
                        // 增加权限请求次数
                        prefs.edit().putInt(permission, ++count).apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private boolean allGranted(String[] permissions, int[] grantResults) {
        for (String permission : permissions) {
            if(TextUtils.isEmpty(permission)){
                continue;
            }
            // Counts for permissions granted right now are zeroed before the grant results are
            // judged, whatever the result turns out to be.
            if (prefs != null && permissionChecker != null && permissionChecker.isPermissionGranted(permission)) {
                prefs.edit().putInt(permission, 0).apply();
            }
        }
        // 系统返回权限授权情况
        for (int grantResult : grantResults) {
            // Only the system's result array decides the outcome. One PERMISSION_DENIED entry is
            // enough to fail.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
            // The permission list is re-read from the intent on each resume, so coming back from
            // the settings screen rechecks everything.
            if (shouldCheck) {
                final String[] requestedPermissions = getRequestedPermissions();
                if (permissionChecker.needsRequest(requestedPermissions)) {
                    // Both dialog branches behave the same way and differ only in which texts the
                    // dialog shows.
                    if (1 == mode) {
                        PermissionDialogs.showFullDialog(this, getTitleMsg(), getStorageMsg(), getLocationMsg(), getInformationMsg(), new PermissionDialogs.DialogCallback() {
                            @Override
                            public void onGranted() {
                                shouldCheck = true;
                                requestPermissions(requestedPermissions);
                            }

                            @Override
                            public void onDenied() {
                                shouldCheck = false;
                                PermissionDialogs.showRetryDialog(PermissionsActivity.this);
                            }
                        });
                    } else {
                        PermissionDialogs.showSimpleDialog(this, getTitleMsg(), getHintMsg(), getSureBtnMsg(), getCancelBtnMsg(), new PermissionDialogs.DialogCallback() {
                            @Override
                            public void onGranted() {
                                shouldCheck = true;
                                requestPermissions(requestedPermissions);
                            }

                            @Override
                            public void onDenied() {
                                shouldCheck = false;
                                PermissionDialogs.showRetryDialog(PermissionsActivity.this);
                            }
                        });
                    }
                } else {
                    // This is reached when PermissionChecker reports that no request is needed.
                    // Counters are zeroed for permissions it reports as not granted before the
                    // activity finishes.
                    resetUngrantedCounts(requestedPermissions);
                    finishWithResult();
                }
            } else {
                // This skips exactly one resume after a denial and re-arms the check for the one
                // after.
                shouldCheck = true;
            }
    }

    /**
     * 校验了所有请求的权限
     * 相关重置权限请求次数
     * @param permissions 请求时的所有权限
     */
    private void resetUngrantedCounts(String[] permissions) {
        // Each guard simply skips the reset. Empty permission names are skipped the same way here
        // as in the other loops.
        if(permissions != null && permissions.length > 0 && permissionChecker != null && prefs != null){
            for (String permission:permissions){
                if(TextUtils.isEmpty(permission)){
                    continue;
                }
                if(!permissionChecker.isPermissionGranted(permission)){
                    prefs.edit().putInt(permission, 0).apply();
                }
            }
        }
    }

    private String[] getRequestedPermissions() {
        // This may be null only if the extra was replaced after onCreate, because onCreate rejects
        // an intent without it.
        return getIntent().getStringArrayExtra("com.obdera.permission.extra_permission");
    }

    private String getHintMsg() {
        return hintMsg;
    }

    private String getTitleMsg() {
        return titleMsg;
    }

    private String getSureBtnMsg() {
        return sureBtnMsg;
    }

    private String getCancelBtnMsg() {
        return cancelBtnMsg;
    }

    public String getStorageMsg() {
        return storageMsg;
    }

    public String getLocationMsg() {
        return locationMsg;
    }

    public String getInformationMsg() {
        return informationMsg;
    }

    private void finishWithResult() {
        // Every permission is granted here.
        setResult(RESULT_OK);
        // The dialogs' dismissing flag is set before finish() so that it is already in place when
        // the activity goes away.
        PermissionDialogs.setDismissing(true);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
