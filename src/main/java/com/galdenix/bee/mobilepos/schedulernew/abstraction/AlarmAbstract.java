/*
 * Declares the contract for one alarm: start it, end it, track whether it is running, and accept
 * its timing config.
 */
package com.galdenix.bee.mobilepos.schedulernew.abstraction;

public abstract class AlarmAbstract {
	public abstract void startAlarm();

	public abstract void endAlarm();

	public abstract void setAlarmRunning(boolean isRunning);

	public abstract boolean isAlarmRunning();

	public abstract void setConfig(AlarmConfig config);
}
