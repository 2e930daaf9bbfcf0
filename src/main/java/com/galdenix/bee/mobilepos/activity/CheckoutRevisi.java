/*
 * Takes cash payment for the sale held in PosDataHolder, shows the change as the cashier types,
 * and records the sale. onCreate reads the queue flag and sale id from the intent, keeps this
 * instance in a static field, and builds the amount buttons before the grid adapter wraps them. OK
 * checks that payment covers the total, then LoadingTask runs checkoutOk in the background.
 * checkoutOk writes the sale header, the detail rows and the "JL" counter in one database
 * transaction. On success Printout opens with the transaction code; when it returns, the POS total
 * is reset and this screen closes.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.adapter.SmartButtonsGridViewAdapter;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBNcountProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBNcountDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDataHolder;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.GenerateSmartButton;
import com.galdenix.bee.mobilepos.util.ToastHandler;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

public class CheckoutRevisi extends Activity implements View.OnClickListener {

	public static final String EXTRA_KODETRANSACTION = "extra_kodetransaction";

	/**
	 * Set in onCreate and returned by getCheckoutnewInstance so other classes can reach the live
	 * screen. Nothing in this class clears it.
	 */
	private static CheckoutRevisi checkoutnewInstance;
	Button btnOk;
	TextView tvTotal;
	TextView tvKembali;
	EditText etTunai;
	EditText etVoucher;
	GridView gvSmartButton;

	/**
	 * Maps each suggested amount string to its button. initializeAdapter wraps this map, so it
	 * must run after initializeViews has filled it.
	 */
	HashMap<String, Button> smartButtons = new HashMap<String, Button>();
	HashMap<String, String> smartButtonsTag = new HashMap<String, String>();
	SmartButtonsGridViewAdapter checkoutGVAdapter;

	String[] keys;

	/**
	 * Last formatted text of the cash field. payment and change are ints in the same unit as
	 * getTotalPrice, and onClick reads payment to decide whether checkout may proceed.
	 */
	String current = "0";
	int payment;
	int change;
	/**
	 * When true, checkoutOk rewrites the existing sale row saleId instead of inserting a new sale.
	 */
	boolean isQueue;
	int saleId;

	final String PREFIX_KODE_JUAL = "JL";
	String kodeTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout);
		// If the keys are missing, Bundle returns false for the queue flag and 0 for the sale id.
		Bundle b = getIntent().getExtras();
		isQueue = b.getBoolean("queuekey");
		saleId = b.getInt("saleid");
		checkoutnewInstance = this;

		initializeViews();
		initializeAdapter();
	}

	public static CheckoutRevisi getCheckoutnewInstance() {
		return checkoutnewInstance;
	}

	void initializeViews() {
		btnOk = (Button) findViewById(R.id.checkoutnew_btnOk);
		tvTotal = (TextView) findViewById(R.id.checkoutnew_tvTotal);
		tvKembali = (TextView) findViewById(R.id.checkoutnew_tvKembali);
		etTunai = (EditText) findViewById(R.id.checkoutnew_etTunai);
		etVoucher = (EditText) findViewById(R.id.checkoutnew_etVoucher);
		etVoucher.setEnabled(false);
		gvSmartButton = (GridView) findViewById(R.id.checkoutnew_gvSmartButton);

		btnOk.setOnClickListener(this);

		// The field is set before the watcher is attached, so payment stays 0 until the field is
		// edited or a smart button is pressed.
		etTunai.setText(current);
		etTunai.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher removes itself before its own setText and re-adds itself afterwards.
				// Without this, reformatting would call onTextChanged again, over and over.
				etTunai.removeTextChangedListener(this);

				// Commas and dots are stripped before parsing. For example, "12.500" becomes
				// 12500; with a total of 10000, change is 2500. An empty field counts as 0.
				String cleanString = s.toString().replaceAll("[,.]", "");

				if (cleanString.equals("")) {
					cleanString = "0";
				}

				String formated = BeeUtilities.formatCurrency(new BigDecimal(
						cleanString));

				current = formated;
				etTunai.setText(formated);
				// setText resets the caret, so it is moved back to the end for continued typing.
				etTunai.setSelection(formated.length());

				etTunai.addTextChangedListener(this);

				// Digits beyond the int range make parseInt throw NumberFormatException, which
				// this listener does not catch.
				payment = Integer.parseInt(cleanString);
				change = payment - PosDataHolder.getInstance().getTotalPrice();
				tvKembali.setText(BeeUtilities.formatCurrency(new BigDecimal(""
						+ change)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvTotal.setText(BeeUtilities.formatCurrency(new BigDecimal(
				PosDataHolder.getInstance().getTotalPrice())));
		generateSmartButton(PosDataHolder.getInstance().getTotalPrice());

	}

	/**
	 * The tag holds the raw amount string that onClick's default branch reads back. MATCH_PARENT
	 * makes the button fill its grid cell.
	 */
	Button createButton(String text, String tag) {
		Button temp = new Button(this);
		temp.setTag(tag);
		temp.setText(text);
		temp.setBackgroundResource(R.drawable.button);
		temp.setTextColor(Color.parseColor(this.getResources().getString(
				R.color.text_priority)));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		temp.setLayoutParams(params);

		return temp;
	}

	void generateSmartButton(int totalPrice) {
		// Only the keys of the returned map are used, each as both label and tag. HashMap
		// iteration order decides the order of the buttons.
		smartButtonsTag = GenerateSmartButton.generateNumbers(String
				.valueOf(totalPrice));
		keys = smartButtonsTag.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			smartButtons.put(keys[i], createButton(keys[i], keys[i]));
			smartButtons.get(keys[i]).setOnClickListener(this);
		}

	}

	void initializeAdapter() {
		checkoutGVAdapter = new SmartButtonsGridViewAdapter(smartButtons);
		gvSmartButton.setAdapter(checkoutGVAdapter);
	}

	public boolean checkoutOk() {
		// Reads the counter row for "JL" before the transaction begins. The code is the prefix
		// plus the stored last number, e.g. a stored 57 gives "JL57".
		DBNcountProt.getInstance().setCursor(
				"ncountcode = '" + PREFIX_KODE_JUAL + "'",
				null);
		int lastTransaction = DBNcountProt.getInstance().getRecordAsInt(
				"ncountlast");
		kodeTransaction = PREFIX_KODE_JUAL + lastTransaction;

		// Header, details and counter update share one transaction. Only setTransactionSuccessful
		// lets endTransaction commit, so any exception rolls everything back and returns false.
		BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
		try {
			long currentSaleTime = Calendar.getInstance().getTimeInMillis();

			if (isQueue) {
				// update
				DBSaleProt
						.getInstance()
						.setCursor(
								"saleid = " + saleId, null);
				// Columns 0, 3, 7, 8, 9, 12 and 13 of the existing row are copied by position into
				// the rewritten header.
				DBSaleProt.getInstance().getCursor().moveToFirst();
				// Adds the discount back to the total. For example, a total of 90000 with a
				// discount of 10000 gives a subtotal of 100000.
				int subtotal = PosDataHolder.getInstance().getTotalPrice()
						+ PosDataHolder.getInstance().getDiscAmt();
				
				DBSaleDataHolder dbSaleDataHolder = new DBSaleDataHolder(
						DBSaleProt.getInstance().getCursor().getInt(0),					// saleid
						kodeTransaction,													// salecode
						currentSaleTime,													// saletime
						DBSaleProt.getInstance().getCursor().getInt(3),						// salestatus
						(Boolean) BeeConfig.getInstance().getDataFromPreferences(
								"taxsetting_ison", false),					// salepkp	
						false,																// saletax
						subtotal,															// salesub
						DBSaleProt.getInstance().getCursor().getString(7),					// salediscexpr
						DBSaleProt.getInstance().getCursor().getInt(8),						// saledischdrtype
						DBSaleProt.getInstance().getCursor().getInt(9),						// salediscval
						PosDataHolder.getInstance().getTotalPrice(),						// saletot
						0,																	// saletotret
						DBSaleProt.getInstance().getCursor().getString(12),	// saleterminal
						DBSaleProt.getInstance().getCursor().getString(13));						// salenote
				
				// After the header is updated, every detail row of the sale is deleted and the
				// current cart is inserted again. Items removed from the cart therefore leave no
				// rows behind.
				DBSaleProt.getInstance().updateRecordInTable(dbSaleDataHolder, "saleid = " + saleId);

				// Delete data dari tabel ItemSaleD
				DBSaleDProt.getInstance().deleteRecordInTable(
						"saleid = " + saleId);

				// insert data Item ke tabel ItemSaleD
				for (int i = 0; i < PosDataHolder.getInstance()
						.getHashPosItems().size(); i++) {
					// Each cart key is parsed as the item id, and the remaining values are read
					// from that item's map by name. A missing or non-numeric value throws, which
					// the catch turns into a rollback.
					DBSaleDProt.getInstance().insertRecordToTable(
							new DBSaleDDataHolder(
									null, // saledid
									Integer.parseInt(saleId + ""), // saledsaleid
									Integer.parseInt(PosDataHolder
											.getInstance().getHashPosItemsKeys()[i]), // saledslsid
									"itemdesc", // saleddesc 
									currentSaleTime,// saledtime
									Integer.parseInt(PosDataHolder.getInstance()
											.getHashPosItems()
											.get(PosDataHolder.getInstance()
													.getHashPosItemsKeys()[i])
											.get("itemamount")), // saledqty
									PosDataHolder.getInstance().getHashPosItems()
											.get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
											.get("itemname"), // saledunit
									1, // saledumidx
									Integer.parseInt(PosDataHolder.getInstance()
											.getHashPosItems()
											.get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
											.get("itempriceorig")), // saledprice
									PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
											.get("itemdiskonexp"), // saleddiscexpr
									Integer.valueOf(PosDataHolder.getInstance()
											.getHashPosItems()
											.get(PosDataHolder.getInstance()
													.getHashPosItemsKeys()[i])
											.get("itemdiskonamt")), // saleddiscval
									"totaldiscamt", // saleddiscamount
									1, // saledsafeid
									1, // saledsettleid
									1, // saleddistype
									Integer.valueOf(PosDataHolder.getInstance()
											.getHashPosItems()
											.get(PosDataHolder.getInstance()
													.getHashPosItemsKeys()[i])
											.get("itempricetotal")), // saledamt
									"salednote"));
				}
			} else {
				int subtotal = PosDataHolder.getInstance().getTotalPrice()
						+ PosDataHolder.getInstance().getDiscAmt();
				
				// This local saleId shadows the field. It holds the row id returned by the insert,
				// which becomes each detail row's sale reference.
				long saleId = DBSaleProt
						.getInstance()
						.insertRecordToTable(new DBSaleDataHolder(
								null, 	// saleid
								kodeTransaction, 	// salecode
								Calendar.getInstance().getTimeInMillis(), 	// saletime
								1, 	// salestatus
								(Boolean) BeeConfig.getInstance()
								.getDataFromPreferences(
										"taxsetting_ison",
										false), 	// salepkp
								false,
								subtotal,
								PosDataHolder.getInstance().getDiscExp(),
								PosDataHolder.getInstance().getDiscAmt(),
								1, 
								PosDataHolder.getInstance().getTotalPrice(),
								0, 
								"done", 
								"saleNote"));
				
				for (int i = 0; i < PosDataHolder.getInstance()
						.getHashPosItems().size(); i++) {
					DBSaleDProt.getInstance().insertRecordToTable(
							new DBSaleDDataHolder(
									null,									// saledid
									Integer.parseInt("" + saleId), 			// saledsaleid
									Integer.parseInt(PosDataHolder.getInstance().getHashPosItemsKeys()[i]),  // saledslsid
									"itemdesc",								// saleddesc
									currentSaleTime, 						// saledtime
									Integer.parseInt(PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
											.get("itemamount")), 	// saledqty
									PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
													.get("itemname"), 	// saledunit
									1, 														// saledumidx
									Integer.parseInt(PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
													.get("itempriceorig")),									// saledprice
									PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
													.get("itemdiskonexp"), 									// saleddiscexpr
									Integer.valueOf(PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
													.get("itemdiskonamt")),								// saleddiscval
									"totaldiscamt", 												// saleddiscamount
									1, 																// saledsafeid
									1, 																// saledsettleid
									1, 																// saleddistype
									Integer.valueOf(PosDataHolder.getInstance().getHashPosItems()
															.get(PosDataHolder.getInstance().getHashPosItemsKeys()[i])
															.get("itempricetotal")),// saledamt
									"salednote"));
				}
			}

			// The counter is saved as the used number plus one, e.g. 57 becomes 58, so the next
			// checkout receives the next code.
			DBNcountProt.getInstance().updateRecordInTable(
					new DBNcountDataHolder(DBNcountProt.getInstance()
							.getRecordAsString("ncountcode"),
							++lastTransaction), "ncountcode"
							+ " = '" + PREFIX_KODE_JUAL + "'");

			BeeDBAdapterProt.getInstance().getDatabase()
					.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkoutnew_btnOk:
			// A payment equal to the total is accepted; anything lower shows a toast and stops the
			// checkout.
			if (payment < PosDataHolder.getInstance().getTotalPrice()) {
				ToastHandler.showToast(this,
						"Pembayaran tidak mencukupi",
						Toast.LENGTH_SHORT);
			} else {
				// The LoadingTask constructor shows the progress dialog on the UI thread before
				// the background work starts.
				new LoadingTask(this).execute(this);
			}
			break;
		default:
			// Smart-button clicks land here. Writing the formatted tag into the cash field
			// triggers the watcher, which updates payment and change.
			etTunai.setText(BeeUtilities.formatCurrency(new BigDecimal(
					(String) v.getTag())));
			break;
		}
	}

	/**
	 * Runs checkoutOk off the UI thread behind a non-cancelable progress dialog, then reports the
	 * result on the UI thread.
	 */
	class LoadingTask extends AsyncTask<CheckoutRevisi, Void, Boolean> {

		private ProgressDialog progressDialog;

		public LoadingTask(Context context) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Processing payment....");
			progressDialog.show();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(CheckoutRevisi... params) {
			// checkoutOk only touches the database and the holders, never views, so it can run in
			// the background.
			return checkoutOk();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			progressDialog = null;

			if (result) {
				ToastHandler.showToast(Main.getInstance(),
						"Checkout Complete!", Toast.LENGTH_SHORT);
				// Request code 999 is the value onActivityResult matches to finish the sale.
				startActivityForResult(
						new Intent(CheckoutRevisi.this, Printout.class)
								.putExtra(EXTRA_KODETRANSACTION,
										kodeTransaction),
						999);
			} else {
				ToastHandler.showToast(Main.getInstance(),
						"Checkout Failed, Please Try Again!",
						Toast.LENGTH_SHORT);
				cancel(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After print out, reset the POS data and close
		if (requestCode == 999) {
			// resultCode is not checked, so any return from Printout with code 999 resets the
			// total, refreshes the POS screen, and finishes the queue screen if one exists.
			PosDataHolder.getInstance().setTotalPrice(0);
			PosWithController.getInstance().refreshData();
			if (QueueRevisi.getInstance() != null) {
				QueueRevisi.getInstance().finish();
			}
			finish();
		}
	}
}
