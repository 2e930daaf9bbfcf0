package com.galdenix.bee.mobilepos.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.galdenix.bee.android.lib.dialog.BeeDialog;

/**
 * Two-button question with one listener on both buttons; the listener tells them apart by
 * {@code which}.
 */
public class DialogAllPurpose {

    public static void showAlertDialog(Context context, String title, String msg, String posText,
                                       String negText, DialogInterface.OnClickListener listener) {
        BeeDialog.showDialogMsg(title, msg, context, posText, listener, negText, listener);
    }
}
