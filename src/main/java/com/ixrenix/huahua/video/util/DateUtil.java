/*
 * Two calendars count as the same day when their year and day of year match, each read in its own
 * time zone.
 */
package com.ixrenix.huahua.video.util;

import java.util.Calendar;

public class DateUtil {

    /**
     * 两个时间是否在同一天（同年同日）。
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
