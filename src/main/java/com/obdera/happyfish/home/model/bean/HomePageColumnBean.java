/*
 * Plain holder that pairs one home column's banner list with an integer item view type. Both are
 * set and read only through accessors, and they default to null and zero.
 */
package com.obdera.happyfish.home.model.bean;

import java.util.List;

public class HomePageColumnBean {

    /*
    banner items
     */
    private List<HomeBannerBean> homeBannerBeans ;

    private int itemViewType ;

    public List<HomeBannerBean> getHomeBannerBeans() {
        return homeBannerBeans;
    }

    public void setHomeBannerBeans(List<HomeBannerBean> homeBannerBeans) {
        this.homeBannerBeans = homeBannerBeans;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
