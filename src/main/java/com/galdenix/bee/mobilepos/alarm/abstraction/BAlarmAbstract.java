/*
 * Contract for a schedulable alarm: configure it with setConfig, then start or end it.
 */
package com.galdenix.bee.mobilepos.alarm.abstraction;

abstract public class BAlarmAbstract {

    abstract public void setAlarmRunning(boolean isRunning);
    abstract public boolean isAlarmRunning();
    abstract public void startAlarm();
    abstract public void endAlarm();
    abstract public void setConfig(BAlarmConfig config);
}
