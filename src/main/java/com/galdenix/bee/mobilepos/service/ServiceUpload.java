/*
 * An Android Service that does nothing: onBind returns null, so it cannot be bound.
 */
package com.galdenix.bee.mobilepos.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceUpload extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
