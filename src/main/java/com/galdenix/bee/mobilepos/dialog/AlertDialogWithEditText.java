/*
 * Single-field text input dialog: an EditText pre-filled with the given text, an OK button and a
 * negative button whose label the caller chooses. The OK, negative and cancel events all go to an
 * OnDialogBackListener along with this builder, so the listener reads the entered text through
 * getEtInput(). show() builds and shows the dialog once and returns that cached instance on later
 * calls.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

public class AlertDialogWithEditText extends AlertDialog.Builder {

    private EditText etInput;
    private LinearLayout llContainer;
    private Activity mActivity;
    private AlertDialog alertDialog = null;
    OnDialogBackListener mListener;

    /**
     * negativeText sets only the label. Whatever it says, pressing the button calls
     * onDialogNegativeClick, and the listener gives it meaning; for example, DialogAddItGrp passes
     * "Delete" when editing.
     */
    public AlertDialogWithEditText(Activity mActivity, String title, String message, String text, OnDialogBackListener mListener, String negativeText) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mListener = mListener;

        setTitle(title);
        setMessage(message);

        llContainer = new LinearLayout(mActivity);
        llContainer.setOrientation(LinearLayout.VERTICAL);

        etInput = new EditText(mActivity);
        etInput.setText(text);

        llContainer.addView(etInput);

        setView(llContainer);

        setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogWithEditText.this.mListener.onDialogPositiveClick(AlertDialogWithEditText.this.mActivity, AlertDialogWithEditText.this);
            }
        });

        setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogWithEditText.this.mListener.onDialogNegativeClick(AlertDialogWithEditText.this.mActivity, AlertDialogWithEditText.this);
            }
        });

        // Back press or an outside touch ends up here, in onDialogCancel, which is a separate
        // callback from the negative button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AlertDialogWithEditText.this.mListener.onDialogCancel(AlertDialogWithEditText.this.mActivity, AlertDialogWithEditText.this);
            }
        });
    }

    public EditText getEtInput() {
        return etInput;
    }

    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    /**
     * Same caching as the builder's show(): the first dialog is kept, and repeat calls return it
     * without showing it again.
     */
    @Override
    public AlertDialog show() {
        if (alertDialog == null) alertDialog = super.show();
        return alertDialog;
    }

    /**
     * Exposes this object as a plain AlertDialog.Builder for callers that only need the standard
     * builder methods.
     */
    public AlertDialog.Builder getBuilder() {
        return this;
    }

}
