package com.obdera.data;

/**
 * 缓存状态
 */
public enum CacheState {
    /**
     * 有效缓存
     */
    VAILD_CACHE,
    /**
     * 过期缓存
     */
    NOVALID_CACHE,
    /**
     * 没有缓存
     */
    NO_CACHE
}
