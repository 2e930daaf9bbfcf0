/*
 * Schedules a daily repeating wake-up broadcast to BRIUploaderReceiver at an hour and minute read
 * from preferences, and can cancel it again. initializeAlarmComponents must run before
 * startSMSReceiver or endReceiver, because both use the alarm manager and pending intent it sets
 * up. A shared instance is available through getInstance.
 */
package com.galdenix.bee.mobilepos.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.brcrcv.BRIUploaderReceiver;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.Calendar;

public class BBRIUploadStarter {
	AlarmManager am;
	Intent intent;
	PendingIntent pi;
	int hour, min;
	private boolean rcvrStarted = false;
	int count = 0;
	public final static int REQUEST_CODE = 984;
	private static BBRIUploadStarter singleton;

	public BBRIUploadStarter() {
	}

	public void initializeAlarmComponents(Context context) {
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, BRIUploaderReceiver.class);

		// FLAG_CANCEL_CURRENT cancels any pending intent already held under REQUEST_CODE, so an
		// alarm still bound to that old one no longer fires it.
		pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private void loadData(Context context) {
		// Both values default to -1 when nothing is stored, and startSMSReceiver treats -1 as no
		// schedule.
		hour = (Integer) BeePreferenceManager.getDataFromPreferences(context,
				"BRIUPLOAD_SCHEDULED_HOUR", -1);
		min = (Integer) BeePreferenceManager.getDataFromPreferences(context,
				"BRIUPLOAD_SCHEDULED_MIN", -1);

	}

	public void startSMSReceiver(Context context) {
		loadData(context);
		if (hour != -1) {
			if (min != -1) {
				// The flag is set only when both hour and min are stored; if either is -1, nothing
				// is scheduled and the flag keeps its old value.
				rcvrStarted = true;
				Calendar cal = getCalendarFromHourAndMin(hour, min);
				// A time already past today moves to tomorrow: 08:30 checked at 10:00 first fires
				// at 08:30 the next day.
				if (cal.before(Calendar.getInstance())) {
					cal.add(Calendar.DAY_OF_MONTH, 1);
				}
				// The interval is 86,400,000 ms, one day, and RTC_WAKEUP wakes the device to
				// deliver it.
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), 3600 * 24 * 1000, pi);
			}
		}
	}

	public void endReceiver() {
		rcvrStarted = false;
		am.cancel(pi);
	}

	/**
	 * Only hour and minute are set, so seconds and milliseconds stay those of the current moment.
	 */
	private Calendar getCalendarFromHourAndMin(int hour, int min) {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, min);
		return now;
	}

	public static BBRIUploadStarter getInstance() {
		if (singleton == null) {
			singleton = new BBRIUploadStarter();
		}
		return singleton;
	};

	public boolean isUploadSchedulerStarted() {
		return rcvrStarted;
	}

};
