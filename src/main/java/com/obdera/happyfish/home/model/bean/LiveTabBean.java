/*
 * Wraps a LiveState so a tab shows the state's label as its name; the state can be swapped later
 * through the setter.
 */
package com.obdera.happyfish.home.model.bean;

/**
 * 直播展示bean
 */
public class LiveTabBean extends BaseTabBean {

    public LiveTabBean(LiveState liveState) {
        this.mLiveStatus = liveState;
    }

    /**
     * Delegates to the current state's label, so a null state makes this throw
     * NullPointerException.
     */
    @Override
    public String getName() {
       return mLiveStatus.getName();
    }

    private LiveState mLiveStatus;

    public LiveState getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(LiveState liveState) {
        this.mLiveStatus = liveState;
    }

}
