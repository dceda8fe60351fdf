/*
 * Holds the room data for a live or playback login: the room's start time and its CC login fields.
 * It also holds a loginType, which is the only field here with a setter. CcBean adds nothing to
 * PlayInfo, so it carries only PlayInfo's fields.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseGsonBean;
import com.obdera.happyfish.player.model.PlayInfo;
import com.obdera.happyfish.player.model.LoginType;

/**
 * 直播间或回放的登录信息
 */
public class PlayInfoBean extends BaseGsonBean {

    private RoomBean room;
    // 直播或回放，由请求方设置
    private LoginType loginType;

    public RoomBean getRoom() {
        return room;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public static class RoomBean {
        private String startTime;
        private CcBean cc;

        public String getStartTime() {
            return startTime;
        }

        public CcBean getCc() {
            return cc;
        }
    }

    /**
     * CC 的登录字段
     */
    public static class CcBean extends PlayInfo {
    }
}
