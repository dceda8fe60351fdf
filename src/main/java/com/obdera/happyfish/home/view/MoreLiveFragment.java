/*
 * Shows a two-column, paged grid of live sessions for one education id. Each page is loaded
 * through HomeModel, and a tap on an item is handled according to that item's live state.
 * newInstance stores the id in the arguments bundle, beforeInit reads it back, and
 * createObservable sends it along with the organize id and the base list fragment's page index and
 * size. A separate StudyPresenter is attached in initPresenter and detached in onDestroy. It
 * fetches room or playback info for states 1 and 3 and answers through showPlayInfo, which opens
 * PlayerActivity.
 */
package com.obdera.happyfish.home.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.home.model.ApiParams;
import com.obdera.happyfish.home.model.HomeModel;
import com.obdera.happyfish.home.model.bean.LiveBean;
import com.obdera.happyfish.home.model.bean.LiveHolderBean;
import com.obdera.happyfish.home.view.column.LiveColumnAdapter;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.presenter.StudyPresenter;
import com.obdera.happyfish.study.view.CoursePlayView;
import com.obdera.data.ApiException;
import com.obdera.data.DataRequest;
import com.github.jdsjlzx.a.c_2;

/**
 * 直播列表界面
 */

public class MoreLiveFragment extends BaseListFragment implements CoursePlayView {
    private StudyPresenter livePresenter;
    /**
     * Starts as an empty string so the request carries a value when the fragment has no arguments;
     * beforeInit overwrites it from the "eduID" key, and a bundle lacking that key yields null.
     */
    private String eduId = "";

    @Override
    protected BaseAdapter2 createAdapter() {
        return createLiveColumnAdapter();
    }

    /**
     * The "eduID" key written here must match the key read in beforeInit.
     */
    public static MoreLiveFragment newInstance(String eduId) {
        Bundle args = new Bundle();
        args.putString("eduID", eduId);
        MoreLiveFragment fragment = new MoreLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter(int flag) {
        super.initPresenter(flag);
        // This presenter is separate from whatever super.initPresenter sets up; it only serves the
        // room and playback lookups started by item taps.
        livePresenter = new StudyPresenter();
        livePresenter.attachView(this);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.home_more_course_layout);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // A fragment created without newInstance has no arguments, so eduId keeps its default.
        if (getArguments() != null) {
            eduId = getArguments().getString("eduID");
        }
    }

    @Override
    protected void initAll() {
        super.initAll();
        wrappedAdapter.a(new c_2() {
            @Override
            public void a(View view, int position) {

                // position indexes items directly, and the cast assumes every entry in items is a
                // LiveBean.
                LiveBean bean = (LiveBean) items.get(position);

                // State 1 loads room info by room id and state 3 loads playback info by playback
                // id; states 2 and 4 only show a toast, and any other value does nothing on tap.
                switch (bean.getLiveState()) {
                    case 1:
                        livePresenter.loadRoomInfo(bean.getRoomID());
                        break;
                    case 2:
                        //待直播:点击提示
                        ToastUtil.show(getContext(), getString(R.string.room_not_open));
                        break;
                    case 3:
                        //可回看
                        livePresenter.loadReplyInfo(bean.getPlaybackID());
                        break;
                    case 4:
                        //未生成回放
                        ToastUtil.show(getContext(), getString(R.string.play_back_making));
                        break;
                }


            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs before initPresenter has created the presenter.
        if (livePresenter != null) {
            livePresenter.detachView();
        }
    }

    @Override
    protected void setLinearLayoutManager() {
        // Replaces the base class's layout manager with a grid of two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    protected io.reactivex.Observable<LiveHolderBean> createObservable() {
        // buildParamsByType gets type 3 and five positional values, so their order (organize id,
        // edu id, the fixed "2", page index, page size) must stay in step with what that builder
        // expects for this type.
        DataRequest request = new DataRequest(3, "yu100", "+/course/getLiveList",
                ApiParams.getInstance().buildParamsByType(3, new String[]{
                        LoginPrefs.getInstance().getOrganizeId(),
                        eduId,
                        String.valueOf(2),
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                })).setMode(1);
        return new HomeModel().getData(request);
    }

    protected LiveColumnAdapter createLiveColumnAdapter() {
        // MODE_MORE makes the adapter inflate the item layout meant for this full-screen grid
        // instead of the home column layout.
        return new LiveColumnAdapter(getContext(), items, LiveColumnAdapter.MODE_MORE);
    }


    @Override
    public void showPlayInfo(PlayInfoBean bean) {
        // Any failure while reading the response, such as a null room, is caught and only logged,
        // so the user stays on the list with no message.
        try {
            PlayerActivity.start(getContext(),
                    bean.getLoginType(),
                    bean.getRoom().getCc(),
                    bean.getRoom().getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDefault() {
        showLoading("");
    }

    @Override
    public void onRetry() {
        // A retry here only hides the loading dialog; it starts no new request.
        hideLoadingDialog();
    }

    /**
     * Left empty, so these presenter callbacks change nothing on screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show(getContext(), e.getMessage());
    }
}
