package com.obdera.happyfish.mine.view;

import android.os.Bundle;
import android.widget.TextView;

import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.fragment.BasePresenterFragment;
import com.obdera.happyfish.mine.model.bean.PersonalInfoBean;
import com.obdera.happyfish.mine.presenter.PersonalInfoPresenter;
import com.obdera.data.ApiException;
import com.obdera.mvp.BasePresenter;

/**
 * Shows the user's real name, phone number and creation time. onInit sets the layout and title,
 * then asks PersonalInfoPresenter to load. The presenter reports back through the PersonalInfoView
 * methods: loading maps to the base loading layout and messages map to toasts.
 */
public class PersonalInfoFragment extends BasePresenterFragment implements PersonalInfoView{

    protected PersonalInfoPresenter createPersonalInfoPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPersonalInfoPresenter();
    }

    public static PersonalInfoFragment newInstance() {

        Bundle args = new Bundle();

        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The layout is set before loading starts, so the findView calls in showPersonalInfo have
        // views to find.
        setContentLayout(R.layout.mine_personanl_info_fragment);
        titleBar.getTitleText().setText(getString(R.string.mine_my_info));

        ((PersonalInfoPresenter)presenter).loadPersonalInfo();
    }

    /**
     * API errors reaching the fragment are ignored. Request failures from the presenter arrive
     * through showMessage instead.
     */
    @Override
    public void onError(ApiException e) {
    }

    /**
     * The empty state is not displayed; this callback does nothing.
     */
    @Override
    public void showEmpty(boolean showRetry, String message) {

    }

    @Override
    public void showLoading() {
        showLoadingLayout();
    }

    @Override
    public void hideLoading() {
        hideLoadingLayout();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    /**
     * The presenter calls this only with a non-null bean, after hiding loading.
     */
    @Override
    public void showPersonalInfo(PersonalInfoBean personalInfoBean) {
        ((TextView)findView(R.id.tv_username)).setText(personalInfoBean.getRealName());
        ((TextView)findView(R.id.tv_phone_num)).setText(personalInfoBean.getMobile());
        ((TextView)findView(R.id.tv_start_time)).setText(personalInfoBean.getCreateTime());
    }

}
