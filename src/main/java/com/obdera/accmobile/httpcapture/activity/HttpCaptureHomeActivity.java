/*
 * Debug settings screen: it links to the capture list, clears CaptureStore, and uses a checkbox to
 * turn the floating capture window on or off. The checkbox state is written to DebugSwitch. The
 * float view only changes when a FloatViewHelper exists. initViews creates one if PermissionUtils
 * reports permission, and onRequestPermissionsResult creates one later for the overlay request
 * code. onResume re-reads DebugSwitch whenever OverlayPermissionChecker reports permission, so
 * coming back to this screen brings the checkbox and window back in line with the stored switch.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.accmobile.httpcapture.base.BaseDebugActivity;
import com.obdera.accmobile.httpcapture.data.CaptureStore;
import com.obdera.accmobile.httpcapture.util.DebugSwitch;
import com.obdera.accmobile.httpcapture.util.PermissionUtils;
import com.obdera.accmobile.httpcapture.widget.floatwindow.FloatViewHelper;
import com.obdera.accmobile.httpcapture.widget.floatwindow.FloatWindowManager;
import com.obdera.accmobile.httpcapture.widget.floatwindow.OverlayPermissionChecker;

/**
 * 类描述：设置页面
 */
public class HttpCaptureHomeActivity extends BaseDebugActivity {

    private TextView netView;
    private TextView requestsView;
    private TextView cleanView;
    private CheckBox enterCheckBox;

    /**
     * Stays null until permission is known to be granted; while it is null, updateFloatView does
     * nothing.
     */
    private FloatViewHelper floatViewHelper;
    private boolean hasOverlayPermission;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_home;
    }

    @Override
    public void initViews() {
        netView = findViewById(R.id.tv_debug_net);
        requestsView = findViewById(R.id.tv_debug_requests);
        cleanView = findViewById(R.id.tv_debug_clean);
        enterCheckBox = findViewById(R.id.cb_debug_enter);

        // Permission is checked only once here, so if it is granted later the helper is created in
        // onRequestPermissionsResult instead.
        hasOverlayPermission = PermissionUtils.isGranted(context);
        if (hasOverlayPermission) {
            floatViewHelper = FloatViewHelper.create(context);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        titleView().setText(getString(R.string.debug_agent_package));
    }

    @Override
    public void initListeners() {
        backView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(HttpCaptureListActivity.class);
            }
        });

        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared CaptureStore singleton, the same store
                // HttpCaptureListActivity reads its records from.
                CaptureStore.getInstance().clear();
                showToast(getString(R.string.debug_clean_success));
            }
        });

        enterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch is stored before the permission check and turned off again below
                // when permission is missing.
                DebugSwitch.setEnabled(isChecked);

                if (isChecked && !OverlayPermissionChecker.isGranted(context)) {
                    // Unchecking from inside this listener does not fire it again (CompoundButton
                    // skips nested calls), so the switch is turned off here before permission is asked.
                    buttonView.setChecked(false);
                    DebugSwitch.setEnabled(false);
                    // When the request was not made, the method returns and updateFloatView is
                    // skipped. When it was made, execution falls through and updateFloatView still
                    // receives the original isChecked value.
                    boolean requested = FloatWindowManager.getInstance().requestPermission(context);
                    if (!requested) {
                        return;
                    }
                }
                updateFloatView(isChecked);
            }
        });
    }

    /**
     * Shows or hides the overlay to match the flag, and is a no-op while no helper has been
     * created.
     */
    private void updateFloatView(boolean enabled) {
        if (floatViewHelper != null) {
            if (enabled) {
                floatViewHelper.show();
            } else {
                floatViewHelper.hide();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The saved DebugSwitch value is applied only while the overlay permission is held.
        // setChecked fires the checkbox listener when the value actually changes, which writes the
        // same value back to DebugSwitch and updates the window.
        if (OverlayPermissionChecker.isGranted(context)) {
            boolean enable = DebugSwitch.isEnabled();
            enterCheckBox.setChecked(enable);
            updateFloatView(enable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the overlay request code is handled here. The helper is created now if initViews
        // skipped it for lack of permission, and its label is then set to the agent package name.
        if (requestCode == PermissionUtils.OVERLAY_REQUEST_CODE) {
            if (floatViewHelper == null) {
                floatViewHelper = FloatViewHelper.create(context);
            }
            floatViewHelper.textView.setText(PermissionUtils.getAgentPackage(context));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HttpCaptureHomeActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

}
