/*
 * Shows the finished sale held in PosDataHolder and lets the cashier discount it, park it as a
 * numbered queue entry, update or delete the queue entry it was loaded from, clear it, or go on to
 * checkout. It reads the launch extras set by PosWithController and writes totals back into
 * PosDataHolder. After most changes it calls PosWithController.getInstance().refreshData() so the
 * main POS screen shows the same sale. The two Handler fields receive the text typed into
 * DialogsHandler dialogs and apply it.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.PosController;
import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.DialogsHandler;

import java.math.BigDecimal;

public class PosDone extends Activity implements View.OnClickListener {

	private Button btnResetSale, btnDiscount, btnBackToMenu, btnQueue, btnUpdateQueue, btnDeleteQueue, btnCheckout;
	private InclLVDetailAdapterRevisi lvAdapter;
	private ListView lvInvoice;
	private TextView tvTotal;
	/**
	 * Put in front of the stored counter to form the suggested queue name, e.g. counter 5 gives
	 * Q5.
	 */
	private final String QUEUE_PREFIX = "Q";
	/**
	 * Set in onCreate so other code can reach the live screen through getInstance.
	 */
	private static PosDone posDone;
	/**
	 * Counter cached by loadQueueNo and advanced by saveQueueNo; it stays 0 until loadQueueNo has
	 * run.
	 */
	private int queueCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posdone);
		posDone = this;
		initializeViews();
		initializeAdapter();
		setViewsEnabledOrDisabled();
	}
	
	public synchronized static PosDone getInstance() {
		return posDone;
	}
	
	void initializeViews() {
		lvInvoice = (ListView) findViewById(R.id.lvInvoice);
		btnResetSale = (Button) findViewById(R.id.posdone_btnResetSale);
		btnDiscount = (Button) findViewById(R.id.posdone_btnDiscount);
		btnBackToMenu = (Button) findViewById(R.id.posdone_btnBackMenu);
		btnQueue = (Button) findViewById(R.id.posdone_btnQueue);
		btnUpdateQueue = (Button) findViewById(R.id.posdone_btnUpdateQueue);
		btnDeleteQueue = (Button) findViewById(R.id.posdone_btnDeleteQueue);
		btnCheckout = (Button) findViewById(R.id.posdone_btnCheckout);
		btnResetSale.setOnClickListener(this);
		btnDiscount.setOnClickListener(this);
		btnBackToMenu.setOnClickListener(this);
		btnQueue.setOnClickListener(this);
		btnUpdateQueue.setOnClickListener(this);
		btnDeleteQueue.setOnClickListener(this);
		btnCheckout.setOnClickListener(this);
		tvTotal = (TextView) findViewById(R.id.posdone_tvTotal);
		tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(PosDataHolder.getInstance().getTotalPrice())));
	}
	
	void initializeAdapter() {
		lvAdapter = new InclLVDetailAdapterRevisi(this, PosDataHolder.getInstance().getHashPosItems());
		lvInvoice.setAdapter(lvAdapter);
	}
	
	void setViewsEnabledOrDisabled() {
		// A sale opened from a parked queue can be updated or deleted but not parked again; a
		// fresh sale has no queue entry to update or delete.
		if(getIntent().getExtras().getBoolean(PosWithController.FROMQUEUE_KEY) == true) {
			btnQueue.setEnabled(false);
		}
		else {
			btnUpdateQueue.setEnabled(false);
			btnDeleteQueue.setEnabled(false);
		}
		// With nothing to charge, checkout is blocked.
		if(PosDataHolder.getInstance().getTotalPrice() == 0) btnCheckout.setEnabled(false); 
	}
	
	/**
	 * Reads the next queue number from preferences, defaulting to 1, and keeps it in queueCode so
	 * saveQueueNo can advance it; a stored 5 gives Q5.
	 */
	String loadQueueNo() {
		queueCode = (Integer)BeeConfig.getInstance().getDataFromPreferences("QUEUELASTCODE", 1);
		return QUEUE_PREFIX + queueCode;
	}
	
	/**
	 * Stores queueCode plus one, so after Q5 is saved the next suggestion is Q6; it relies on
	 * loadQueueNo having filled queueCode first.
	 */
	public void saveQueueNo() {
		queueCode++;
		BeeConfig.getInstance().saveToPreferences("QUEUELASTCODE", queueCode);
	}
	
	/**
	 * Receives the discount expression typed into the discount dialog and recomputes the total
	 * from it.
	 */
	private Handler discHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           String discExp = (String) msg.obj;
           Double discAmt = 0d;
           // The base adds back the discount already applied, so the expression is always
           // evaluated against the undiscounted total; a blank entry keeps the discount at 0 and
           // so removes it. E.g. total 90000 with discount 10000 gives base 100000.
           if(discExp.trim().length() != 0) discAmt = Double.valueOf(""+BeeUtilities.EvalDiscExp(new BigDecimal(PosDataHolder.getInstance().getTotalPrice() + PosDataHolder.getInstance().getDiscAmt()), discExp));
           // Continuing the example, a new discount of 20000 gives 100000 - 20000 = 80000; any
           // fraction in the discount is dropped by intValue.
           int totalPrice = PosDataHolder.getInstance().getTotalPrice() + PosDataHolder.getInstance().getDiscAmt() - discAmt.intValue(); 
           PosDataHolder.getInstance().setDiscExp(discExp);
           PosDataHolder.getInstance().setDiscAmt(discAmt.intValue());
           PosDataHolder.getInstance().setTotalPrice(totalPrice);
           tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(totalPrice)));
           PosWithController.getInstance().refreshData(); 
        };
	};
	
	/**
	 * Receives the confirmed queue name: saves the sale under it, advances the counter, clears the
	 * sale, refreshes the main screen and closes this one.
	 */
	private Handler queueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String queue = (String) msg.obj;
			PosController.saveQueue(queue);
			saveQueueNo();
			PosController.resetSale();
			PosWithController.getInstance().refreshData();
			finish();
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.posdone_btnBackMenu:
			finish();
			break;
		case R.id.posdone_btnResetSale:
			// The sale is cleared only after the user confirms in the dialog.
			DialogsHandler.showCustomDialog("Warning", "Hapus semua entry?", this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PosController.resetSale();
					PosWithController.getInstance().refreshData();
					finish();	
				}
			});
			break;
		case R.id.posdone_btnDiscount:
			// The dialog is prefilled with the current expression so it can be edited; the result
			// arrives in discHandler.
			DialogsHandler.showDialogDiskonWithEditText("Diskon", this, discHandler, PosDataHolder.getInstance().getDiscExp());
			break;
		case R.id.posdone_btnQueue:
			// Prefilled with the next queue code; loadQueueNo must run here so that saveQueueNo in
			// queueHandler advances the right value.
			DialogsHandler.showDialogWithEditText("Antrian", this, queueHandler, loadQueueNo());
			break;
		case R.id.posdone_btnUpdateQueue:
			// update queue
			// reset sale
			PosController.updateQueue(getIntent().getExtras().getInt(PosWithController.QUEUE_SALEID));
			PosController.resetSale();
			PosWithController.getInstance().finish();
			finish();
			break;
		case R.id.posdone_btnDeleteQueue:
			// Removes the queue entry this sale was loaded from, then clears the sale and closes
			// both screens.
			PosController.deleteQueue(getIntent().getExtras().getInt(PosWithController.QUEUE_SALEID));
			PosController.resetSale();
			PosWithController.getInstance().refreshData();
			PosWithController.getInstance().finish();
			finish();	
			break;
		case R.id.posdone_btnCheckout:
			// Checkout opens only when BeeConfig reports the limit is not reached, otherwise an
			// error dialog is shown. The from-queue flag is forwarded under QUEUE_KEY rather than
			// FROMQUEUE_KEY, together with the sale id.
			boolean isLimitReached = BeeConfig.getInstance().isLimitReached(this);
			if (!isLimitReached) {
				startActivity(new Intent(this, CheckoutRevisi.class).putExtra(PosWithController.QUEUE_KEY, getIntent().getExtras().getBoolean(PosWithController.FROMQUEUE_KEY)).putExtra(PosWithController.QUEUE_SALEID, getIntent().getExtras().getInt(PosWithController.QUEUE_SALEID)));
			} else {
				String msg = "Batas transaksi atau omzet telah terpenuhi, silahkan aktivasi untuk membuka semua fitur";
				DialogsHandler.showErrorDialog(msg, this);
			}
			break;
		}
	}

}
