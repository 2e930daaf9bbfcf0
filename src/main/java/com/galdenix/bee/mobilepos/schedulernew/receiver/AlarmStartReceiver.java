/*
 * On any broadcast, fetches the shared AlarmUpdate and starts it; startAlarm does nothing when the
 * alarm is already running with an unchanged config.
 */
package com.galdenix.bee.mobilepos.schedulernew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.schedulernew.AlarmUpdate;
import com.galdenix.bee.mobilepos.schedulernew.factory.AlarmFactory;

public class AlarmStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {
		((AlarmUpdate) AlarmFactory.getAlarm(AlarmFactory.ALARMS.ALARMUPDATE, context))
				.startAlarm();
	};
}
