/*
 * Password-entry dialog built on BAlertDialog.BBuilder: a "Show Password" checkbox above a masked
 * text field, with OK and Cancel sent to an OnDialogBackListener together with this builder. The
 * checkbox switches the field between masked and plain text. getAlertDialog() creates the
 * BAlertDialog once and caches it, and both showDialog() and preventAutoDismiss() go through it,
 * so they act on the same instance. The OK and Cancel handlers are registered twice: once as
 * builder button listeners and once as view click listeners installed from an on-show callback.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.custom.app.BAlertDialog;
import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

public class AlertDialogPassword extends BAlertDialog.BBuilder {

    private CheckBox cbShowInput;
    private EditText etInput;
    private LinearLayout llContainer;
    Context context;
    OnDialogBackListener mListener;
    /**
     * Cached dialog from getAlertDialog(); it stays null until that method first runs.
     */
    private BAlertDialog alertDialog = null;

    public AlertDialogPassword(final Activity context, String title, String message, OnDialogBackListener mListener) {
        super(context);
        this.context = context;
        this.mListener = mListener;

        setTitle(title);
        setMessage(message);

        llContainer = new LinearLayout(context);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        cbShowInput = new CheckBox(context);
        cbShowInput.setText("Show Password");
        etInput = new EditText(context);
        // TYPE_TEXT_VARIATION_PASSWORD only masks input when combined with the TYPE_CLASS_TEXT
        // class, hence the bitwise OR.
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etInput.setHint(R.string.defpass);

        llContainer.addView(cbShowInput);
        llContainer.addView(etInput);

        // Unchecking restores exactly the masked flags set at construction, so the field starts
        // and returns to the hidden state.
        cbShowInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        setView(llContainer);

        setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogPassword.this.mListener.onDialogPositiveClick(context, AlertDialogPassword.this);
            }
        });

        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogPassword.this.mListener.onDialogNegativeClick(context, AlertDialogPassword.this);
            }
        });

        // For a dialog with these replaced listeners, a button press calls the listener directly
        // instead of going through AlertDialog's own button handler, which would otherwise dismiss
        // the dialog after the click.
        create().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = create().getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = create().getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialogPassword.this.mListener.onDialogPositiveClick(context, AlertDialogPassword.this);
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialogPassword.this.mListener.onDialogNegativeClick(context, AlertDialogPassword.this);
                    }
                });
            }
        });
    }

    /**
     * The listener reads the typed password from this field when it receives a click callback.
     */
    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Changes only the reference used by getEtInput() and by the show-password toggle. The new
     * view is not added to the container built in the constructor.
     */
    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    public void showDialog() {
        getAlertDialog().show();
    }

    /**
     * The cast assumes BBuilder.create() returns a BAlertDialog; any other type throws
     * ClassCastException here.
     */
    public BAlertDialog getAlertDialog() {
        if (alertDialog == null)
            alertDialog = (BAlertDialog) super.create();
        return alertDialog;
    }

    /**
     * Goes through getAlertDialog(), so it acts on the same cached instance that showDialog()
     * displays.
     */
    public void preventAutoDismiss() {
        getAlertDialog().preventAutoDismiss();
    }

    /**
     * Returns this same object typed as the platform builder, so callers can use the plain
     * AlertDialog.Builder API.
     */
    public AlertDialog.Builder getBuilder() {
        return this;
    }

}
