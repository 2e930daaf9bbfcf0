/*
 * Empty event whose constructor only writes an info log line.
 */
package com.galdenix.bee.mobilepos.event;

import android.util.Log;

public class BTEvent {
	
	public BTEvent() {
		Log.i("hhh","through the event");
	}
}
