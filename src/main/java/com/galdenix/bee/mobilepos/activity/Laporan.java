/*
 * Sales report screen: the user picks a start and an end date, and the sales with isqueue 0 whose
 * saledate lies strictly between the two millisecond bounds are listed, highest saleid first.
 * LoadingTask runs the query off the UI thread, builds both list adapters and attaches them when
 * it finishes, and each date change starts a new task. Tapping a sale shows its total and fills
 * hashOfHash with one entry per item id from the sale-detail table, which the detail list
 * displays. On a configuration change, the detail map, the total and both calendars pass to the
 * new instance through onRetainNonConfigurationInstance and are read back in onCreate.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.adapter.LaporanLVGeneralAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

public class Laporan extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	ListView lvActivities;
	ListView lvDetail;
	
	LaporanLVGeneralAdapter lvActivitiesAdapter;
	InclLVDetailAdapterRevisi lvDetailAdapter;
	/**
	 * Detail rows keyed by item id as text; each inner map holds itemamount, itemname,
	 * itempricetotal and pictpath strings, and the same map object is handed to the detail
	 * adapter.
	 */
	HashMap<String, HashMap<String, String>> hashOfHash;
	
	Button btnTglMulai;
	Button btnTglAkhir;
	
	Calendar calendarMulai;
	Calendar calendarAkhir;
	
	TextView tvTotal;
	
	/**
	 * IDs of the two managed date dialogs, shared by showDialog in onClick and by onCreateDialog.
	 */
	final int TIMEPICKER_DIALOG_TGLMULAI = 99;
	final int TIMEPICKER_DIALOG_TGLAKHIR = 100;
	
	String[] hashLvItemsKeys;
	
	/**
	 * Mirror the calendars' date parts, with months counted from 0 as in Calendar, and seed the
	 * date dialogs.
	 */
	int yearMulai, monthMulai, dayMulai, yearAkhir, monthAkhir, dayAkhir;
	
	int totalPrice = 0;
	
	final String RETCONFIG_HASHOFHASH = "retconfig_hashofhash";
	final String RETCONFIG_TOTALPRICE = "retconfig_totalprice";
	final String RETCONFIG_CALMULAI = "retconfig_calmulai";
	final String RETCONFIG_CALAKHIR = "retconfig_calakhir";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laporan);
		initializeCalendar();
		initializeViews();
		// A non-null value means this instance replaces one destroyed by a configuration change;
		// the casts match the map built in onRetainNonConfigurationInstance.
		if(getLastNonConfigurationInstance() != null){
			HashMap<String, Object> lastConfig =  (HashMap<String, Object>) getLastNonConfigurationInstance();
			hashOfHash = (HashMap<String, HashMap<String, String>>) lastConfig.get(RETCONFIG_HASHOFHASH);
			hashLvItemsKeys = hashOfHash.keySet().toArray(new String[hashOfHash.size()]);
			totalPrice = (Integer)lastConfig.get(RETCONFIG_TOTALPRICE);
			calendarMulai = (Calendar)lastConfig.get(RETCONFIG_CALMULAI);
			calendarAkhir = (Calendar)lastConfig.get(RETCONFIG_CALAKHIR);
			yearMulai = calendarMulai.get(Calendar.YEAR);
			monthMulai = calendarMulai.get(Calendar.MONTH);
			dayMulai = calendarMulai.get(Calendar.DAY_OF_MONTH);
			yearAkhir = calendarAkhir.get(Calendar.YEAR);
			monthAkhir = calendarAkhir.get(Calendar.MONTH);
			dayAkhir = calendarAkhir.get(Calendar.DAY_OF_MONTH);
			btnTglMulai.setText(BeeUtilities.formatDate(calendarMulai));
			btnTglAkhir.setText(BeeUtilities.formatDate(calendarAkhir));
			// A zero total means no sale has been tapped yet, so the label keeps its layout text.
			if(totalPrice != 0){
				tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(totalPrice)));
			}
		}else{
			hashOfHash = new HashMap<String, HashMap<String,String>>();
		}
		// Runs in both branches, so the sales list is always requeried for the current range even
		// after a restore. The restored detail map still shows because LoadingTask wraps this same
		// hashOfHash in its new detail adapter.
		initializeAdapter();
	}
	
	void initializeCalendar(){
		calendarMulai = Calendar.getInstance();
		calendarAkhir = Calendar.getInstance();
		
		// The range starts at 00:00:00.000 of today and ends at 23:59:59.999.
		calendarMulai.set(Calendar.HOUR_OF_DAY, 0);
		calendarMulai.set(Calendar.MINUTE, 0);
		calendarMulai.set(Calendar.SECOND, 0);
		calendarMulai.set(Calendar.MILLISECOND, 0);
		calendarAkhir.set(Calendar.HOUR_OF_DAY, 23);
		calendarAkhir.set(Calendar.MINUTE, 59);
		calendarAkhir.set(Calendar.SECOND, 59);
		calendarAkhir.set(Calendar.MILLISECOND, 999);
		
		// Example: opened on 5 March, the range runs from 5 March 00:00:00.000 to 5 March
		// 23:59:59.999, and both month fields hold 2.
		yearMulai = calendarMulai.get(Calendar.YEAR);
		monthMulai = calendarMulai.get(Calendar.MONTH);
		dayMulai = calendarMulai.get(Calendar.DAY_OF_MONTH);
		yearAkhir = calendarAkhir.get(Calendar.YEAR);
		monthAkhir = calendarAkhir.get(Calendar.MONTH);
		dayAkhir = calendarAkhir.get(Calendar.DAY_OF_MONTH);
	}
	
	void initializeViews(){
		lvActivities = (ListView)findViewById(R.id.laporan_lvActivities);
		lvDetail = (ListView)findViewById(R.id.laporan_lvDetail);
		btnTglMulai = (Button)findViewById(R.id.laporan_btnTglMulai);
		btnTglAkhir = (Button)findViewById(R.id.laporan_btnTglAkhir);
		btnTglMulai.setOnClickListener(this);
		btnTglAkhir.setOnClickListener(this);
		tvTotal = (TextView)findViewById(R.id.laporan_tvTotal);
		btnTglMulai.setText(BeeUtilities.formatDate(calendarMulai));
		btnTglAkhir.setText(BeeUtilities.formatDate(calendarAkhir));
	}
	
	void initializeAdapter(){
		lvActivities.setOnItemClickListener(this);
		new LoadingTask(this).execute(calendarMulai, calendarAkhir);
	}
	
	void loadHashMap(int position){
		hashOfHash.clear();
		// Column 0 of the tapped sale row is its saleid, which filters the detail query.
		DBSaleDProt.getInstance().setCursor(
				"saleid = " + lvActivitiesAdapter.getCursorAtPosition(position).getString(0), null);
		for(int i = 0; i< DBSaleDProt.getInstance().getCursor().getCount(); i++){
			DBSaleDProt.getInstance().getCursor().moveToPosition(i);
			// Column 2 of a detail row is the item id. It is used to look up the item's picture
			// path and also keys the entry, so if two detail rows share an item id only the later
			// one is kept.
			int itemId = DBSaleDProt.getInstance().getCursor().getInt(2);
			DBItemProt.getInstance().setCursor("itemid = " + itemId, null);
			DBItemProt.getInstance().getCursor().moveToFirst();
			HashMap<String, String> hashTemp = new HashMap<String, String>();
			hashTemp.put("itemamount", DBSaleDProt.getInstance().getRecordAsString("qty"));
			hashTemp.put("itemname", DBSaleDProt.getInstance().getRecordAsString("unit"));
			hashTemp.put("itempricetotal", DBSaleDProt.getInstance().getRecordAsString("baseprice"));
			hashTemp.put("pictpath", DBItemProt.getInstance().getRecordAsString("pictpath"));
			hashOfHash.put(DBSaleDProt.getInstance().getCursor().getString(2), hashTemp);
			DBItemProt.getInstance().getCursor().close();
		}
		DBSaleDProt.getInstance().getCursor().close();
		DBItemProt.getInstance().getCursor().close();
		lvDetailAdapter.setHashData(hashOfHash);
		lvDetailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.laporan_lvActivities:
			// Column 6 of the sale row is parsed as a whole number, and text that is not an
			// integer makes parseInt throw; for example, "125000" shows "Rp " followed by
			// formatCurrency of 125000.
			totalPrice = Integer.parseInt(lvActivitiesAdapter.getCursorAtPosition(position).getString(6));
			tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(totalPrice)));
			loadHashMap(position);
			break;
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		HashMap<String, Object> hashReturn = new HashMap<String, Object>();
		// The state the next instance cannot rebuild from LoadingTask alone; the keys are the
		// RETCONFIG_ constants read back in onCreate.
		hashReturn.put(RETCONFIG_HASHOFHASH, hashOfHash);
		hashReturn.put(RETCONFIG_TOTALPRICE, totalPrice);
		hashReturn.put(RETCONFIG_CALMULAI, calendarMulai);
		hashReturn.put(RETCONFIG_CALAKHIR, calendarAkhir);
		return hashReturn;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if the activity is destroyed before any LoadingTask has built the adapter.
		if(lvActivitiesAdapter != null){
			lvActivitiesAdapter.closeCursor();
		}
	}
	
	private DatePickerDialog.OnDateSetListener timeTglMulaiListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yearMulai = year;
			monthMulai = monthOfYear;
			dayMulai = dayOfMonth;
			// The start is moved to midnight and its milliseconds are zeroed, so the lower bound
			// is exactly 00:00:00.000 of the picked day; for example, picking 5 March gives
			// monthOfYear 2.
			calendarMulai.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			calendarMulai.set(Calendar.MILLISECOND, 0);
			btnTglMulai.setText(BeeUtilities.formatDate(dayOfMonth, monthOfYear, year));
			// The end label is rewritten from the stored end fields, so both buttons show the
			// current range.
			btnTglAkhir.setText(BeeUtilities.formatDate(dayAkhir, monthAkhir, yearAkhir));
			new LoadingTask(Laporan.this).execute(calendarMulai, calendarAkhir);
		}
	}; 
	
	private DatePickerDialog.OnDateSetListener timeTglAkhirListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				yearAkhir = year;
				monthAkhir = monthOfYear;
				dayAkhir = dayOfMonth;
				// A new end date is set to 23:59:59.999 of the chosen day, so that day's sales stay
				// in range.
				calendarAkhir.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
				calendarAkhir.set(Calendar.MILLISECOND, 999);
				btnTglAkhir.setText(BeeUtilities.formatDate(dayOfMonth, monthOfYear, year));
				// Each pick starts a fresh load with both calendars. An end earlier than the start
				// is passed through unchanged, and the strict comparisons then match no sale.
				new LoadingTask(Laporan.this).execute(calendarMulai, calendarAkhir);
			}
		}; 
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and reused by later showDialog calls, so the
		// year, month and day passed here seed only the first display.
		Dialog d = null;
		switch (id) {
		case TIMEPICKER_DIALOG_TGLMULAI:
			d = new DatePickerDialog(this, timeTglMulaiListener, 
					yearMulai, monthMulai, dayMulai);
			break;
		case TIMEPICKER_DIALOG_TGLAKHIR:
			d = new DatePickerDialog(this, timeTglAkhirListener, 
					yearAkhir, monthAkhir, dayAkhir);
			break;
		default:
			break;
		}
		return d;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.laporan_btnTglMulai:
			showDialog(TIMEPICKER_DIALOG_TGLMULAI);
			break;
		case R.id.laporan_btnTglAkhir:
			showDialog(TIMEPICKER_DIALOG_TGLAKHIR);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Must be constructed on the UI thread, because its constructor shows a non-cancelable
	 * progress dialog; onPostExecute dismisses that dialog.
	 */
	class LoadingTask extends AsyncTask<Calendar, Void, Void>{
		
		ProgressDialog loadingDialog;
		Laporan laporanActivity;
		
		public LoadingTask(Laporan laporanActivity) {
			this.laporanActivity = laporanActivity;
			loadingDialog = new ProgressDialog(laporanActivity);
			loadingDialog.setTitle("Loading");
			loadingDialog.setMessage("Loading data....");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Calendar... params) {
			// Runs on a background thread and only assigns the adapter fields; the adapters are
			// attached to the lists in onPostExecute on the UI thread.
			lvDetailAdapter = new InclLVDetailAdapterRevisi(laporanActivity, hashOfHash);
			long tglMulai = params[0].getTimeInMillis();
			long tglAkhir = params[1].getTimeInMillis();
			// Both comparisons are strict, so a sale stamped exactly at either bound is left out;
			// results are ordered by saleid, highest first.
			DBSaleProt.getInstance().setCursor("isqueue = 0 AND " + 
					"saledate > " + tglMulai + " AND " + 
					"saledate < " + tglAkhir, 
					"saleid DESC");
			lvActivitiesAdapter = new LaporanLVGeneralAdapter(
					laporanActivity, DBSaleProt.getInstance().getCursor());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			lvDetailAdapter.notifyDataSetChanged();
			lvActivitiesAdapter.notifyDataSetChanged();
			// Setting the new adapters replaces those from any earlier load, so the lists show the
			// latest range and the current detail map.
			lvDetail.setAdapter(lvDetailAdapter);
			lvActivities.setAdapter(lvActivitiesAdapter);
		}
	}
}
