/*
 * Callback contract for alert dialogs: one method per button (positive, negative, neutral) plus
 * cancel, each given the context and the dialog's builder.
 */
package com.galdenix.bee.mobilepos.dialog.listener;

import android.app.AlertDialog;
import android.content.Context;

public interface OnAlertDialogBackListener {
	void onPositiveClick(Context context, AlertDialog.Builder adb);

	void onNegativeClick(Context context, AlertDialog.Builder adb);

	void onNeutralClick(Context context, AlertDialog.Builder adb);

	void onCancel(Context context, AlertDialog.Builder adb);
}
