/*
 * Null-tolerant collection checks, so callers need no separate null test.
 */
package com.obdera.framework.core.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * Returns true for null as well as for zero elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 0 for a null collection.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
