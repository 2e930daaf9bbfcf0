/*
 * Callback contract for dialogs shown from an activity: one method per button plus cancel, each
 * receiving that activity and the dialog's builder.
 */
package com.galdenix.bee.mobilepos.dialog.listener;

import android.app.Activity;
import android.app.AlertDialog;

public interface OnDialogBackListener {
	void onDialogPositiveClick(Activity aktivity, AlertDialog.Builder adb);

	void onDialogNegativeClick(Activity aktivity, AlertDialog.Builder adb);

	void onDialogNeutralClick(Activity aktivity, AlertDialog.Builder adb);

	void onDialogCancel(Activity aktivity, AlertDialog.Builder adb);
}
