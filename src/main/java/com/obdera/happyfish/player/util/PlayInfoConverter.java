/*
 * Copies the six identifiers and viewer fields from any IPlayInfo implementation into a new
 * PlayInfo, so later code works with one concrete type.
 */
package com.obdera.happyfish.player.util;

import com.obdera.happyfish.player.model.IPlayInfo;
import com.obdera.happyfish.player.model.PlayInfo;

/**
 * 功能描述：转换类
 */

public class PlayInfoConverter {
    /**
     * A null argument fails on its first getter call.
     */
    public static <T extends IPlayInfo> PlayInfo toPlayInfo(T iPlayInfo) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.setLiveId(iPlayInfo.getLiveId());
        playInfo.setUserId(iPlayInfo.getUserId());
        playInfo.setRecordId(iPlayInfo.getRecordId());
        playInfo.setRoomId(iPlayInfo.getRoomId());
        playInfo.setViewerName(iPlayInfo.getViewerName());
        playInfo.setViewerToken(iPlayInfo.getViewerToken());
        return playInfo;
    }
}
