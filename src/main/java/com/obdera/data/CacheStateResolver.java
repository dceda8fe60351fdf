/*
 * Maps a cache key to one of three states using CacheHelper.
 */
package com.obdera.data;

import com.obdera.framework.CacheHelper;

/**
 * 根据缓存key判断缓存状态
 */
public class CacheStateResolver {

    public static CacheState resolve(String cacheKey) {
        // Presence is checked first, so a missing entry is always NO_CACHE; a present entry is
        // then split by isValid.
        if (CacheHelper.read(cacheKey) == null) {
            return CacheState.NO_CACHE;
        }
        return CacheHelper.isValid(cacheKey) ? CacheState.VAILD_CACHE : CacheState.NOVALID_CACHE;
    }
}
