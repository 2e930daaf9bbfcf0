/*
 * Receives a broadcast carrying a "value" string extra, logs it and reposts it as a sticky
 * MSREvent on the default EventBus, so subscribers registering later still get the latest value.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.galdenix.bee.mobilepos.event.MSREvent;

import de.greenrobot.event.EventBus;

public class MSRReceiver extends BroadcastReceiver {

	String value;
	public static Handler mHandler = null;
	public static  final String TAG = "MsrReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reset on every broadcast so a missing extra posts a null code rather than the previous
		// one.
		value = null;
		if (intent.hasExtra("value")) {
			value = intent.getStringExtra("value");
			Log.d(TAG,"received : "+value);
		} else {
			Log.d(TAG,"received : null");
		}
		sendMSRCode();
	}

	/**
	 * Posts the received MSR value as a sticky event
	 */
	private void sendMSRCode() {
		EventBus.getDefault().postSticky(new MSREvent(value));
	}
}
