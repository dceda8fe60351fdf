/*
 * Hosts the three main tabs. initWindow inflates the layout, starts the update check, and fills a
 * pager set with setCanScroll(false) with the home, study and mine fragments. Taps on the bottom
 * navigation then switch pages by item id. Back presses are always consumed: the activity finishes
 * only when ClickUtil reports a double click, and otherwise a toast is shown. The update check
 * first asks for external storage write permission when it is missing, then runs UpdateChecker
 * only when a network is available.
 */
package com.obdera.happyfish.app.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.core.util.common.ClickUtil;
import com.obdera.storage.NetworkUtil;
import com.obdera.core.util.log.Logger;
import com.obdera.data.ApiException;
import com.obdera.dlupdate.UpdateChecker;
import com.obdera.dlupdate.UpdateListener;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.MyApplication;
import com.obdera.happyfish.app.factory.DataSourceFactory;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.home.view.HomeFragment;
import com.obdera.happyfish.mine.view.MineFragment;
import com.obdera.happyfish.study.view.StudyFragment;
import com.obdera.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends com.obdera.happyfish.common.view.activity.BaseMvpActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * The order matters: switchTab maps home, study and me to indices 0, 1 and 2, which must match
     * the add order in initWindow.
     */
    private List<Fragment> fragments = new ArrayList<>(3);

    private SViewPager viewPager;

    @Override
    protected BasePresenter createPresenter() {
        // Returns a DataSourceFactory, whose createModel supplies a HomeDataSource.
        return createFactory();
    }

    public static void start(Context context) {
        IntentUtil.startActivitySafely(context, new Intent(context, MainActivity.class), true);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initWindow() {
        // The layout must be set before the findViewById calls below; checkUpdate runs here,
        // before the pager and navigation are set up.
        setContentView(R.layout.activity_main);
        checkUpdate();
        viewPager = findViewById(R.id.svp);
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        BottomNavigationView bottomNavigationView = findViewById(R.id.activity_main_navigation);
        bottomNavigationView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.main_color));
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        fragments.add(HomeFragment.newInstance());
        fragments.add(StudyFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // The adapter keeps this same list, so it must be filled before setAdapter, and its
        // contents are what the pager shows.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager() , fragments));
    }

    protected DataSourceFactory createFactory() {
        return new DataSourceFactory();
    }

    @Override
    public void onError(ApiException e) {

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true below keeps the tapped item displayed as selected in the
        // BottomNavigationView.
        switchTab(menuItem.getItemId());
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            if (ClickUtil.isDoubleClick(600)) {

            }
        }
        return true;
    }

    private void switchTab(int itemId) {
        switch (itemId) {
            case R.id.navigation_home:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.navigation_study:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.navigation_me:
                viewPager.setCurrentItem(2, false);
                break;
            // An unknown item id leaves the current page unchanged.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back is always reported as handled, so super.onKeyDown never receives it and the
            // default back behavior does not run; handleBackPress decides instead.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                handled = true;
                break;
            default:
                // All other keys keep the default handling and its result.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void handleBackPress() {
        // This is the only way the back key closes the activity: finish runs only when
        // ClickUtil.isDoubleClick(3000) returns true, and any other press shows the
        // click_back_button toast.
        if (ClickUtil.isDoubleClick(3000)) {
            finish();
        } else {
            Toast.makeText(this, R.string.click_back_button, Toast.LENGTH_SHORT).show();
        }
    }

    public void checkUpdate() {
        // The check below starts right after the request is made; it does not wait for the user's
        // answer.
        requestStoragePermission();
        UpdateChecker dlUpdate = new UpdateChecker(this, "splash");
        // When offline, no update check runs, but the permission request above has still happened.
        if (NetworkUtil.isNetworkAvailable(MyApplication.context)) {
            dlUpdate.check(new UpdateListener() {

                @Override
                public void onNeedUpdate() {
                    Logger.info(tag, "需要升级，走异步升级流程");
                }

                @Override
                public void onNoNeedUpdate() {
                    Logger.info(tag, "不需要升级");
                }
            });
        }
    }


    /**
     * Example: on API 22 this returns true without any check; on API 26 with targetSdkVersion 28
     * it returns the result of context.checkSelfPermission.
     */
    private boolean hasStoragePermission(Context context) {
        // 检查是否有对应的权限(这里判断的外部存储写入权限)
        boolean hasPermission = true;//默认有权限，用于6.0以下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            //判断应用的targetSdkVersion是否在23以上
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                hasPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
            } else {
                //在targetSdkVersion < 23 情况下，使用v4包提供的方法判断。
                hasPermission = android.support.v4.content.PermissionChecker.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return hasPermission;
    }

    private void requestStoragePermission() {
        // Nothing is requested when the permission is already held.
        if (!hasStoragePermission(this)) {
            //表示曾经请求并且用户拒绝了
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.update_app_error_tips), Toast.LENGTH_LONG).show();
            }
            // This point is never reached below API 23, since hasStoragePermission returns true
            // there; the guard keeps requestPermissions, an API 23 call, behind a version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

        }
    }


}
