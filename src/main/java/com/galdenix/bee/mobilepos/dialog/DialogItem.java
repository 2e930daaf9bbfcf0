/*
 * Edits one line of the shared POS invoice in a full-screen dialog. The constructor snapshots the
 * invoice map's keys and remembers the line's quantity. The plus and minus buttons change the
 * quantity in the map at once through POSController, Save writes the typed quantity and refreshes
 * the invoice, and Delete removes the line. Any other close puts the remembered quantity back, so
 * doSave must be set before dismiss is called.
 */
package com.galdenix.bee.mobilepos.dialog;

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
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.global.DecimalSetting;

public class DialogItem extends Dialog implements View.OnTouchListener, View.OnClickListener {

	// ctor
	int indexPosInvoiceDH;
	Activity activity;
	/**
	 * Keys in the map's iteration order at construction time; indexPosInvoiceDH is a position in
	 * this array, not a key.
	 */
	Integer[] posInvoiceItemKeys;
	InvoiceItemDH posInvoiceItemDH;
	boolean doSave = false;
	/**
	 * The quantity before any edit, which dismiss uses to undo plus and minus presses.
	 */
	double origQty;

	// views
	Button btnQuantityPlus, btnQuantityMinus;
	Button btnDelete, btnSave;
	EditText etQuantity, etPrice;

	public DialogItem(Activity activity, int indexPosInvoiceDH) {
		super(activity);

		this.indexPosInvoiceDH = indexPosInvoiceDH;
		this.activity = activity;
		this.posInvoiceItemKeys = POSController.getHashPOSInvoices().keySet().toArray(new Integer[POSController.getHashPOSInvoices().size()]);
		this.posInvoiceItemDH = POSController.getHashPOSInvoices().get(this.posInvoiceItemKeys[indexPosInvoiceDH]);
		this.origQty = POSController.getHashPOSInvoices().get(this.posInvoiceItemKeys[indexPosInvoiceDH]).getItemQty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_item);

		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) params);

		// Stops taps outside the window from closing the dialog and skipping Save or Delete.
		setCanceledOnTouchOutside(false);

		// The views must be found before loadContents fills them and before the listeners are
		// attached.
		initializeViews();
		loadContents();
		initializeAdapter();
	}

	private void initializeViews() {
		btnQuantityPlus = (Button) findViewById(R.id.dialog_item_btnQuantityPlus);
		btnQuantityMinus = (Button) findViewById(R.id.dialog_item_btnQuantityMin);
		btnDelete = (Button) findViewById(R.id.dialog_item_btnDelete);
		btnSave = (Button) findViewById(R.id.dialog_item_btnSave);

		etQuantity = (EditText) findViewById(R.id.dialog_item_etQuantity);
		etPrice = (EditText) findViewById(R.id.dialog_item_etPrice);
	}

	private void loadContents() {
		setTitle(posInvoiceItemDH.getItemName());
		etQuantity.setText(DecimalSetting.formatDouble(posInvoiceItemDH.getItemQty()));
	}

	private void initializeAdapter() {
		btnQuantityPlus.setOnClickListener(this);
		btnQuantityMinus.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;

		switch (v.getId()) {
		case R.id.dialog_item_btnQuantityPlus:
		case R.id.dialog_item_btnQuantityMin:
			ret = true;
			break;
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_item_btnQuantityPlus:
			POSController.addItemInvoiceQtyByOne(activity, posInvoiceItemKeys[indexPosInvoiceDH]);
			etQuantity.setText(DecimalSetting.formatDouble(POSController.getHashPOSInvoices()
					.get(posInvoiceItemKeys[indexPosInvoiceDH]).getItemQty()));
			break;
		case R.id.dialog_item_btnQuantityMin:
			// Minus never takes the quantity below 1: at 1 the press leaves it unchanged and only
			// refreshes the field.
			if (POSController.getHashPOSInvoices().get(posInvoiceItemKeys[indexPosInvoiceDH])
					.getItemQty() > 1)
				POSController.deleteItemInvoiceQtyByOne(activity, posInvoiceItemKeys[indexPosInvoiceDH]);
			etQuantity.setText(DecimalSetting.formatDouble(POSController.getHashPOSInvoices()
					.get(posInvoiceItemKeys[indexPosInvoiceDH]).getItemQty()));
			break;
		case R.id.dialog_item_btnDelete:
			// Marked as saved so that dismiss does not write the original quantity back to the
			// line just removed.
			doSave = true;
			deleteData();
			dismiss();
			break;
		case R.id.dialog_item_btnSave:
			// A blank quantity returns false and keeps the dialog open.
			if (saveQty()) {
				doSave = true;
				saveData();
				dismiss();
			}
			break;
		}
	}

	/**
	 * Puts the held item back under its key, re-applies its quantity and refreshes the invoice.
	 */
	private void saveData() {
		POSController.getHashPOSInvoices().put(posInvoiceItemKeys[indexPosInvoiceDH], posInvoiceItemDH);
		POSController.editItemInvoiceQty(activity, posInvoiceItemKeys[indexPosInvoiceDH], posInvoiceItemDH.getItemQty());
		POSController.refreshAllOfInvoice();
	}

	private void deleteData() {
		POSController.deleteItemInvoice(posInvoiceItemKeys[indexPosInvoiceDH]);
	}

	/**
	 * The typed text is parsed with Double.valueOf and written to the line straight away; only
	 * blank text is rejected, with a toast.
	 */
	private boolean saveQty() {
		boolean isValid = false;
		if (etQuantity.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, "Jumlah item tidak boleh kosong", Toast.LENGTH_SHORT).show();
		} else {
			POSController.editItemInvoiceQty(activity, posInvoiceItemKeys[indexPosInvoiceDH], Double.valueOf(etQuantity.getText()
					.toString()));
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void dismiss() {
		// restore the original quantity when the dialog closes without saving
		if (!doSave) {
			// Example: a quantity of 2, raised to 4 with plus and then closed without Save, goes
			// back to 2.
			POSController.editItemInvoiceQty(activity, posInvoiceItemKeys[indexPosInvoiceDH], origQty);
		}
		super.dismiss();
	}
}
