package com.obdera.core.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss in the device's time zone.
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
