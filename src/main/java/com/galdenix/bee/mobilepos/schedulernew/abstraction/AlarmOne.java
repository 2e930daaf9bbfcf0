/*
 * Wraps AlarmManager around one broadcast pending intent, built from a receiver class and a
 * request code, and starts or cancels a repeating alarm described by an AlarmConfig. setConfig
 * must be called before startAlarm, which reads the config fields.
 */
package com.galdenix.bee.mobilepos.schedulernew.abstraction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmOne extends AlarmAbstract {
	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;
	/**
	 * The field is static, so the running flag is shared across every AlarmOne and subclass
	 * instance rather than held per alarm.
	 */
	private static boolean isAlarmRunning;
	private Intent intentRcvrClass;
	private boolean isConfigChanged = false;

	private AlarmConfig config;

	public AlarmOne(Context context, Class<?> cls, int ALARM_CODE) {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		intentRcvrClass = new Intent(context, cls);
		// FLAG_UPDATE_CURRENT keeps an existing pending intent under the same code and updates it,
		// so alarms already set with it stay bound.
		alarmIntent = PendingIntent.getBroadcast(context, ALARM_CODE,
				intentRcvrClass, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void startAlarm() {
		// Registration is skipped when the alarm is already running and the config is unchanged;
		// otherwise it cancels first and then registers with the current config.
		if (!isAlarmRunning || isConfigChanged) {
			endAlarm();// end first
			isConfigChanged = false;
			alarmManager.setRepeating(config.type, config.triggerAtMillis,
					config.intervalMillis, alarmIntent);
			setAlarmRunning(true);
		}
	}

	@Override
	public void endAlarm() {
		// A failure in cancel is printed and swallowed, and the running flag keeps its previous
		// value.
		try {
			alarmManager.cancel(alarmIntent);
			setAlarmRunning(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setAlarmRunning(boolean isRunning) {
		isAlarmRunning = isRunning;
	}

	@Override
	public boolean isAlarmRunning() {
		return isAlarmRunning;
	}

	@Override
	public void setConfig(AlarmConfig config) {
		this.config = config;
		isConfigChanged = true;
	}

}
