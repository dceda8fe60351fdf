/*
 * Gson model that adds one realFilePath string to the fields of BaseGsonBean.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseGsonBean;

public class LectureRealBean extends BaseGsonBean {
    private String realFilePath;

    public String getRealFilePath() {
        return realFilePath;
    }

    public void setRealFilePath(String realFilePath) {
        this.realFilePath = realFilePath;
    }
}
