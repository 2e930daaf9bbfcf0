/*
 * Builds a print-options dialog with two checkboxes, both checked at start: one for the deposit
 * slip and one for the daily item recap. It sends its OK, Cancel and cancel events to a single
 * OnDialogBackListener and passes this builder along, so the listener reads the choices through
 * the two checkbox getters. show() keeps the first dialog it creates, so later calls return that
 * same instance.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

public class AlertDialogBukaTutup extends AlertDialog.Builder {

    private CheckBox cbCtkSlipSetoran, cbCtkRekapHarian;
    private LinearLayout llContainer;
    private Activity mActivity;
    private AlertDialog alertDialog = null;
    OnDialogBackListener mListener;

    /**
     * Protected, so only same-package code or subclasses can construct it; DialogBukaTutup is such
     * a caller. All views are built in code, without a layout resource.
     */
    protected AlertDialogBukaTutup(Activity mActivity, OnDialogBackListener mListener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mListener = mListener;

        setTitle("Cetak Slip");
        setMessage("Cetak slip setoran dan rekapitulasi item harian");

        llContainer = new LinearLayout(mActivity);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        cbCtkSlipSetoran = new CheckBox(mActivity);
        cbCtkSlipSetoran.setText("Cetak slip setoran");
        cbCtkRekapHarian = new CheckBox(mActivity);
        cbCtkRekapHarian.setText("Cetak rekapitulasi harian penjualan item");

        cbCtkSlipSetoran.setChecked(true);
        cbCtkRekapHarian.setChecked(true);

        llContainer.addView(cbCtkSlipSetoran);
        llContainer.addView(cbCtkRekapHarian);

        setView(llContainer);

        // Passing this builder rather than the DialogInterface lets the listener reach
        // getCbCtkSlipSetoran() and getCbCtkRekapHarian() to read the ticked options.
        setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogBukaTutup.this.mListener.onDialogPositiveClick(AlertDialogBukaTutup.this.mActivity, AlertDialogBukaTutup.this);
            }
        });

        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogBukaTutup.this.mListener.onDialogNegativeClick(AlertDialogBukaTutup.this.mActivity, AlertDialogBukaTutup.this);
            }
        });

        // Runs when the dialog is cancelled by back press or an outside touch. When
        // DialogBukaTutup turns cancelable off, this path cannot fire and only the two buttons
        // reach the listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AlertDialogBukaTutup.this.mListener.onDialogCancel(AlertDialogBukaTutup.this.mActivity, AlertDialogBukaTutup.this);
            }
        });
    }

    public CheckBox getCbCtkSlipSetoran() {
        return cbCtkSlipSetoran;
    }

    public CheckBox getCbCtkRekapHarian() {
        return cbCtkRekapHarian;
    }

    /**
     * AlertDialog.Builder.show() creates a new dialog on each call. The null check keeps the first
     * one, and a second call returns it without calling show on it again.
     */
    @Override
    public AlertDialog show() {
        if (alertDialog == null) alertDialog = super.show();
        return alertDialog;
    }
}
