/*
 * Holds a list of WeekLiveBean entries in liveList and returns it from getList; the constructor
 * presets the inherited code field to 1.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * 直播列表
 */

public class StudyLiveHolderBean extends BaseListGsonBean<WeekLiveBean> {

    private List<WeekLiveBean> liveList;

    public StudyLiveHolderBean() {
        code = 1;
    }

    @Override
    public List<WeekLiveBean> getList() {
        return liveList;
    }
}
