/*
 * Static helpers that show the item-group name dialog. Adding starts with an empty field and a
 * "Cancel" button; editing pre-fills the current name and labels the negative button "Delete".
 * Both return the shown AlertDialog.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

public class DialogAddItGrp {

    public static AlertDialog showDialogAddItGrp(Activity mActivity, OnDialogBackListener mListener) {
        AlertDialog alertDialog = new AlertDialogWithEditText(mActivity, "Tambah Item Grup",
                "Masukkan Nama Grup", "", mListener, "Cancel").show();
        return alertDialog;
    }

    public static AlertDialog showDialogEditItGrp(Activity mActivity, String groupName, OnDialogBackListener mListener) {
        AlertDialog alertDialog = new AlertDialogWithEditText(mActivity, "Edit Item Grup",
                "Masukkan Nama Grup Yang Baru", groupName, mListener, "Delete").show();
        return alertDialog;
    }

}
