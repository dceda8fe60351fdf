/*
 * Gson model for a handout list response. The JSON "result" array is mapped to a list of
 * HandoutDownloadBean, and getList returns that same list to code that works with
 * BaseListGsonBean. The constructor presets code to 1, so an instance holds that value unless
 * parsing or a setter changes it.
 */
package com.obdera.happyfish.study.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;
import com.obdera.happyfish.download.handout.entity.HandoutDownloadBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LectureHolderBean extends BaseListGsonBean<HandoutDownloadBean> {
    /**
     * The JSON key is "result", while the Java field name differs; renaming the field is safe, but
     * changing the annotation is not.
     */
    @SerializedName("result")
    private List<HandoutDownloadBean> mHandoutDownloadBeanList;

    public LectureHolderBean() {
        code = 1;
    }

    public List<HandoutDownloadBean> getHandoutDownloadBeanList() {
        return mHandoutDownloadBeanList;
    }

    public void setHandoutDownloadBeanList(List<HandoutDownloadBean> mHandoutDownloadBeanList) {
        this.mHandoutDownloadBeanList = mHandoutDownloadBeanList;
    }

    @Override
    public List<HandoutDownloadBean> getList() {
        return mHandoutDownloadBeanList;
    }
}
