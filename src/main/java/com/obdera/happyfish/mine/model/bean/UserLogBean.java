/*
 * Bean whose only addition to BaseGsonBean is a toString printing the inherited code and msg
 * fields; MineDataSource parses policy 4 replies into it.
 */
package com.obdera.happyfish.mine.model.bean;

import com.obdera.happyfish.common.model.entity.BaseGsonBean;

public class UserLogBean extends BaseGsonBean {
    @Override
    public String toString() {
        return "UserLogBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
