/*
 * Base for list entities; subclasses return their items through getList.
 */
package com.obdera.happyfish.common.model.entity;

import java.util.List;

/**
 * 任何表示列表的实体， 都要继承自此类，并实现 getList 方法
 */
public abstract class BaseListGsonBean<T> extends BaseGsonBean {
    public abstract List<T> getList();
}
