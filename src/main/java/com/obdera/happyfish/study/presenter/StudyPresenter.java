/*
 * Fetches play information for a live room or a replay video and hands it to a CoursePlayView.
 * Each loader shows the loading state, builds a request from the uid, the member id and the room
 * or video code, and subscribes an observer tagged with LIVE or REPLAY. The observer registers its
 * subscription under the presenter's tag. On success it stops the loading state, then either shows
 * an error string or stamps the login type and viewer name onto the bean and passes it to
 * showPlayInfo. On error it stops loading and shows the exception's message.
 */
package com.obdera.happyfish.study.presenter;

import com.obdera.data.DataRequest;
import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.study.model.StudyModel;
import com.obdera.happyfish.study.model.StudyParams;
import com.obdera.happyfish.study.model.bean.PlayInfoBean;
import com.obdera.happyfish.study.view.CoursePlayView;
import com.obdera.mvp.BasePresenter;
import com.obdera.mvp.DataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StudyPresenter extends BasePresenter {

    @Override
    public DataSource createModel() {
        return createStudyModel();
    }

    // 创建数据模型
    public StudyModel createStudyModel() {
        return new StudyModel();
    }

    // 加载直播
    public void loadRoomInfo(String streamCode) {
        // The request is sent even when no view is attached. Policy 5 selects PlayInfoBean in
        // StudyModel, the member id fills the portalName slot and streamCode fills roomNum.
        if (view != null) {
            ((CoursePlayView) view).showLoadingDefault();  // 该界面显示加载默认
        }

        // 数据请求实体
        DataRequest dr = new DataRequest(5, "yu100",
                "+/user/getRoomInfo", StudyParams.getInstance().buildParams("+/user/getRoomInfo",
                LoginPrefs.fetchUid(), LoginPrefs.getInstance()
                        .getMemberId(), streamCode)).setMode(3);

        // 执行获取数据操作
        ((StudyModel) model).getData(dr).subscribe(createObserver(LoginType.LIVE));
    }

    // 创建观察者
    private Observer<PlayInfoBean> createObserver(final LoginType loginType) {
        // loginType is captured by the observer, so the same handling serves both live and replay
        // requests.
        return new Observer<PlayInfoBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered under the presenter's tag, so it is kept together
                // with the presenter's other subscriptions.
                addDisposable(tag, d);
            }

            @Override
            public void onNext(PlayInfoBean playInfoBean) {
                handleResult(playInfoBean);
            }

            @Override
            public void onError(Throwable e) {
                // Failures from the model, including the -100 error for an unknown policy, end up
                // here, and the raw exception message is shown.
                if (view != null) {
                    // 停止加载进度条动画，并隐藏
                    ((CoursePlayView) view).onRetry();

                    // 提示错误信息
                    ((CoursePlayView) view).showMessage(e.getMessage());
                }
            }

            // Nothing is done here, because onNext and onError already stop the loading state.
            @Override
            public void onComplete() {
            }

            // 处理返回的数据
            public void handleResult(PlayInfoBean playInfoBean) {
                // Every outcome calls onRetry, which stops the loading shown before the request.
                if (view != null) {  // 视图非空判定
                    // 停止加载进度条动画，并隐藏
                    ((CoursePlayView) view).onRetry();

                    // 返回结果不正确，返回数据为null
                    if (playInfoBean == null) {
                        ((CoursePlayView) view).showMessage(AppContext.getContext().getString(R.string.get_play_info_error));
                        return;
                    } else {
                        // A bean without a room or without its cc part is reported with the same
                        // error string as a null bean, so showPlayInfo only ever receives a bean
                        // whose cc part exists.
                        if (playInfoBean.getRoom() == null || playInfoBean.getRoom().getCc() == null) {
                            ((CoursePlayView) view).showMessage(
                                    AppContext.getContext().getString(R.string.get_play_info_error));
                        } else {
                            // 设置登录的类型（直播或回放）
                            playInfoBean.setLoginType(loginType);

                            // 这次登录的直播课用户名
                            playInfoBean.getRoom().getCc().setViewerName(LoginPrefs.fetchUid());

                            // 更新界面
                            ((CoursePlayView) view).showPlayInfo(playInfoBean);
                        }
                    }
                }
            }
        };
    }

    // 加载回放
    public void loadReplyInfo(String videoId) {
        // Same flow as loadRoomInfo, using policy 4 and the REPLAY login type. The third value
        // fills vID instead of roomNum.
        if (view != null) {
            ((CoursePlayView) view).showLoadingDefault();
        }

        // 数据请求实体
        DataRequest dr = new DataRequest(4, "yu100",
                "+/user/getReplyInfo", StudyParams.getInstance().buildParams("+/user/getReplyInfo",
                LoginPrefs.fetchUid(), LoginPrefs.getInstance()
                        .getMemberId(), videoId)).setMode(3);

        // 执行获取数据操作
        ((StudyModel) model).getData(dr).subscribe(createObserver(LoginType.REPLAY));
    }
}
