/*
 * Holds AlarmManager repeating-alarm parameters: type, first trigger, interval.
 */
package com.galdenix.bee.mobilepos.alarm.abstraction;

public class BAlarmConfig {
    public int type;
    public long triggerAtMillis;
    public long intervalMillis;
}
