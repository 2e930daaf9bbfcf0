/*
 * Configures the repeating-alarm logic of AlarmOne to broadcast to UpdateReceiver once a day at
 * 11:15 local time. The schedule is fixed in code; configChanged rebuilds it and marks it as
 * changed, so the next startAlarm registers the alarm again.
 */
package com.galdenix.bee.mobilepos.schedulernew;

import android.app.AlarmManager;
import android.content.Context;

import com.galdenix.bee.mobilepos.schedulernew.abstraction.AlarmConfig;
import com.galdenix.bee.mobilepos.schedulernew.abstraction.AlarmOne;
import com.galdenix.bee.mobilepos.schedulernew.receiver.UpdateReceiver;
import com.galdenix.bee.mobilepos.schedulernew.utils.CalUtils;

import java.util.Calendar;

public class AlarmUpdate extends AlarmOne {

	AlarmConfig config;
	Calendar alarmCal;
	Context context;
	public final static int ALARM_CODE_UPDATE = 984;

	public AlarmUpdate(Context context) {
		super(context, UpdateReceiver.class, ALARM_CODE_UPDATE);
		this.context = context;
		// Runs in the constructor so that config is set before any startAlarm call reads it.
		configChanged();
	}

	public void configChanged() {
		loadAlarmConfigs();
		setConfig(config);
	}

	private void loadAlarmConfigs() {
		alarmCal = CalUtils.getCalendarFromHourAndMin(11, 15);
		// The <= moves a time equal to or before now to tomorrow, so at this check the first
		// trigger is always in the future.
		if (alarmCal.getTimeInMillis() <= System.currentTimeMillis()) {
			alarmCal.add(Calendar.DAY_OF_MONTH, 1);
		}
		config = new AlarmConfig();
		// RTC does not wake the device; the broadcast waits until the device is next awake.
		config.type = AlarmManager.RTC;
		config.triggerAtMillis = alarmCal.getTimeInMillis();
		config.intervalMillis = android.app.AlarmManager.INTERVAL_DAY * 1;
	}

}
