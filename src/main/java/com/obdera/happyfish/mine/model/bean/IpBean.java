package com.obdera.happyfish.mine.model.bean;

/**
 * The caller's own address as the server sees it.
 */
public class IpBean {
    private String ip;

    public String getIp() {
        return ip;
    }
}
