/*
 * Shows any uncaught exception's stack trace in an error dialog, then passes the exception to the
 * handler that was the default when this one was built.
 */
package com.galdenix.bee.mobilepos.exception;

import android.content.Context;
import android.util.Log;

import com.galdenix.bee.android.lib.dialog.BeeDialog;

public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler _defaultUncaughtExceptionHandler;
	private Context context;

	public UnhandledExceptionHandler(Context context) {
		// Captured here, so build this before installing it as the default.
		_defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Shows the stack trace, then hands over to the default handler
		BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
		_defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
	}
}
