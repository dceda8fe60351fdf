/*
 * Brief welcome screen showing the chosen organization's logo and name and the username, all read
 * from LoginPrefs, then opening MainActivity after 2000 ms.
 */
package com.obdera.happyfish.mine.view;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.view.fragment.BaseTitleFragment;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

public class WelcomeFragment extends BaseTitleFragment {
    private ImageOptions imageOptions;

    /**
     * The image options are built once per instance, in the constructor.
     */
    public WelcomeFragment() {
        imageOptions = DisplayOptionsFactory.createDefaultOptions();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    public static WelcomeFragment newInstance() {

        Bundle args = new Bundle();

        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.mine_welcome_fragment_layout);
        LoginPrefs prefs = LoginPrefs.getInstance();

        RoundedImageView logoIv = findView(R.id.riv_logo);
        ImageLoader.display(prefs.getLogoUrl(), logoIv, imageOptions);
        ((TextView)findView(R.id.tv_org_name)).setText(prefs.getOrganizeName());
        ((TextView)findView(R.id.tv_username)).setText(LoginPrefs.fetchUsername());

        // The delayed task is not cancelled when the fragment goes away, so the getContext check
        // skips starting MainActivity once the fragment has detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    MainActivity.start(getContext());
                }
            }
        }, 2000);
    }
}
