/*
 * Formats the current time with a fresh SimpleDateFormat per call, because that class keeps state
 * while formatting.
 */
package com.bratevel.shoutulib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The current time as "yyyy-MM-dd HH:mm:ss" (the log lines' time stamp). */
    public static String getCurrDayAsFormat1() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
