/*
 * Wraps AlarmManager for one repeating alarm at a time. setInexactRepeating remembers the
 * PendingIntent, so cancelAlarm can later cancel that same intent on this instance.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class BeeAlarmHandler {
    private AlarmManager alarmManager = null;
    private PendingIntent pendingIntent = null;

    public BeeAlarmHandler(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * attach alarm from outside
     * @param timeInMillis
     * @param frequency
     * @param pendingIntent
     */
    public void setInexactRepeating(long timeInMillis, long frequency, PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        // ELAPSED_REALTIME_WAKEUP measures time from boot and wakes the device. The system may
        // shift delivery to batch alarms.
        this.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, frequency, pendingIntent);
    }


    /**
     * cancel alarm from outside.
     */
    public void cancelAlarm(){
        // This check makes cancelAlarm do nothing if no alarm was ever set on this instance.
        if (alarmManager != null && this.pendingIntent != null) {
            alarmManager.cancel(this.pendingIntent);
        }
    }
}
