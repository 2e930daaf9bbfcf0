/*
 * Hands out one lazily created AlarmUpdate, kept in a static field, for the ALARMUPDATE value.
 */
package com.galdenix.bee.mobilepos.schedulernew.factory;

import android.content.Context;

import com.galdenix.bee.mobilepos.schedulernew.AlarmUpdate;
import com.galdenix.bee.mobilepos.schedulernew.abstraction.AlarmOne;

public class AlarmFactory {

	public enum ALARMS {
		ALARMUPDATE
	}

	private static AlarmUpdate alarmUpdate;

	private static void init(Context context) {
		// Only the context from the first call reaches the AlarmUpdate; contexts from later calls
		// are ignored.
		if (alarmUpdate == null) {
			alarmUpdate = new AlarmUpdate(context);
		}
	}

	public static AlarmOne getAlarm(ALARMS ALARM, Context context) {
		AlarmOne alarm = null;
		init(context);
		// equals is called on the argument, so a null ALARM throws NullPointerException after init
		// has already run.
		if (ALARM.equals(ALARMS.ALARMUPDATE)) {
			alarm = alarmUpdate;
		}
		return alarm;
	}

}
