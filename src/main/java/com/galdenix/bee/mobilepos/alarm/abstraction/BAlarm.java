/*
 * Wraps AlarmManager so that one PendingIntent broadcast to a receiver class is scheduled as a
 * repeating alarm from a BAlarmConfig. setConfig only stores the config and marks it changed.
 * startAlarm applies it by cancelling and re-registering, so the order is setConfig first, then
 * startAlarm.
 */
package com.galdenix.bee.mobilepos.alarm.abstraction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class BAlarm extends BAlarmAbstract{

    /**
     * Tracks only this object's own start and end calls, not what AlarmManager actually holds.
     */
    private boolean isAlarmRunning = false;

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    private Intent intentRcvrClass;

    private boolean isConfigChanged = false;
    private BAlarmConfig config;

    public BAlarm(Context context, Class<?> cls, int alarmCode, int flag) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        intentRcvrClass = new Intent(context, cls);

        // The request code and flag identify the PendingIntent, so cancel and setRepeating target
        // the same broadcast.
        alarmIntent = PendingIntent.getBroadcast(context, alarmCode, intentRcvrClass, flag);
    }

    @Override
    public void startAlarm() {
        // Without a setConfig since the last start, this does nothing, so repeated calls don't
        // reschedule.
        if (isConfigChanged){
            endAlarm();
            isConfigChanged = false;

            // After a successful endAlarm the flag is false. If cancel threw, the flag keeps its
            // earlier value and a running alarm is not re-registered.
            if (!isAlarmRunning()){
                alarmManager.setRepeating(
                        config.type,
                        config.triggerAtMillis,
                        config.intervalMillis,
                        alarmIntent
                );
                setAlarmRunning(true);
            }
        }
    }

    @Override
    public void endAlarm() {
        try {
            alarmManager.cancel(alarmIntent);
            setAlarmRunning(false);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAlarmRunning(boolean isAlarmRunning) {
        this.isAlarmRunning = isAlarmRunning;
    }

    @Override
    public boolean isAlarmRunning() {
        return isAlarmRunning;
    }

    @Override
    public void setConfig(BAlarmConfig config) {
        this.config = config;
        this.isConfigChanged = true;
    }
}
