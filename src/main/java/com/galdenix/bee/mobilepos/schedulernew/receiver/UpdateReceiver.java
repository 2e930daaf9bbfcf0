/*
 * Receives the daily update alarm broadcast and only shows a short toast with a fixed text.
 */
package com.galdenix.bee.mobilepos.schedulernew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "kajsdlfjaslkjdf", Toast.LENGTH_SHORT).show();
	}
}
