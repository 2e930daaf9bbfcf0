/*
 * Creates the print-options dialog with cancelling turned off, so back press and outside touches
 * do nothing and only OK or Cancel reach the listener, then shows it and returns the shown dialog.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

public class DialogBukaTutup {

    public static AlertDialog showDialogBukaTutup(Activity mActivity, OnDialogBackListener mListener) {
        AlertDialogBukaTutup dlBukaTutup = new AlertDialogBukaTutup(mActivity, mListener);
        dlBukaTutup.setCancelable(false);
        AlertDialog alertDialog = dlBukaTutup.show();
        return alertDialog;
    }

}
