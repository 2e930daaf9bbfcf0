/*
 * Callback contract for a dialog's buttons: the positive handler returns a boolean, the negative
 * one returns nothing.
 */
package com.galdenix.bee.mobilepos.listener;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Listener untuk dialog
 */
public interface NoticeDialogListener {
    public void onDialogNegativeClick(Activity activityParent, AlertDialog.Builder builderSource);
    public boolean onDialogPositiveClick(Activity activityParent, AlertDialog.Builder builderSource);
}
