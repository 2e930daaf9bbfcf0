/*
 * Holds the three arguments passed to AlarmManager.setRepeating: alarm type, first trigger time in
 * epoch milliseconds, and repeat interval.
 */
package com.galdenix.bee.mobilepos.schedulernew.abstraction;

public class AlarmConfig {
	public int type;
	public long triggerAtMillis;
	public long intervalMillis;

}
