/*
 * Home screen list that builds its columns from a fixed JSON string rather than a request, then
 * handles the clicks from those columns. createObservable emits three columns of types 1, 2 and 3,
 * and HomeAdapter turns each into its header, live or course view. initAll makes this fragment the
 * listener for all three. Live clicks request play info through a StudyPresenter that has this
 * fragment attached as its CoursePlayView. Banner and course clicks open other screens directly.
 */
package com.obdera.happyfish.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.data.ApiException;
import com.obdera.framework.app.AppContext;
import com.obdera.core.json.JsonUtil;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.activity.CommonWebActivity;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.home.model.bean.HomeBannerBean;
import com.obdera.happyfish.home.model.bean.HomeBeanHolder;
import com.obdera.happyfish.home.model.bean.LiveBean;
import com.obdera.happyfish.home.view.column.CourseColumnView;
import com.obdera.happyfish.home.view.column.HomeHeaderView;
import com.obdera.happyfish.home.view.column.LiveColumnView;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.model.bean.CourseBean;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.presenter.StudyPresenter;
import com.obdera.happyfish.study.view.CourseDetailActivity;
import com.obdera.happyfish.study.view.CoursePlayView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 首页 fragment-homeFragment
 */
public class HomeFragment extends BaseListFragment
        implements CourseColumnView.OnCourseClickListener, HomeHeaderView.HeaderListener,
        LiveColumnView.OnLiveClickListener, CoursePlayView {

    /**
     * Created and attached in initPresenter, then detached and cleared in onDestroy.
     */
    private StudyPresenter presenter ;

    /**
     * The arguments bundle is empty; it only makes sure getArguments is non-null.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        return createHomeAdapter();
    }

    @Override
    protected void initPresenter(int status) {
        super.initPresenter(status);
        // A new presenter is built on each call, after the base setup, with this fragment attached
        // as its view.
        presenter = new StudyPresenter() ;
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null ;
        }
    }

    /**
     * The casts here rely on createAdapter returning a HomeAdapter. The listeners are set at this
     * point so that rows bound afterwards receive them.
     */
    @Override
    protected void initAll() {
        super.initAll();
        titleBar.getLeftButton().setVisibility(View.GONE);
        titleBar.getLeftButton().setClickable(false);
        initTitle();
        ((HomeAdapter) adapter).setLiveColumnListener(this);
        ((HomeAdapter) adapter).setHeaderListener(this);
        ((HomeAdapter) adapter).setCourseColumnListener(this);
    }

    /**
     * The organization name from LoginPrefs becomes the title whenever it is non-null, even if it
     * is empty; only null falls back to the home_title string. Any exception is printed and leaves
     * the title unchanged.
     */
    public void initTitle() {
        try {if (LoginPrefs.getInstance().getOrganizeName() != null) {
                titleBar.getTitleText().setText(LoginPrefs.getInstance().getOrganizeName());
            } else {
                titleBar.getTitleText().setText(getString(R.string.home_title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Observable<HomeBeanHolder> createObservable() {
        // Each subscription emits one HomeBeanHolder parsed from an embedded JSON string and then
        // completes. The result is always the same three columns (types 1, 2, 3) with code 1, and
        // no network call is made.
        return Observable.create(
                new ObservableOnSubscribe<HomeBeanHolder>() {
                    @Override
                    public void subscribe(ObservableEmitter<HomeBeanHolder> emitter) {
                        HomeBeanHolder result = JsonUtil.getInstance().fromJson
                                (HomeBeanHolder.class, "{\"homeBeans\":[{\"columnName\":\"\u8f6e\u64ad\u56fe\",\"columnType\":1},{\"columnName\":\"\u63a8\u8350\u76f4\u64ad\",\"columnType\":2},{\"columnName\":\"\u7cbe\u9009\u8bfe\u7a0b\",\"columnType\":3}],\"code\":1,\"msg\":\"\u83b7\u53d6\u9996\u9875\u680f\u76ee\u6570\u636e\u6210\u529f\"}");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
    }

    protected HomeAdapter createHomeAdapter() {
        return new HomeAdapter(getContext(), items);
    }

    @Override
    public void onLiveClick(LiveBean liveInfo) {
        if (getContext() == null || liveInfo == null) {
            return;
        }

        switch (liveInfo.getLiveState()) {
            case 1: {
                presenter.loadRoomInfo(liveInfo.getRoomID());
                break;
            }
            case 2: {
                ToastUtil.show(getContext(), getString(R.string.room_not_open));
                break;
            }
            case 3: {
                presenter.loadReplyInfo(liveInfo.getPlaybackID());
                break;
            }
            // 回放制作中
            case 4:
                ToastUtil.show(getContext(), getString(R.string.play_back_making));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBannerClick(HomeBannerBean homeBannerBean) {
        if (homeBannerBean == null || getContext() == null) {
            return ;
        }
        String url = homeBannerBean.getTurnUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(getContext(),
                    AppContext.getInstance().getString(R.string.link_url_miss));
            return;
        }
        CommonWebActivity.start(getContext(), url, LoginPrefs.getInstance().getOrganizeName());
    }

    /**
     * The no-argument course and live clicks open the full tab screens, TabCourseMainActivity and
     * TabLiveMainActivity, but only while the fragment has a context.
     */
    @Override
    public void onCourseClick() {
        if (getContext() != null) {
            TabCourseMainActivity.launch(getContext());
        }
    }

    @Override
    public void onLiveClick() {
        if (getContext() != null) {
            TabLiveMainActivity.launch(getContext());
        }
    }

    /*
    课程item 点击事件
     */
    @Override
    public void onCourseClick(CourseBean courseBean) {
        // Opens course details by the clicked course's ID. Clicks that arrive without a context or
        // a course are dropped.
        if (getContext() != null && courseBean != null) {
            CourseDetailActivity.start(getContext(), courseBean.getCourseID());
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows messages as a toast, but only while a context is available.
     */
    @Override
    public void showMessage(String msg) {
        if (getContext() != null) {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public void onError(ApiException ex) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void showPlayInfo(PlayInfoBean playInfo) {
        // Any failure, including a null playInfo or room, is caught and printed, and in that case
        // no player starts.
        try {
            PlayerActivity.start(getContext(), playInfo.getLoginType(),
                    playInfo.getRoom().getCc(), playInfo.getRoom().getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
