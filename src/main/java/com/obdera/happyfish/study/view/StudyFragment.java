/*
 * Shows the study home screen as a list of columns and sends taps from the week-live column to
 * playback. createObservable builds the column list from a fixed local JSON string, parses it on
 * an IO thread and delivers it on the main thread. createAdapter wraps the fragment's items in a
 * HomeColumnAdapter, with this fragment acting as both column listeners. initPresenter attaches a
 * StudyPresenter and onDestroy detaches it. Week-live taps ask that presenter for room or replay
 * info, and showPlayInfo opens PlayerActivity with the result.
 */
package com.obdera.happyfish.study.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.data.ApiException;
import com.obdera.storage.ToastUtil;
import com.obdera.core.json.JsonUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.fragment.BaseListFragment;
import com.obdera.happyfish.home.model.bean.HomeBeanHolder;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.model.bean.WeekLiveBean;
import com.obdera.happyfish.study.presenter.StudyPresenter;

public class StudyFragment extends BaseListFragment
    implements CoursePlayView, CourseColumnView.CourseColumnListener, WeekLiveColumnView.WeekLiveViewListener {
  private StudyPresenter presenter;

  @Override protected BaseAdapter2 createAdapter() {
    return createHomeColumnAdapter();
  }

  /**
   * The arguments Bundle is empty, so the fragment carries no extra state.
   */
  public static StudyFragment newInstance() {
    Bundle args = new Bundle();
    StudyFragment fragment = new StudyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * presenter is only assigned here, and onWeekLiveClick uses it without a null check, so a click
   * expects this to have run first.
   */
  @Override protected void initPresenter(int page) {
    super.initPresenter(page);
    presenter = new StudyPresenter();
    presenter.attachView(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
  }

  /**
   * When no organize id is stored, this only launches the login screen; nothing here stops the
   * rest of initialisation.
   */
  @Override protected void beforeInit() {
    String organizeId = LoginPrefs.getInstance().getOrganizeId();
    if (TextUtils.isEmpty(organizeId)) {
      LoginUtil.startLogin(getContext(), false);
    }
  }

  @Override protected void initAll() {
    super.initAll();
    // The left button is hidden and made unclickable, so the title bar offers no back action.
    titleBar.getLeftButton().setVisibility(View.GONE);
    titleBar.getLeftButton().setClickable(false);
    // getString needs an attached context, so the title is left unset when getContext returns
    // null.
    if (getContext() != null) {
      titleBar.getTitleText().setText(getContext().getString(R.string.my_study));
    }
  }

  @Override protected io.reactivex.Observable<HomeBeanHolder> createObservable() {
    // The emitter sends exactly one HomeBeanHolder and then completes; a parse exception thrown
    // inside subscribe reaches subscribers as an error.
    return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<HomeBeanHolder>() {
      @Override public void subscribe(io.reactivex.ObservableEmitter<HomeBeanHolder> emitter) {
        // 学习首页的栏目由本地固定的 JSON 生成
        String msg =
            "{\"homeBeans\":[{\"columnName\":\"本周直播\",\"columnType\":1},{\"columnName\":\"我的课程\",\"columnType\":2}],\"code\":1,\"msg\":\"获取学习首页栏目数据成功\"}";

        HomeBeanHolder holder =
            JsonUtil.getInstance().fromJson(HomeBeanHolder.class, msg);
        emitter.onNext(holder);
        emitter.onComplete();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  protected HomeColumnAdapter createHomeColumnAdapter() {
    return new HomeColumnAdapter(getContext(), items, this, this);
  }

  /**
   * Live state 1 loads the room by room id, and state 3 loads the replay by playback id. States 2
   * and 4 only show a toast. A null bean or any other state does nothing.
   */
  @Override public void onWeekLiveClick(WeekLiveBean bean) {
    if (bean != null) {
      switch (bean.getLiveState()) {
        // 直播中
        case 1:
          presenter.loadRoomInfo(bean.getRoomID());
          break;

        // 可看回放
        case 3:
          presenter.loadReplyInfo(bean.getPlaybackID());
          break;

        // 未开播
        case 2:
          ToastUtil.show(getContext(), getString(R.string.room_not_open));
          break;

        // 回放制作中
        case 4:
          ToastUtil.show(getContext(), getString(R.string.play_back_making));
          break;
      }
    }
  }

  @Override public void showPlayInfo(PlayInfoBean bean) {
    // Any exception from building the start call, such as a null room, is caught and printed, so
    // no player opens and the user sees no message.
    try {
      PlayerActivity.start(getActivity(),bean.getLoginType(),bean.getRoom().getCc(),bean.getRoom().getStartTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void showLoadingDefault() {
    super.showLoadingDefault();
  }



  /**
   * Retrying reloads the list through the base fragment's refresh.
   */
  @Override public void onRetry() {
    refresh();
  }

  /**
   * showLoading and hideLoading are empty, so loading calls from the presenter change nothing on
   * screen.
   */
  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  @Override public void showMessage(String msg) {
    if (getContext() != null) {
      ToastUtil.show(getContext(), msg);
    }
  }

  /**
   * API errors appear only as a toast of their message.
   */
  @Override public void onError(ApiException e) {
    showMessage(e.getMessage());
  }

  /**
   * Shows the empty state with an empty string as its text.
   */
  @Override public void onEmptyCourses() {
    showEmpty(true, "");
  }
}
