package com.obdera.happyfish.login.model.entity;

import com.obdera.happyfish.common.model.entity.BaseGsonBean;

/**
 * Description :  登陆修改密码返回值
 */

public class ModifyPwdResultBean extends BaseGsonBean {
}
