/*
 * Maps a SCHEDULER value to a scheduler, building a new object on each call.
 */
package com.galdenix.bee.mobilepos.scheduler.factory;

import com.galdenix.bee.mobilepos.scheduler.BRIUploadScheduler;
import com.galdenix.bee.mobilepos.scheduler.abstraction.SchedulerAbstract;

public class ScheduleFactory {

	public enum SCHEDULER {
		BRIUPLOADSCHEDULER
	}

	public static SchedulerAbstract getScheduler(SCHEDULER schedulerEm) {
		SchedulerAbstract schedulerAbs = null;

		// Any other value, including null, leaves the result null.
		if (schedulerEm == SCHEDULER.BRIUPLOADSCHEDULER) {
			schedulerAbs = new BRIUploadScheduler();
		}
		return schedulerAbs;
	}
}
