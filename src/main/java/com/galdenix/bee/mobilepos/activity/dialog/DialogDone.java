/*
 * A title-less dialog of sale actions whose seven buttons all report to the one click listener
 * given to the constructor, so that listener must tell them apart by view. When the dialog shows,
 * it disables the discount button. When it is dismissed, it re-enables reset, discount, back,
 * queue and checkout. The buttons are public fields, so the caller can reach them.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.galdenix.bee.mobilepos.R;

public class DialogDone extends Dialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener {

	/**
	 * These stay null until onCreate runs initializeViews. Any method that touches them must be
	 * called after the dialog is created.
	 */
	public Button btnBackMenu, btnCheckout, btnDiscount, btnQueue, btnResetSale,
			btnUpdateQueue, btnDeleteQueue;

	View.OnClickListener onClickListener;

	public DialogDone(Context context,
			android.view.View.OnClickListener onClickListener) {
		super(context);
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes right after super.onCreate and before setContentView, because a window
		// feature cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_done);

		initializeViews();

		setOnDismissListener(this);
		setOnShowListener(this);
	}

	void initializeViews() {
		btnResetSale = (Button) findViewById(R.id.dialog_done_btnResetSale);
		btnDiscount = (Button) findViewById(R.id.dialog_done_btnDiscount);
		btnBackMenu = (Button) findViewById(R.id.dialog_done_btnBackMenu);
		btnQueue = (Button) findViewById(R.id.dialog_done_btnQueue);
		btnCheckout = (Button) findViewById(R.id.dialog_done_btnCheckout);
		btnUpdateQueue = (Button) findViewById(R.id.dialog_done_btnUpdateQueue);
		btnDeleteQueue = (Button) findViewById(R.id.dialog_done_btnDeleteQueue);

		btnQueue.setOnClickListener(onClickListener);
		btnResetSale.setOnClickListener(onClickListener);

		btnDiscount.setOnClickListener(onClickListener);
		btnBackMenu.setOnClickListener(onClickListener);
		btnCheckout.setOnClickListener(onClickListener);

		btnUpdateQueue.setOnClickListener(onClickListener);
		btnDeleteQueue.setOnClickListener(onClickListener);
	}

	/**
	 * The discount button is always disabled here. Each view in the array is disabled too, and a
	 * null array disables only the discount button.
	 */
	public void disableViews(View views[]) {

		btnDiscount.setEnabled(false);
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				views[i].setEnabled(false);
			}
		}
	}

	/**
	 * Only five buttons are re-enabled. The update-queue and delete-queue buttons are not touched
	 * here.
	 */
	public void enableViews() {

		btnResetSale.setEnabled(true);
		btnDiscount.setEnabled(true);
		btnBackMenu.setEnabled(true);
		btnQueue.setEnabled(true);
		btnCheckout.setEnabled(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		enableViews();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		disableViews(null);
	}
}
