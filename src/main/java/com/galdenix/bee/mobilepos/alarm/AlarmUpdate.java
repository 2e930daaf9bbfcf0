/*
 * Builds a daily repeating alarm that broadcasts to BRIUploaderReceiver at the hour and minute
 * stored in preferences. The constructor loads the schedule and passes it to setConfig, but it
 * does not arm the alarm; the caller must still call startAlarm, and call configChanged then
 * startAlarm again after the stored time changes.
 */
package com.galdenix.bee.mobilepos.alarm;

import android.app.AlarmManager;
import android.content.Context;

import com.galdenix.bee.mobilepos.alarm.abstraction.BAlarm;
import com.galdenix.bee.mobilepos.alarm.abstraction.BAlarmConfig;
import com.galdenix.bee.mobilepos.brcrcv.BRIUploaderReceiver;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.Calendar;

public class AlarmUpdate extends BAlarm {

  public static final int ALARM_CODE_UPDATE = 984;
  Context context;

  BAlarmConfig config;
  Calendar alarmCal;

  public AlarmUpdate(Context context) {
    super(context, BRIUploaderReceiver.class, ALARM_CODE_UPDATE, 0);
    this.context = context;
    configChanged();
  }

  public void configChanged() {
    loadAlarmConfigs();
    setConfig(config);
  }

  private void loadAlarmConfigs() {
    alarmCal = BCalendarUtils.getCalendarFromHourAndMin(
        (Integer) BeePreferenceManager.getDataFromPreferences(context,
            "BRIUPLOAD_SCHEDULED_HOUR", -1),
        (Integer) BeePreferenceManager.getDataFromPreferences(context,
            "BRIUPLOAD_SCHEDULED_MIN", -1));
    // If the computed time is not in the future, move it one day ahead so the first trigger lies
    // ahead of now. For example, a 09:30 calendar read at 15:00 becomes 09:30 the next day.
    if (alarmCal.getTimeInMillis() <= System.currentTimeMillis()) {
      alarmCal.add(Calendar.DAY_OF_MONTH, 1);
    }

    config = new BAlarmConfig();
    config.type = AlarmManager.RTC;
    config.triggerAtMillis = alarmCal.getTimeInMillis();
    // The interval is 24 × 60 × 60 × 1000 = 86,400,000 ms.
    config.intervalMillis = 24 * 60 * 60 * 1000; // Tiap 24 jam
  }
}
