/*
 * Implements SchedulerAbstract with a daily repeating RTC_WAKEUP alarm that broadcasts an intent
 * supplied by the caller. Calls must go init, setIntent, setTime, then start, because each step
 * uses what the previous one stored.
 */
package com.galdenix.bee.mobilepos.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.scheduler.abstraction.SchedulerAbstract;

import java.util.Calendar;

public class BRIUploadScheduler extends SchedulerAbstract {

	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	Calendar calStartAlarm;
	Context context;
	private final int piCode = 9583; // kode pendingIntent

	public BRIUploadScheduler() {
	}

	@Override
	public void init(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void setIntent(Intent intent) {
		// This uses the context stored by init, so init must run first; FLAG_CANCEL_CURRENT drops
		// any earlier pending intent under piCode.
		pendingIntent = PendingIntent.getBroadcast(context, piCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public void setTime(Calendar cal) {
		this.calStartAlarm = cal;
	}

	@Override
	public void start() {
		// The start time is used as given, with no shift to the next day when it has already
		// passed.
		long timeMillis = calStartAlarm.getTimeInMillis();
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis,
				1000 * 3600 * 24, pendingIntent);
	}

}
