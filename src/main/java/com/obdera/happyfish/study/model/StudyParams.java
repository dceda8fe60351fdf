/*
 * Builds the parameter map for each study API: siteID is always set, and the remaining values are
 * placed by position according to the api string. One shared instance is created through the
 * holder class on the first call to getInstance, and the JVM's class initialisation rules keep
 * that creation to a single instance. An api that no case matches, or too few values, leaves only
 * siteID in the map and throws nothing.
 */
package com.obdera.happyfish.study.model;

import java.util.WeakHashMap;

import com.obdera.base.BaseModel;

public class StudyParams extends BaseModel {

    //使用静态内部类实现单例模式
    private static final class SingletonHolder {
        private static final StudyParams INSTANCE = new StudyParams();
    }

    private StudyParams() {

    }

    public static StudyParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 构造参数，传入api
     *
     * @return params
     */
    public WeakHashMap<String, Object> buildParams(String api, String... params) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("siteID", "103");
        // The switch matches the api string exactly; a null api makes the switch throw a
        // NullPointerException.
        switch (api) {
            case "+/course/getliveWeekList":
            case "+/course/getMyCourse":
                // Values beyond the second are ignored; with fewer than two, only siteID is sent.
                if (params.length >= 2) {
                    map.put("uid", params[0]);
                    map.put("organizeID", params[1]);
                }
                break;
            case "+/course/getCourseInfo":
                if (params.length >= 2) {
                    map.put("uid", params[0]);
                    map.put("couseID", params[1]);
                }
                break;
            case "+/user/getReplyInfo":
                // Expected order is uid, portalName and vID; the room case below has the same
                // shape, with roomNum in the third slot.
                if (params.length >= 3) {
                    map.put("uid", params[0]);
                    map.put("portalName", params[1]);
                    map.put("vID", params[2]);
                    map.put("supportedPlatforms", "cc");  // 支持cc直播和平台
                }
                break;
            case "+/user/getRoomInfo":
                if (params.length >= 3) {
                    map.put("uid", params[0]);
                    map.put("portalName", params[1]);
                    map.put("roomNum", params[2]);
                    map.put("supportedPlatforms", "cc");  // 支持cc直播和平台
                }
                break;

        }
        return map;
    }
}
