/*
 * Wraps the home column list; getList returns the homeBeans field as is, possibly null.
 */
package com.obdera.happyfish.home.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * 首页栏目列表
 */
public class HomeBeanHolder extends BaseListGsonBean<HomeBean> {

    private List<HomeBean> homeBeans;

    @Override
    public List<HomeBean> getList() {
        return homeBeans;
    }
}
