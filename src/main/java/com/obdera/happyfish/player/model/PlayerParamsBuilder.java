/*
 * Builds request parameter maps for the player's history requests from a single lazily created
 * instance. Parameters are chosen by comparing the given url with the IPlayerConfig paths.
 * getParamsByVarParam fills the map from positional strings, and getParamsByList wraps a list.
 */
package com.obdera.happyfish.player.model;

import com.obdera.net.params.BaseParamsBuilder;

import java.util.List;
import java.util.WeakHashMap;

/**
 * action:直播网络请求参数
 */

public class PlayerParamsBuilder extends BaseParamsBuilder {

    /**
     * 这种方式进行静态初始化，能够保证instance的初始化过程只有一个线程执行
     */
    private static final class PlayerParamsBuilderHolder{
        private static final PlayerParamsBuilder PLAYER_PARAMS_BUILDER = new PlayerParamsBuilder();
    }
    private PlayerParamsBuilder(){

    }

    public static PlayerParamsBuilder getInstance() {
        return PlayerParamsBuilderHolder.PLAYER_PARAMS_BUILDER;
    }

    @Override
    public WeakHashMap<String, Object> getParams(int urlKey, WeakHashMap<String, Object> params) {
        return null;
    }

    @Override
    public WeakHashMap<String, Object> getParams(String url, WeakHashMap<String, Object> params) {
        return null;
    }

    @Override
    public WeakHashMap<String, Object> getParamsByVarParam(int url, String... param) {
        return null;
    }

    @Override
    public WeakHashMap<String, Object> getParamsByVarParam(String url, String... param) {
        // siteID is put for every url, so an unknown url or too few params still gives a map
        // holding only siteID.
        WeakHashMap<String,Object> wm = new WeakHashMap<>();
        wm.put("siteID", "103");
        char arg = 65535;
        // The hash picks a candidate case and equals confirms it, since different strings can
        // share a hash. arg keeps 65535 when nothing matches, and the second switch has no case
        // for that value.
        switch (url.hashCode()){
            case -678317803:
                if(url.equals(IPlayerConfig.PlayerNetConfig.GET_LIVE_MEMORY_SPOT)){
                    arg=0;

                }
                break;
            default:
                break;
        }
        switch (arg){
            case 0:
                // Positions are fixed: ("7","12","30") gives siteID=103, uid=7, courseId=12,
                // playbackID=30; with only two values, just siteID is returned.
                if(param.length>=3){
                    wm.put("uid",param[0]);
                    wm.put("courseId",param[1]);
                    wm.put("playbackID",param[2]);
                }
                break;
        }

        return wm;
    }

    public WeakHashMap<String,Object> getParamsByList(String url , List liveList){
        // Unlike getParamsByVarParam, no siteID is added, so any url other than
        // SAVE_LIVE_MEMORY_SPOT gives an empty map; on a match the list reference is stored as
        // given.
        WeakHashMap<String,Object> wm = new WeakHashMap<>();
        char arg = 65535;
        switch (url.hashCode()){
            case 1551337500:
                if(url.equals(IPlayerConfig.PlayerNetConfig.SAVE_LIVE_MEMORY_SPOT)){
                    arg=0;
                }
                break;
            default:
                break;
        }
        switch (arg){
            case 0:
                wm.put("videoList",liveList);
                break;
            default:
                break;
        }
        return wm;
    }
}
