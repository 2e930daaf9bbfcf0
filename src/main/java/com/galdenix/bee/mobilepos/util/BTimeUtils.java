/*
 * Formats epoch milliseconds or a Calendar as strings with fixed patterns. The Calendar overloads
 * pass getTimeInMillis to the long ones. dateFormatComplete is never used in this class.
 */
package com.galdenix.bee.mobilepos.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BTimeUtils {
    /**
     * These formatters use the device's default locale and time zone, and every caller shares the
     * same instances.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static SimpleDateFormat dateFormatComplete = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

    /**
     * Gives 14 digits with no separators, from year down to seconds.
     */
    private static SimpleDateFormat dateFormatBRITitle = new SimpleDateFormat("yyyyMMddHHmmss");
    private static SimpleDateFormat dateFormatBRIData = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    public static String formatDateBRIData(Calendar format) {
        return formatDateBRIData(format.getTimeInMillis());
    }

    public static String formatDateBRIData(long epochTime) {
        return dateFormatBRIData.format(new Date(epochTime));
    }

    public static String formatDateBRITitle(Calendar format) {
        return formatDateBRITitle(format.getTimeInMillis());
    }

    public static String formatDateBRITitle(long epochTime) {
        return dateFormatBRITitle.format(new Date(epochTime));
    }

    public static String formatDateOnly(long epochTime) {
        return dateFormat.format(new Date(epochTime));
    }
}
