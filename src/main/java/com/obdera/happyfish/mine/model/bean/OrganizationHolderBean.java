package com.obdera.happyfish.mine.model.bean;

import com.obdera.happyfish.common.model.entity.BaseListGsonBean;

import java.util.List;

/**
 * The user's organizations. The result carries no code, so it stays 1 (success).
 */
public class OrganizationHolderBean extends BaseListGsonBean<OrganizationBean> {

    private List<OrganizationBean> organizeList;

    public OrganizationHolderBean() {
        code = 1;
    }

    @Override
    public List<OrganizationBean> getList() {
        return organizeList;
    }
}
