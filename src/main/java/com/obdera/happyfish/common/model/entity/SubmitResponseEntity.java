package com.obdera.happyfish.common.model.entity;

/**
 * 提交数据请求接口
 */
public class SubmitResponseEntity extends BaseGsonBean {

}
