/*
 * A full-window editor for one sale line. The user can change the quantity with plus/minus buttons
 * or by typing, and can build a discount expression by appending "%" or "+". OK writes the amount
 * and the trimmed discount through PosController.itemSave, and Delete removes the line through
 * PosController.itemDelete. Both then refresh the PosWithController screen and dismiss the dialog.
 * The amount field is the working value: readAmountFromField copies typed text into it before each
 * step. The most recently built instance is kept statically for getInstance.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.PosWithController;
import com.galdenix.bee.mobilepos.activity.controller.PosController;
import com.galdenix.bee.mobilepos.util.ToastHandler;

public class DialogItemNew extends Dialog implements View.OnClickListener, View.OnTouchListener {

	Button btnQuantityPlus, btnQuantityMin, btnCancel, btnOK, btnDelete,
			btnDiscPercent, btnDiscPlus;

	public EditText etQuantity, etPrice, etDiscount, etTax, etNote;

	String title;
	int amount, itemId, price;
	String discExp;
	/**
	 * Each constructor call overwrites this, so getInstance returns the latest dialog, even after
	 * it has been dismissed.
	 */
	private static DialogItemNew dialogItemInstance = null;

	Activity activity;
	
	public DialogItemNew(Activity activity, String title, int itemId, int amount, int price, String discExp) {
		super(activity);
		
		this.activity = activity;
		this.title = title;
		this.itemId = itemId;
		this.amount = amount;
		
		this.discExp = discExp;
		this.price = price;
		
		dialogItemInstance = this;
	}

	public static DialogItemNew getInstance() {
		return dialogItemInstance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_item);
		
		// The window attributes are WindowManager.LayoutParams, so widening them to the ViewGroup
		// type and casting back is valid. Both dimensions become MATCH_PARENT.
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) getWindow()
				.getAttributes();

		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes((WindowManager.LayoutParams) params);

		// A touch outside the window does not close the editor, so only Cancel, Delete or OK end
		// it.
		setCanceledOnTouchOutside(false);
		
		initializeViews();
		disableViews();

	}

	void initializeViews() {

		etQuantity = (EditText) findViewById(R.id.dialog_item_etQuantity);
		etPrice = (EditText) findViewById(R.id.dialog_item_etPrice);
		etDiscount = (EditText) findViewById(R.id.dialog_item_etDiscount);
		etTax = (EditText) findViewById(R.id.dialog_item_etTax);
		etNote = (EditText) findViewById(R.id.dialog_item_etNote);

		btnQuantityPlus = (Button) findViewById(R.id.dialog_item_btnQuantityPlus);
		btnQuantityMin = (Button) findViewById(R.id.dialog_item_btnQuantityMin);
		btnCancel = (Button) findViewById(R.id.dialog_item_btnCancel);
		btnOK = (Button) findViewById(R.id.dialog_item_btnOK);
		btnDelete = (Button) findViewById(R.id.dialog_item_btnDelete);
		btnDiscPercent = (Button) findViewById(R.id.dialog_item_btnDiscPercent);
		btnDiscPlus = (Button) findViewById(R.id.dialog_item_btnDiscPlus);
		
		etQuantity.setText(""+amount);
		etDiscount.setText(discExp);

		btnCancel.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnDiscPercent.setOnClickListener(this);
		btnDiscPlus.setOnClickListener(this);
		
		// The quantity buttons use touch listeners, so a step happens as soon as the finger goes
		// down.
		btnQuantityMin.setOnTouchListener(this);
		btnQuantityPlus.setOnTouchListener(this);
	}

	/**
	 * Price, tax and note are shown but cannot be edited.
	 */
	void disableViews() {
		etPrice.setEnabled(false);
		etTax.setEnabled(false);
		etNote.setEnabled(false);
	}

	/**
	 * Pulls typed text into amount. For example, with "7" typed, amount becomes 7. With an empty
	 * or non-numeric field, the previous amount stays.
	 */
	private void readAmountFromField() {
		try {
			setAmount(Integer.parseInt(etQuantity.getText().toString()));
		} catch (NumberFormatException e) {
			// empty or not a whole number: keep the stored amount
		}
	}

	/**
	 * With "3" in the field, amount becomes 3, then 4, and the field shows "4".
	 */
	public void increaseItemAmount() {
		readAmountFromField();
		setAmount(getAmount() + 1);
		etQuantity.setText("" + getAmount());
	}

	/**
	 * The amount never steps below 1. At "1", a press leaves it at 1 and rewrites the field.
	 */
	public void decreaseItemAmount() {
		readAmountFromField();
		if (getAmount() > 1)
			setAmount(getAmount() - 1);

		etQuantity.setText("" + getAmount());
	}

	public int getListID() {
		return itemId;
	}

	public void setListID(int listID) {
		this.itemId = listID;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDiscExp() {
		return discExp;
	}

	public void setDiscExp(String discExp) {
		this.discExp = discExp;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.dialog_item_btnQuantityPlus: {
				
				increaseItemAmount();
				break;
			}
			case R.id.dialog_item_btnQuantityMin: {
				decreaseItemAmount();
				break;
			}
			case R.id.dialog_item_btnDiscPercent: {
				// Appends the marker and moves the cursor to the end, so typing continues after
				// it.
				etDiscount.setText(etDiscount.getText().toString() + "%");
				etDiscount.setSelection(etDiscount.getText().toString().length());
				break;
			}
			case R.id.dialog_item_btnDiscPlus: {
				etDiscount.setText(etDiscount.getText().toString() + "+");
				etDiscount.setSelection(etDiscount.getText().toString().length());
				break;
			}
			case R.id.dialog_item_btnDelete: {
				
				// Uses the stored amount, which may differ from unsaved text in the field.
				PosController.itemDelete(itemId, amount);
				PosWithController.getInstance().refreshData();
				dismiss();
				break;
			}
			case R.id.dialog_item_btnCancel: {
				dismiss();
				break;
			}
			case R.id.dialog_item_btnOK: {

				// An empty quantity shows a toast and keeps the dialog open. The break skips both
				// parsing and saving.
				if (etQuantity.getText().toString().length() == 0) {
					ToastHandler.showToast(activity,
							"Harap mengisi jumlah item", Toast.LENGTH_SHORT);
					break;
				}

				setAmount(Integer.parseInt(etQuantity.getText().toString()));
				setDiscExp(etDiscount.getText().toString());

				// Zero is rejected with a toast, and the dialog stays open so the user can fix it.
				if (getAmount() == 0) {
					ToastHandler.showToast(activity,
							"Jumlah item tidak boleh 0", Toast.LENGTH_SHORT);
				} else {
					etQuantity.setText("" + getAmount());
					PosController.itemSave(itemId, amount, getDiscExp().trim());
					PosWithController.getInstance().refreshData();
					dismiss();
				}

				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			switch(v.getId()){
				case R.id.dialog_item_btnQuantityPlus: {
					
					increaseItemAmount();
					break;
				}
				case R.id.dialog_item_btnQuantityMin: {
					decreaseItemAmount();
					break;
				}
				default: {
					break;
				}
			}
		}
		// Returning false leaves the event unconsumed, so the button still gets its normal press
		// handling.
		return false;
	}
}
