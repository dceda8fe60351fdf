/*
 * Delegates to CacheStateResolver, giving the same result as CacheStates.of for the same key.
 */
package com.obdera.data;

/**
 * 缓存状态
 */
public class CacheStateFactory {

    public static CacheState create(String cacheKey) {
        return CacheStateResolver.resolve(cacheKey);
    }
}
