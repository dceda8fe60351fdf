/*
 * Wraps the live session list; getList returns the liveList field directly.
 */
package com.obdera.happyfish.home.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * 直播列表
 */
public class LiveHolderBean extends BaseListGsonBean<LiveBean> {

    private List<LiveBean> liveList;

    public LiveHolderBean() {
        // Presets code to 1, so a reply that sets no code keeps it.
        code = 1;
    }

    @Override
    public List<LiveBean> getList() {
        return liveList;
    }
}
