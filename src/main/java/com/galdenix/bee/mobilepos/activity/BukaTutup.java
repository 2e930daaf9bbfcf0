/*
 * Opens and closes a cashier shift stored as rows of the posses table. loadData reads the newest
 * row to decide whether the button opens a new shift (no row, or the last one has an end time) or
 * closes the open one. It also fills in the shift number, the opening balance, the income and the
 * end balance. Opening inserts a row and finishes the activity; closing shows a checkbox dialog
 * whose answer reaches dialogCheckBoxHandler, which updates the row, optionally prints, sends an
 * SMS summary and finishes. The DBPossesProt cursor set in loadData is shared by these steps and
 * closed in onDestroy.
 */
package com.galdenix.bee.mobilepos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBPossesProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBPossesDataHolder;
import com.galdenix.bee.mobilepos.sms.SMSHandler;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.DialogsHandler;
import com.galdenix.bee.mobilepos.util.PrintInvoice;
import com.galdenix.bee.mobilepos.util.TextWatcherCurrency;
import com.galdenix.bee.mobilepos.util.ToastHandler;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class BukaTutup extends Activity implements View.OnClickListener
{
	/**
	 * Start and end times of the newest posses row; both keep the creation time when the table is
	 * empty.
	 */
	Calendar startTime	= Calendar.getInstance();
	Calendar endTime	= Calendar.getInstance();
	/**
	 * Sales income since the open shift started; endBal adds it to the opening balance, and both
	 * stay 0 when a shift is being opened.
	 */
	int totIn			= 0;
	int shift			= 0;
	/**
	 * True when the button opens a shift, false when it closes the open one; set in loadData and
	 * passed to saveData.
	 */
	boolean addNew		= false;
	/**
	 * Default opening balance shown in etModal; loadData replaces it with the stored startbal only
	 * when a shift is open.
	 */
	int startBal		= 250000;
	int endBal;
	
	EditText		etShift;
	TextView		tvShift;
	EditText		etModal;
	EditText		etSaldoAkhir;
	TextView		tvSaldoAkhir;
	TextView		tvRpSaldoAkhir;
	EditText		etPemasukan;
	TextView		tvPemasukan;
	TextView		tvRpPemasukan;
	Button			btnBukaTutup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bukatutup);
		
		initializeViews();
		setViewsEnabled();
		loadData();
	}
	
	void initializeViews()
	{
		etShift			= (EditText) 	findViewById(R.id.bukatutup_etShift);
		tvShift			= (TextView)	findViewById(R.id.bukatutup_tvShift);
		etModal			= (EditText)	findViewById(R.id.bukatutup_etModal);
		etSaldoAkhir	= (EditText)	findViewById(R.id.bukatutup_etSaldoAkhir);
		tvSaldoAkhir	= (TextView)	findViewById(R.id.bukatutup_tvSaldoAkhir);
		tvRpSaldoAkhir	= (TextView)	findViewById(R.id.bukatutup_tvRpSaldoAkhir);
		etPemasukan		= (EditText)	findViewById(R.id.bukatutup_etPemasukan);
		tvPemasukan		= (TextView)	findViewById(R.id.bukatutup_tvPemasukan);
		tvRpPemasukan	= (TextView)	findViewById(R.id.bukatutup_tvRpPemasukan);
		btnBukaTutup	= (Button)		findViewById(R.id.bukatutup_btnBukaTutup);
		
		etModal.addTextChangedListener		(new TextWatcherCurrency(etModal));
		etPemasukan.addTextChangedListener	(new TextWatcherCurrency(etPemasukan));
		etSaldoAkhir.addTextChangedListener	(new TextWatcherCurrency(etSaldoAkhir));
		
		etModal.setText("" + startBal);
		etModal.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etModal, InputMethodManager.SHOW_IMPLICIT);
		// Keeps the keyboard visible so the opening balance can be typed straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		btnBukaTutup.setOnClickListener(this);
	}
	
	void setViewsEnabled()
	{
		etShift.setEnabled(false);
		etPemasukan.setEnabled(false);
		etSaldoAkhir.setEnabled(false);
	}
	
	void loadData()
	{
		// Orders by possesid descending, so the get calls below read the newest row; the cursor
		// stays open until onDestroy and is read again when the shift closes.
		DBPossesProt.getInstance().setCursor(null, "possesid DESC");
		if (DBPossesProt.getInstance().getCursor().getCount() == 0)
		{
			addNew		= true;
			shift		= 1;
		}
		else
		{
			// A null end time means the newest shift is still open, so its balance and number are
			// kept and income is summed from its start to now: a startbal of 250000 plus 75000 of
			// sales gives an endBal of 325000.
			if (DBPossesProt.getInstance().getRecordAsString("endtime") == null)
			{
				addNew = false;
				startBal = DBPossesProt.getInstance().getRecordAsInt("startbal");
				totIn = DBSaleProt.getInstance().getTotalIn
						(DBPossesProt.getInstance().getRecordAsString("starttime"), 
								"" + Calendar.getInstance().getTimeInMillis());
				endBal = totIn + startBal;
				shift = DBPossesProt.getInstance().getRecordAsInt("shift");
				tvSaldoAkhir.setVisibility(View.VISIBLE);
				etSaldoAkhir.setVisibility(View.VISIBLE);
			}
			else
			{
				// The last shift is closed, so the button opens a new one that starts from the
				// stored shift number.
				addNew = true;
				shift = DBPossesProt.getInstance().getRecordAsInt("shift");
			}
			startTime.setTimeInMillis(DBPossesProt.getInstance().getRecordAsLong	("starttime"));
			endTime.setTimeInMillis(DBPossesProt.getInstance().getRecordAsLong		("endtime"));
		}
		
		if (addNew)
		{
			btnBukaTutup.setText("Buka");
			etSaldoAkhir.setVisibility(View.INVISIBLE);
			tvSaldoAkhir.setVisibility(View.INVISIBLE);
			etPemasukan.setVisibility(View.INVISIBLE);
			tvPemasukan.setVisibility(View.INVISIBLE);
			tvRpPemasukan.setVisibility(View.INVISIBLE);
			tvRpSaldoAkhir.setVisibility(View.INVISIBLE);
			// When opening, the shift number restarts at 1 if BeeConfig reports a new day for
			// either stored time.
			if (BeeConfig.getInstance().isNewDay(endTime))
			{
				shift = 1;
			}
			if (BeeConfig.getInstance().isNewDay(startTime))
			{
				shift = 1;
			}
		}
		else
		{
			btnBukaTutup.setText("Tutup");
			etSaldoAkhir.setVisibility(View.VISIBLE);
			tvSaldoAkhir.setVisibility(View.VISIBLE);
			etPemasukan.setVisibility(View.VISIBLE);
			tvPemasukan.setVisibility(View.VISIBLE);
			tvRpPemasukan.setVisibility(View.VISIBLE);
			tvRpSaldoAkhir.setVisibility(View.VISIBLE);
			etModal.setEnabled(false);
			// When closing, a shift whose end falls on a later day of the year than its start also
			// restarts at 1; only DAY_OF_YEAR is compared, not the year.
			if (endTime.get(Calendar.DAY_OF_YEAR) >= startTime.get(Calendar.DAY_OF_YEAR) + 1)
			{
				shift = 1;
			}
		}
		
		etShift.setText("" + shift);
		etModal.setText("" + startBal);
		etSaldoAkhir.setText("" + endBal);
		etPemasukan.setText("" + totIn);
	}
	
	void saveData(boolean addNew)
	{
		// The increment matters only when closing; when opening, shift is replaced by the number
		// shown in etShift, read with the same parser used for prices.
		shift ++;
		if (addNew)
		{
			ToastHandler.showToast(this, "Kasir telah dibuka", Toast.LENGTH_SHORT);
			shift = BeeUtilities.getPriceFromEditText(etShift);
			startBal = BeeUtilities.getPriceFromEditText(etModal);
			
			// The new row gets null for the id, the current time as its start, the typed opening
			// balance, and nulls for the end time and totals, which loadData later reads as an
			// open shift.
			DBPossesProt.getInstance().insertRecordToTable(new DBPossesDataHolder
					(null, shift, Calendar.getInstance().getTimeInMillis(), null, startBal, null, null));
			finish();
		}
		else
		{
			// Closing writes nothing here; the update and the printing happen in
			// dialogCheckBoxHandler once the dialog answers, and the two checkbox ids are for the
			// slip and the recap.
			DialogsHandler.showDialogCheckbox
			("Cetak Slip", "Cetak slip setoran dan rekapitulasi item harian?", this, R.layout.alertdialog_checkbox_bukatutup, 
					new int [] { R.id.alertdialog_checkbox_bukatutup_cbPrintSlip, R.id.alertdialog_checkbox_bukatutup_cbPrintRekap }, dialogCheckBoxHandler);
		}
	}
	
	Handler dialogCheckBoxHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Index 0 gates the whole close, index 2 triggers the item recap and index 1 the
			// deposit slip; when index 0 is false nothing is saved and the activity stays open.
			boolean [] dialogBoxReturnValue = (boolean []) msg.obj;
			HashMap<String, HashMap<String, String>> hashItem 
								= new HashMap<String, HashMap<String,String>>();
			
			if (dialogBoxReturnValue[0])
			{
				ToastHandler.showToast(Main.getInstance(), "Kasir telah ditutup", Toast.LENGTH_SHORT);
				// Writes the end time, income and end balance to the row still under the shared
				// cursor, selected by its possesid.
				DBPossesProt.getInstance().updateRecordInTable(new DBPossesDataHolder
						(null, shift, null, Calendar.getInstance().getTimeInMillis(), null, totIn, endBal),
						"possesid = " + DBPossesProt.getInstance().getRecordAsString("possesid"));
				if (dialogBoxReturnValue[1] || dialogBoxReturnValue[2])
				{
					// shift is lowered for the printing block and raised again after it, so the
					// printed slip header shows one less than the value written to the record.
					shift--;
					String kodeTransaksiAndTgl = 			
							"Tanggal   : " + BeeUtilities.formatDate(Calendar.getInstance()) + " - " +
							BeeUtilities.formatTime(Calendar.getInstance()) + "\n" +
							"Kode Toko : " + BeeConfig.getInstance().getDataFromPreferences("profilesetting_kodeusaha", "-");
					BeePrinterHandler.getInstance().printText(kodeTransaksiAndTgl, 2, 0);
					if (dialogBoxReturnValue[2])
					{
						ToastHandler.showToast(Main.getInstance(), "Print rekapitulasi item harian", Toast.LENGTH_SHORT);
						BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI ITEM YANG TERJUAL", 2, 0);
						// Takes the distinct item, unit and subtotal rows sold since the shift
						// start; each one is then paired with a separate query that sums qty for
						// that itemid over non-queued sales in the same time window.
						Cursor itemCursor 		= BeeDBAdapterProt.getInstance().getDatabase().rawQuery(
								"SELECT DISTINCT itemid,unit,subtotal FROM " +
								"(SELECT itemid,unit,subtotal FROM saled WHERE " +
								"saledate >= " + startTime.getTimeInMillis() + " AND saledate <= " + Calendar.getInstance().getTimeInMillis() + ")", null);
						Cursor itemCursorCount 	= null;
						for (int i = 0; i < itemCursor.getCount(); i ++)
						{
							itemCursor.moveToPosition(i);
							// Only one count cursor is open at a time: the previous one is closed
							// before the next query, and the last one after the loop.
							if(itemCursorCount != null)
							{
								itemCursorCount.close();
							}
							itemCursorCount 	= BeeDBAdapterProt.getInstance().getDatabase().rawQuery
									("SELECT SUM (qty) FROM saled WHERE EXISTS (SELECT * FROM sale WHERE sale.saleid = saled.saleid " +
											"AND isqueue = 0 AND saledate >= " + startTime.getTimeInMillis() + " AND saledate <= "+ Calendar.getInstance().getTimeInMillis() +")" +
													" AND itemid="+itemCursor.getString(0), null);
							
							if (itemCursorCount.getCount() >= 1)
							{
								itemCursorCount.moveToFirst();

								HashMap<String, String>hashItemDetail 	= new HashMap<String, String>();
								hashItemDetail.put("itemname", 			itemCursor.getString(1));
								hashItemDetail.put("itempricetotal", 	itemCursor.getString(2));
								hashItemDetail.put("itemamount",		itemCursorCount.getString(0));
								// Entries are keyed by their row position as a string, so each
								// distinct row of the outer query gets its own line even when an
								// itemid repeats.
								hashItem.put("" + i, hashItemDetail);
							}
						}
						
						if (itemCursorCount != null)
						{
							itemCursorCount.close();
						}
						itemCursor.close();
						String printLaporan = PrintInvoice.getInvoiceItem(hashItem, hashItem.keySet().toArray(new String [hashItem.size()]), false);
						// An empty map prints a single no-sales line instead of the formatted
						// list.
						if (hashItem.size() > 0)
						{
							BeePrinterHandler.getInstance().printText(printLaporan, 0);
						}
						else
						{
							BeePrinterHandler.getInstance().printText("Tidak terjadi penjualan", 0);
						}
					}
					if (dialogBoxReturnValue[1])
					{
						// Removes commas and dots so that the formatted opening balance parses as
						// a plain number for BigDecimal and Integer.parseInt.
						String startBalString = etModal.getText().toString().replaceAll("[,.]", "");
						int maxLength = 0;
						
						String [] lengths = new String [] {
								BeeUtilities.formatCurrency(new BigDecimal(startBalString)),
								BeeUtilities.formatCurrency(new BigDecimal(String.valueOf(totIn))),
								BeeUtilities.formatCurrency(new BigDecimal(String.valueOf(endBal)))
						}
						;
									
						// maxLength is the longest of the three formatted amounts, so the
						// right-aligned column fits all of them: lengths of 7, 7 and 9 give 9.
						for (int i = 0; i < lengths.length; i ++)
						{
							if (maxLength < lengths[i].length())
							{
								maxLength = lengths[i].length();
							}
						}
								
						ToastHandler.showToast(Main.getInstance(), "Print slip setoran", Toast.LENGTH_SHORT);
						String rekapitulasiShiftHeader 		= "Slip setoran shift " + shift + " :\n\n";
						String modal 						= PrintInvoice.formatRightAlignedPrice("Modal", Integer.parseInt(startBalString), maxLength);
						String pemasukan					= PrintInvoice.formatRightAlignedPrice("Pemasukan", totIn, maxLength);
						String endBalance 					= PrintInvoice.formatRightAlignedPrice("End Balance", endBal, maxLength);
						String rekapitulasiShift			= rekapitulasiShiftHeader + modal + pemasukan + endBalance;

						BeePrinterHandler.getInstance().printText(rekapitulasiShift, 0);
					}
					shift++;
				}
				// The SMS summary is sent whether or not anything was printed, to the stored
				// number or to "0" when none is set.
				SMSHandler.sendSMSRekap(BukaTutup.this, 
						(String)BeeConfig.getInstance().getDataFromPreferences("smssetting_number", "0"), startTime, endTime);
				finish();
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the cursor that loadData opened through setCursor; the handler also reads it, so
		// it has to stay open until the activity ends.
		if (!DBPossesProt.getInstance().getCursor().isClosed())
		{
			DBPossesProt.getInstance().getCursor().close();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bukatutup_btnBukaTutup:
			saveData(addNew);
			break;
		default:
			break;
		}
	}
}
