/*
 * The "mine" tab screen. It shows the current organization's logo and name plus the username from
 * LoginPrefs, and wires the rows to profile, password change, logout, organization change and an
 * update check. All values are read once in onInit and are not refreshed by this fragment
 * afterward. Logout goes through a confirmation dialog before clearing the login and opening the
 * login screen. The organization-change row is hidden for user type 1.
 */
package com.obdera.happyfish.mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ViewUtils;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.common.view.widget.TipsDialogFragment;
import com.obdera.happyfish.common.view.fragment.BasePresenterFragment;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.impl.ChangePwdActivity;
import com.obdera.happyfish.mine.presenter.PersonalInfoPresenter;
import com.obdera.image.loader.ImageLoader;
import com.obdera.data.ApiException;
import com.obdera.mvp.BasePresenter;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment extends BasePresenterFragment {

    protected PersonalInfoPresenter createPersonalInfoPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPersonalInfoPresenter();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    public static MineFragment newInstance() {

        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.mine_fragment);

        // The header reads the same LoginPrefs values that OrganizationListFragment writes on
        // submit.
        String logoUrl = LoginPrefs.getInstance().getLogoUrl();
        RoundedImageView logoIv = findView(R.id.riv_org);
        ImageLoader.display(logoUrl, logoIv, DisplayOptionsFactory.createDefaultOptions());

        ((TextView) findView(R.id.tv_org_name)).setText(LoginPrefs.getInstance().getOrganizeName());
        ((TextView) findView(R.id.tv_username)).setText(LoginPrefs.fetchUsername());

        findView(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProxyActivity.startPersonInfo(getContext());
            }
        });

        findView(R.id.tv_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePwdActivity.start(getContext());
            }
        });

        findView(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is not immediate; only onConfirm acts, and cancelling leaves everything
                // unchanged.
                TipsDialogFragment dialog = TipsDialogFragment.newInstance(
                        getString(R.string.login_logout_tips));
                dialog.setListener(new TipsDialogFragment.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        // The login is cleared before the login screen is started, so that screen
                        // sees the logged-out state.
                        LoginUtil.logout();
                        LoginUtil.startLogin(getContext(), true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // Uses the child fragment manager, which ties the dialog to this fragment rather
                // than to the host activity.
                dialog.show(getChildFragmentManager(), "logout");
            }
        });

        TextView changeOrgTv = findView(R.id.tv_change_org);
        // Enlarges the small text's tap area by 100 on each side, in the units ViewUtils uses.
        ViewUtils.expandTouchArea(changeOrgTv, 100, 100, 100, 100);
        // For user type 1 the row is hidden and gets no listener. Every other type can open the
        // organization change screen.
        if (LoginPrefs.getInstance().getUserType() == 1) {
            changeOrgTv.setVisibility(View.GONE);

        } else {
            changeOrgTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProxyActivity.startChangeOrganization(getContext());
                }
            });
        }

        // Tapping the username asks the host activity to check for updates. If the host is not a
        // MainActivity, the cast throws, the exception is caught here, and its stack trace is
        // printed.
        findView(R.id.tv_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    try {
                        ((MainActivity) getActivity()).checkUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * API errors reaching this fragment are ignored.
     */
    @Override
    public void onError(ApiException e) {
    }
}
