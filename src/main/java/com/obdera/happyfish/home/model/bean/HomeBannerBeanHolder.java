/*
 * Gson holder for the home banner images, read from the JSON key imageList and returned by both
 * getList and getHomeBannerBeans.
 */
package com.obdera.happyfish.home.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBannerBeanHolder extends BaseListGsonBean<HomeBannerBean> {

    /**
     * Presets code to 1, and that value stays when the parsed response has no code field.
     */
    public HomeBannerBeanHolder() {
        code = 1 ;
    }

    @SerializedName("imageList")
    private List<HomeBannerBean> homeBannerBeans;

    @Override
    public List<HomeBannerBean> getList() {
        return homeBannerBeans;
    }

    public List<HomeBannerBean> getHomeBannerBeans() {
        return homeBannerBeans;
    }

    public void setHomeBannerBeans(List<HomeBannerBean> homeBannerBeans) {
        this.homeBannerBeans = homeBannerBeans;
    }
}
