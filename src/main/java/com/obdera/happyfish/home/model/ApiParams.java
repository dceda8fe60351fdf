/*
 * Builds request-parameter maps for the home APIs through one shared instance, which a nested
 * holder class creates on the first call to getInstance. Every map starts with a fixed siteID
 * entry. The remaining keys depend on an API path in buildParams or a numeric type in
 * buildParamsByType. Positional string values are copied into named keys.
 */
package com.obdera.happyfish.home.model;

import com.obdera.base.BaseModel;

import java.util.WeakHashMap;

/**
 * ApiParams 参数builder
 */
public class ApiParams extends BaseModel {

    private ApiParams() {
    }

    public static ApiParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * apiPort must be non-null, because a switch on a String throws on null. An unknown path, or
     * too few params for a known path, gives a map holding only siteID, and extra params are
     * ignored. For example, "+/course/getEduInfo" with only one value gets no organizeID either,
     * because both keys need two values.
     */
    public WeakHashMap<String, Object> buildParams(String apiPort, String... params) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("siteID", "103");
        switch (apiPort) {
            case "+/homePage/getRotationImgList":
                if (params.length >= 1) {
                    map.put("organizeID", params[0]);
                }
                break;

            case "+/course/getEduInfo":
                if (params.length >= 2) {
                    map.put("organizeID", params[0]);
                    map.put("type", params[1]);
                }
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * Types 3 and 6 need five values (organizeID, courseEduID, type, pageNum, pageSize). Types 5
     * and 7 need two (organizeID, type). With fewer values, or any other type, only siteID is set.
     */
    public WeakHashMap<String, Object> buildParamsByType(int type, String... params) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("siteID", "103");
        switch (type) {
            //直播
            case 3: {
                if (params.length >= 5) {
                    map.put("organizeID", params[0]);
                    map.put("courseEduID", params[1]);
                    map.put("type", params[2]);
                    map.put("pageNum", params[3]);
                    map.put("pageSize", params[4]);
                }
                break;
            }
            //直播
            case 5: {
                if (params.length >= 2) {
                    map.put("organizeID", params[0]);
                    map.put("type", params[1]);
                }
                break;
            }

            //在线课程
            case 6: {
                if (params.length >= 5) {
                    map.put("organizeID", params[0]);
                    map.put("courseEduID", params[1]);
                    map.put("type", params[2]);
                    map.put("pageNum", params[3]);
                    map.put("pageSize", params[4]);
                }
                break;
            }
            //在线课程
            case 7: {
                if (params.length >= 2) {
                    map.put("organizeID", params[0]);
                    map.put("type", params[1]);
                }
                break;
            }
            default:
                break;
        }
        return map;
    }

    private static final class SingletonHolder {
        private static final ApiParams INSTANCE = new ApiParams();
    }
}
