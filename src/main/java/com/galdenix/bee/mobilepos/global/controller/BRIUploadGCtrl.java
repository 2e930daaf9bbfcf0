/*
 * Starts the repeating upload broadcast at most once. It reads the active flag, the on flag and
 * the interval from preferences, and only when upload is active, not yet on and the interval is
 * nonzero does it build a broadcast PendingIntent to AsyncULReceiver with request code 5390, hand
 * it to a new BeeAlarmHandler for inexact repetition, and store the on flag so that later calls do
 * nothing.
 */
package com.galdenix.bee.mobilepos.global.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.brcrcv.AsyncULReceiver;
import com.galdenix.bee.mobilepos.util.BeeAlarmHandler;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

/**
 * 
 * Global Controler ini digunakan untuk melakukan start uploading
 * 
 *
 */

public class BRIUploadGCtrl {

	private static final int REQ_CODE = 5390;
	private static BeeAlarmHandler beeAlarmHandler;

	public static void startBRIUploadScheduler(Context context){
		Boolean isActive=false;
		Boolean isOn=false;
		Long interval = 0L;
		Intent intent;
		PendingIntent pendingIntent;
		
		isActive=(Boolean)BeePreferenceManager.getDataFromPreferences(context, "SYNC_UPLOAD_ISACTIVE", isActive);
		isOn=(Boolean)BeePreferenceManager.getDataFromPreferences(context, "SYNC_UPLOAD_ISON", isOn);
		interval=(Long)BeePreferenceManager.getDataFromPreferences(context, "SYNC_UPLOAD_INTERVAL", interval);
		
		if(isActive && !isOn && interval != 0){
			intent = new Intent(context, AsyncULReceiver.class);
			pendingIntent = PendingIntent.getBroadcast(context, REQ_CODE, intent, 0);
			beeAlarmHandler = new BeeAlarmHandler(context);
			beeAlarmHandler.setInexactRepeating(0, interval, pendingIntent);
			// Marks the schedule as running. UploadGCtrl reads the same key, so once either class
			// has started the schedule, neither schedules again.
			BeePreferenceManager.saveToPreferences(context, "SYNC_UPLOAD_ISON", true);
		}
	}
}
