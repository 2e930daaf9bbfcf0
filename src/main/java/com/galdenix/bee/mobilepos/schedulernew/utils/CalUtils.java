/*
 * Static date helpers that format times as yyyyMMdd strings and build a calendar for today at a
 * given hour and minute.
 */
package com.galdenix.bee.mobilepos.schedulernew.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalUtils {
	/**
	 * One formatter instance is shared by every formatting call in this class.
	 */
	static SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyyMMdd");

	public static String getDate(Calendar calendar) {
		return getDate(calendar.getTimeInMillis());
	}

	public static String getDate(long date) {
		return defaultDateFormat.format(new Date(date));
	}

	public static String getEffectiveDate(Calendar calendar) {
		// Changes the caller's calendar by setting DAY_OF_YEAR one lower, which moves it back a
		// day; under the lenient default, the first day of a year rolls into the previous year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
		return getEffectiveDate(calendar.getTimeInMillis());
	}

	private static String getEffectiveDate(long date) {
		return defaultDateFormat.format(new Date(date));
	}

	public static Calendar getCalendarFromHourAndMin(int hour, int min) {
		// Seconds and milliseconds are kept from the current moment.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, min);
		return now;
	}
}
