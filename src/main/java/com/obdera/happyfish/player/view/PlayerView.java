/*
 * Screen callbacks for login results: show a login error or start playback.
 */
package com.obdera.happyfish.player.view;

import com.obdera.mvp.MvpView;

public interface PlayerView extends MvpView {

    void showLoginError(String message);

    void startPlay();

}
