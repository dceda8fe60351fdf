/*
 * Performs the same delegation as CacheStateFactory.create, under a shorter name.
 */
package com.obdera.data;

/**
 * 缓存状态
 */
public class CacheStates {

    public static CacheState of(String cacheKey) {
        return CacheStateResolver.resolve(cacheKey);
    }
}
