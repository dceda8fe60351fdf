/*
 * Holds a home banner's image URL and target URL; only getters, no setters.
 */
package com.obdera.happyfish.home.model.bean;

/**
 * 首页轮播图
 */
public class HomeBannerBean {

    private String imgUrl;
    private String turnUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }
}
