/*
 * Lists the organizations for the stored uid and lets the user pick one. On submit it copies the
 * chosen organization's fields into LoginPrefs, opens the welcome screen, finishes the activity
 * stack and records the login. An argument value of 1 means change mode: the current organization
 * is removed from the list, a header with it is added, and the title reads "change". Any other
 * value, including none, shows the choose title and hides the back button. The choice is tracked
 * both in selectedOrganization and in the beans' selected flags, and the item click listener keeps
 * the two in step.
 */
package com.obdera.happyfish.mine.view;

import android.os.Bundle;
import android.view.View;

import com.obdera.frame.app.ActivityStack;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.common.view.adapter.OnItemClickListener;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.mine.UserLoginRecorder;
import com.obdera.happyfish.mine.model.MineDataSource;
import com.obdera.happyfish.mine.model.MineRequestParams;
import com.obdera.happyfish.mine.model.bean.OrganizationBean;
import com.obdera.happyfish.mine.model.bean.OrganizationHolderBean;
import com.obdera.data.DataRequest;

import io.reactivex.Observable;

import java.util.List;

public class OrganizationListFragment extends BaseListFragment<OrganizationHolderBean, OrganizationBean, OrganizationAdapter> {
    private MineDataSource mineModel = new MineDataSource();
    /**
     * Stays null until a row is clicked; submit refuses to continue while it is null.
     */
    private OrganizationBean selectedOrganization;

    @Override
    protected Observable<OrganizationHolderBean> createObservable() {
        DataRequest request = new DataRequest(
                1,
                "yu100",
                "+/user/getOrganization",
                MineRequestParams.getInstance().buildParams("+/user/getOrganization",
                        LoginPrefs.fetchUid()))
                .setMode(1);
        return mineModel.getData(request);
    }

    @Override
    public void showList(boolean hasData, List<OrganizationBean> itemList) {
        // The filter runs only while attached and in change mode. Otherwise the list passes
        // through unchanged.
        if (getActivity() != null) {
            if (getArguments() != null &&
                    getArguments().getInt("OrganizationListFragment") == 1) {
                // When changing, leave out the organization currently in use
                String organizeID = LoginPrefs.getInstance().getOrganizeId();
                OrganizationBean current = null;
                for (OrganizationBean bean: itemList) {
                    if (organizeID.equals(bean.getOrganizeID())) {
                        current = bean;
                        break;
                    }
                }
                if (current != null) {
                    itemList.remove(current);
                }
            }
        }
        super.showList(hasData, itemList);
    }

    /**
     * Type 1 gives change mode; any other value gives choose mode.
     */
    public static OrganizationListFragment newInstanceWithType(int type) {
        Bundle args = new Bundle();
        args.putInt("OrganizationListFragment", type);
        OrganizationListFragment fragment = new OrganizationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No type is stored, so getInt returns 0 and the screen opens in choose mode.
     */
    public static OrganizationListFragment newInstance() {
        Bundle args = new Bundle();
        OrganizationListFragment fragment = new OrganizationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected OrganizationAdapter createAdapter() {
        // The adapter shares the fragment's items list, so the selected flags set in the click
        // handler are what the adapter binds.
        return new OrganizationAdapter(getContext(), items);
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.mine_org_select_list_layout);
    }

    @Override
    protected void initAll() {
        super.initAll();
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast is shown (only when attached) and prefs are left
                // untouched.
                if (selectedOrganization == null) {
                    if (getActivity() != null) {
                        showToast(getActivity().getString(R.string.please_choose_org));
                    }
                    return;
                }

                // Prefs are written before the welcome screen starts, because WelcomeFragment
                // reads logo, organization name and username from LoginPrefs in onInit.
                LoginPrefs prefs = LoginPrefs.getInstance();
                prefs.setLogoUrl(selectedOrganization.getLogoUrl());
                prefs.setOrganizeId(selectedOrganization.getOrganizeID());
                prefs.setUserId(selectedOrganization.getUserID());
                prefs.setOrganizeName(selectedOrganization.getOrganizeName());
                prefs.setServicePhone(selectedOrganization.getServicePhone());

                LoginPrefs.saveUsername(selectedOrganization.getUserName());

                ProxyActivity.startWelcome(getContext());

                ActivityStack.getInstance().finishAll();

                // Runs after setUserId above, since recordLogin reads the user ID from LoginPrefs
                // when its IP response arrives.
                UserLoginRecorder.recordLogin();
            }
        });

        // Title and header depend on the type argument. With no activity or no arguments, neither
        // is set.
        if (getActivity() != null && getArguments() != null) {
            if (getArguments().getInt("OrganizationListFragment") == 1) {
                titleBar.getTitleText().setText(getActivity().getString(R.string.change_org));
                wrappedAdapter.addHeaderView(new ChangeOrgHeaderView(getContext()));
            } else {
                titleBar.getLeftButton().setVisibility(View.GONE);
                titleBar.getTitleText().setText(getActivity().getString(R.string.choose_org));
            }
        }

        // The previous row is deselected and refreshed before the clicked row is selected and
        // refreshed. Example: row 2 was selected and row 5 is clicked. Item 2 becomes false and
        // row 2 is notified, then item 5 becomes true and row 5 is notified; rebinding row 5 moves
        // the adapter's selectedPosition to 5. Clicking the already selected row clears it and
        // then sets it again, so it stays selected.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int selectedPosition = adapter.getSelectedPosition();
                if (selectedPosition != -1) {
                    items.get(selectedPosition).setSelected(false);
                    adapter.notifyItemChanged(selectedPosition);
                }

                OrganizationBean clicked = items.get(position);
                clicked.setSelected(true);
                selectedOrganization = clicked;
                adapter.notifyItemChanged(position);

            }
        });
    }
}
