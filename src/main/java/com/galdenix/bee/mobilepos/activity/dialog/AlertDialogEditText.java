/*
 * Builds a password prompt: a vertical layout holding a "Show Password" checkbox above a text
 * field, with OK and Cancel buttons. Both buttons pass the activity and this builder to the
 * NoticeDialogListener, so the listener reaches the typed text through getEtInput. The checkbox
 * switches the field between masked and plain text at any time. The constructor is protected, so
 * instances come from subclasses or this package.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdenix.bee.mobilepos.listener.NoticeDialogListener;

public class AlertDialogEditText extends AlertDialog.Builder {
	/**
	 * Stays null until the first show call and then holds the dialog it built.
	 */
	private AlertDialog alertDialog = null;
	private Activity mActivity;
	NoticeDialogListener mListener;
	private LinearLayout llContainer;
	private CheckBox cbShowInput;
	private EditText etInput;

	protected AlertDialogEditText(Activity activity, String title,
			String message, NoticeDialogListener listener) {
		super(activity);
		mActivity = activity;
		mListener = listener;

		this.setTitle(title);
		this.setMessage(message);
		
		llContainer = new LinearLayout(activity);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		cbShowInput = new CheckBox(activity);
		cbShowInput.setText("Show Password");
		etInput = new EditText(activity);
		etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		llContainer.addView(cbShowInput);
		llContainer.addView(etInput);
		
		cbShowInput
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked sets plain text input, which reveals the typed characters;
						// unchecked restores the password variation, which masks them again.
						if (isChecked)
							etInput.setInputType(InputType.TYPE_CLASS_TEXT);
						else
							etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				});

		this.setView(llContainer);
		this.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The listener gets this builder rather than the dialog, so it can call getEtInput
				// to read the input.
				mListener
						.onDialogPositiveClick(mActivity, AlertDialogEditText.this);
			}
		});
		this.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				mListener
						.onDialogNegativeClick(mActivity, AlertDialogEditText.this);
			}
		});
	}

	public EditText getEtInput() {
		return etInput;
	}

	/**
	 * This swaps only the field reference that getEtInput and the checkbox toggle use. The view
	 * already placed in the layout stays the same.
	 */
	public void setEtInput(EditText input) {
		this.etInput = input;
	}

	public android.app.AlertDialog.Builder getBuilder() {
		return this;
	}

	/**
	 * The first call builds and shows the dialog, and later calls return that same instance. This
	 * keeps repeated calls from stacking extra dialogs.
	 */
	@Override
	public AlertDialog show() {
		if (alertDialog == null)
			alertDialog = super.show();
		return alertDialog;
	}
}
