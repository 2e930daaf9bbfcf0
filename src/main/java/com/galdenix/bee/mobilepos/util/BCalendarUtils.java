package com.galdenix.bee.mobilepos.util;

import com.galdenix.bee.mobilepos.schedulernew.utils.CalUtils;

import java.util.Calendar;

public class BCalendarUtils {

    /**
     * Moves c to 00:00:00.000 of its own day.
     */
    public static void setToStartOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves c to 23:59:59.999 of its own day.
     */
    public static void setToEndOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Today at hour:min, with seconds and milliseconds zeroed.
     */
    public static Calendar getCalendarFromHourAndMin(int hour, int min) {
        Calendar c = CalUtils.getCalendarFromHourAndMin(hour, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
