/*
 * Loads the signed-in user's profile for a PersonalInfoView. It shows loading, sends one request
 * keyed by the stored user ID, then hides loading and passes the bean to the view. The
 * subscription is registered through addDisposable under the presenter's tag. Every callback
 * checks view for null before touching it, because the view may be gone by the time the response
 * arrives.
 */
package com.obdera.happyfish.mine.presenter;

import com.obdera.happyfish.common.presenter.BasePresenter;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.mine.model.MineDataSource;
import com.obdera.happyfish.mine.model.MineRequestParams;
import com.obdera.happyfish.mine.model.bean.PersonalInfoBean;
import com.obdera.happyfish.mine.view.PersonalInfoView;
import com.obdera.data.DataRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonalInfoPresenter extends BasePresenter<MineDataSource, PersonalInfoView> {

    /**
     * Kept apart from createModel and public, so a subclass can override it to supply a different
     * data source.
     */
    public MineDataSource createMineDataSource() {
        return new MineDataSource();
    }

    @Override
    public MineDataSource createModel() {
        return createMineDataSource();
    }

    /**
     * Assumes a user ID is already stored in LoginPrefs, since it is sent as the request
     * parameter.
     */
    public void loadPersonalInfo() {

        if (view != null) {
            view.showLoading();
        }

        model.getData(
                new DataRequest(2,
                        "yu100",
                        "+/user/getUserInfo",
                        MineRequestParams.getInstance()
                                .buildParams("+/user/getUserInfo", LoginPrefs.getInstance().getUserId())
                ).setMode(1)
        ).subscribe(new Observer<PersonalInfoBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(final PersonalInfoBean personalInfoBean) {
                onSuccess(personalInfoBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure, the exception's toString text is shown as the message. When no view
                // is attached, nothing happens.
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(throwable.toString());
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(tag, disposable);
            }

            // Loading is hidden even for a null bean. In that case showPersonalInfo is not called
            // and the view keeps whatever it showed before.
            private void onSuccess(PersonalInfoBean personalInfoBean) {
                if (view != null) {
                    view.hideLoading();
                    if (personalInfoBean != null) {
                        view.showPersonalInfo(personalInfoBean);
                    }
                }
            }
        });

    }
}
