/*
 * Loads the education tabs for one page and drives a TabListView through loading, tabs or empty
 * states. loadEduInfo builds a request from the organize id and page number and runs it on the IO
 * scheduler. Results are delivered on the main thread to an observer that registers itself with
 * the presenter's disposables.
 */
package com.obdera.happyfish.home.presenter;

import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.home.model.bean.CourseEduBean;
import com.obdera.happyfish.home.model.bean.CourseEduBeanHolder;
import com.obdera.happyfish.home.view.TabListView;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.mvp.BasePresenter;
import com.obdera.mvp.DataSource;
import com.obdera.data.DataRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseEduPresenter extends BasePresenter {
    @Override
    public DataSource createModel() {
        return createHomeModel();
    }

    public HomeModel createHomeModel() {
        return new HomeModel();
    }

    /**
     * The page number becomes the second parameter after the organize id. For page 2 the array is
     * [organizeId, "2"].
     */
    public void loadEduInfo(int page) {
        DataRequest dataRequest = new DataRequest(
                4, "yu100", "+/course/getEduInfo",
                ApiParams.getInstance().buildParams("+/course/getEduInfo", new String[]{LoginPrefs.getInstance().getOrganizeId(), String.valueOf(page)}))
                .setMode(1);
        ((HomeModel) model).getData(dataRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs synchronously on the thread that calls loadEduInfo. The disposable
                        // is stored under tag so the presenter can cancel it. view is used without
                        // a null check here, so a view must be attached when loading starts.
                        addDisposable(tag, d);
                        ((TabListView) view).showLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The item is cast to CourseEduBeanHolder, so any other emitted type
                        // throws ClassCastException.
                        showEduInfo((CourseEduBeanHolder) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the spinner is hidden but no empty or error state is shown.
                        if (view != null) {
                            ((TabListView) view).hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            ((TabListView) view).hideLoading();
                        }
                    }

                    public void showEduInfo(CourseEduBeanHolder data) {
                        if (view != null) {
                            List<CourseEduBean> eduList = data.getList();
                            // A null or empty list shows the empty state with retry enabled and an
                            // empty message instead of tabs.
                            if (eduList != null && !eduList.isEmpty()) {
                                ((TabListView) view).setTabs(eduList);
                            } else {
                                ((TabListView) view).showEmpty(true, "");
                            }
                        }
                    }
                });
    }
}
