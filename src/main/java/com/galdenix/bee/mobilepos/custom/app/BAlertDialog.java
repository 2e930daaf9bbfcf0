/*
 * AlertDialog subclass that can send its three buttons to an OnAlertDialogBackListener instead of
 * the dialog's own button handling. preventAutoDismiss registers a show listener. When the dialog
 * is shown, that listener looks up the positive, negative and neutral buttons and gives each the
 * same click handler. The handler calls the back listener stored by setOnDialogBackListener.
 */
package com.galdenix.bee.mobilepos.custom.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.galdenix.bee.mobilepos.dialog.listener.OnAlertDialogBackListener;

public class BAlertDialog extends AlertDialog {


    protected BAlertDialog(Context context) {
        super(context);
    }

    /**
     * Null until setOnDialogBackListener is called; after preventAutoDismiss, clicks made while
     * this is null do nothing.
     */
    OnAlertDialogBackListener onAlertDialogBackListener = null;

    /**
     * Must run before show, since the buttons are only fetched in onShow, and it replaces any show
     * listener set earlier. The buttons' own click listeners are swapped out, so a click does not
     * close the dialog unless the called listener method does.
     */
    public void preventAutoDismiss(){
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button btnPstv = BAlertDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button btnNgtv = BAlertDialog.this.getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button btnNtrl = BAlertDialog.this.getButton(AlertDialog.BUTTON_NEUTRAL);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(onAlertDialogBackListener != null){

                            // Buttons are told apart by identity, and the neutral button maps to
                            // onCancel. Each call gets a new BBuilder on the dialog's context.
                            if(v == btnPstv){
                                onAlertDialogBackListener.onPositiveClick(getContext(), new BBuilder(getContext()));
                            } else if(v == btnNgtv){
                                onAlertDialogBackListener.onNegativeClick(getContext(), new BBuilder(getContext()));
                            } else if(v == btnNtrl){
                                onAlertDialogBackListener.onCancel(getContext(), new BBuilder(getContext()));
                            }
                        }
                    }
                };

                btnPstv.setOnClickListener(onClickListener);
                btnNgtv.setOnClickListener(onClickListener);
                btnNtrl.setOnClickListener(onClickListener);
            }
        });
    }

    public void setOnDialogBackListener(OnAlertDialogBackListener onAlertDialogBackListener){
        this.onAlertDialogBackListener = onAlertDialogBackListener;
    }


    public static class BBuilder extends AlertDialog.Builder{

        public BBuilder(Context context) {
            super(context);
        }
    }
}
