/*
 * Holds the player module's two request paths, which PlayerParamsBuilder matches against, and two
 * integer keys with the same names.
 */
package com.obdera.happyfish.player.model;

/**
 * action:视频播放模块网络请求地址
 */

public class IPlayerConfig {
    public interface PlayerNetConfig{
        String GET_LIVE_MEMORY_SPOT = "+/course/getLiveMemorySpot";
        String SAVE_LIVE_MEMORY_SPOT = "+/course/saveLiveMemorySpot";


    }

    public interface PlayerDataSource{
        int GET_LIVE_MEMORY_SPOT = 1;
        int SAVE_LIVE_MEMORY_SPOT = 2;
    }
}
