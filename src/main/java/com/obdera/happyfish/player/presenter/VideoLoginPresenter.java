/*
 * Presenter for login. It sends login requests and play info to its VideoLoginModel and registers
 * itself as the model's LoginListener. The outcome reaches the PlayerView: success starts playback
 * and failure shows the error. The model and view fields come from BasePresenter, and every method
 * checks them for null first, so a missing model or view turns each call into a no-op.
 */
package com.obdera.happyfish.player.presenter;

import com.obdera.happyfish.player.callback.LoginListener;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.model.PlayInfo;
import com.obdera.happyfish.player.model.VideoLoginModel;
import com.obdera.happyfish.player.view.PlayerView;
import com.obdera.mvp.BasePresenter;

/**
 * 活动功能：登录逻辑
 */

public class VideoLoginPresenter extends BasePresenter implements LoginListener {
    /**
     * Builds the model that login and setPlayInfo later cast back to VideoLoginModel.
     */
    @Override
    public VideoLoginModel createModel() {
        return new VideoLoginModel();
    }

    /**
     * 登录回看
     */
    public void login(LoginType loginType) {
        // Passes this presenter as the listener, so the model's result comes back through
        // onLoginSuccess or onLoginFailed below.
        if (model != null)
            ((VideoLoginModel)model).login(loginType, this);
    }

    /**
     * Does nothing when no model exists yet.
     */
    public void setPlayInfo(PlayInfo playInfo) {
        if (model != null)
            ((VideoLoginModel)model).setPlayInfo(playInfo);
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(LoginType loginType) {
        // A successful login starts playback on the view.
        if (view != null)
            ((PlayerView)view).startPlay();
    }

    /**
     * Forwards the model's error text unchanged to the view.
     */
    @Override
    public void onLoginFailed(String errorMsg) {
        if (view != null)
            ((PlayerView)view).showLoginError(errorMsg);
    }
}
