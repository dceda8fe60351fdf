/*
 * Hosts one fragment chosen by the PAGE_TAG extra: each static starter puts a fixed tag into the
 * Intent, initParams reads it, and showFragment maps it to a fragment placed into
 * activity_proxy_container. An unknown tag shows the error view with the tag in its text instead
 * of a fragment. The activity builds no title bar of its own.
 */
package com.obdera.happyfish.common.view.activity;

import android.content.Context;
import android.content.Intent;

import com.obdera.core.util.log.Logger;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.common.view.fragment.BaseTitleFragment;
import com.obdera.happyfish.mine.view.OrganizationListFragment;
import com.obdera.happyfish.mine.view.PersonalInfoFragment;
import com.obdera.happyfish.mine.view.WelcomeFragment;

/**
 * 模拟路由跳转的页面
 */

public class ProxyActivity extends BaseActivity {


    /**
     * Read from the PAGE_TAG extra; it must equal one of the case strings in showFragment.
     */
    private String pageTag;


    public static void startOrganizationList(Context context) {
        // A null context is logged and nothing is started.
        if (context == null) {
            Logger.error("ProxyActivity", "startSelectOrgan: context == null");
        } else {
            Intent intent = new Intent(context, ProxyActivity.class);
            intent.putExtra("PAGE_TAG", "OrganizationListFragment");
            IntentUtil.startActivitySafely(context, intent,true);
        }
    }

    public static void startPersonInfo(Context context) {
        if (context == null) {
            Logger.error("ProxyActivity", "startPersonInfo: context == null");
        } else {
            Intent intent = new Intent(context, ProxyActivity.class);
            intent.putExtra("PAGE_TAG", "PersonalInfoFragment");
            IntentUtil.startActivitySafely(context, intent,false);
        }
    }

    /**
     * Shares OrganizationListFragment with startOrganizationList but uses its own tag, which
     * showFragment turns into the type 1 variant, and passes false instead of true to
     * startActivitySafely.
     */
    public static void startChangeOrganization(Context context) {
        if (context == null) {
            Logger.error("ProxyActivity", "startSelectOrgan: context == null");
        } else {
            Intent intent = new Intent(context, ProxyActivity.class);
            intent.putExtra("PAGE_TAG", "changeOrganizationListFragment");
            IntentUtil.startActivitySafely(context, intent,false);
        }
    }

    public static void startWelcome(Context context) {
        if (context == null) {
            Logger.error("ProxyActivity", "startWelcome: context == null");
        } else {
            Intent intent = new Intent(context, ProxyActivity.class);
            intent.putExtra("PAGE_TAG", "WelcomePageFragment");
            IntentUtil.startActivitySafely(context, intent,true);
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.common_activity_proxy);
    }

    @Override
    protected void initParams() {
        super.initParams();


        pageTag = getIntent().getStringExtra("PAGE_TAG");


        showFragment();
    }


    private void showFragment() {


        BaseTitleFragment fragment = null;


        // A null tag, as when the activity is started without the extra, makes this String switch
        // throw NullPointerException.
        switch (pageTag) {
            case "OrganizationListFragment":
                fragment = OrganizationListFragment.newInstance();
                break;
            case "changeOrganizationListFragment":
                // The change flow shows the organization list with type 1. The initial flow uses
                // the newInstance variant instead.
                fragment = OrganizationListFragment.newInstanceWithType(1);
                break;
            case "WelcomePageFragment":
                fragment = WelcomeFragment.newInstance();
                break;
            case "PersonalInfoFragment":
                fragment = PersonalInfoFragment.newInstance();
                break;
        }


        // With no match the error view's button is disabled and showError displays the tag
        // followed by the message, so tag abc gives "abc 这个页面不见了".
        if (fragment == null) {
            bottomBar.setButtonEnabled(false);
            showError(pageTag + " 这个页面不见了");
            Logger.error("ProxyActivity", "changerFragment: page tag error");
        } else {
            replaceFragment(fragment, R.id.activity_proxy_container);
        }
    }

}
