/*
 * String checks that accept null: isEmpty treats only null and "" as empty, while isValid also
 * rejects white space such as " ".
 */
package com.obdera.base.common.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A valid string holds more than white space.
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
