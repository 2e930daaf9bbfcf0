/*
 * Declares the steps a scheduler offers: bind a context, set the broadcast intent and the start
 * time, then start it.
 */
package com.galdenix.bee.mobilepos.scheduler.abstraction;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public abstract class SchedulerAbstract {

	public abstract void init(Context context);

	public abstract void setIntent(Intent intent);

	public abstract void setTime(Calendar cal);

	public abstract void start();
}
