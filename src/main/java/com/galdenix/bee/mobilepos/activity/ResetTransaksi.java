/*
 * Lets an administrator either wipe all stored data or delete only sales records, for all time or
 * within a chosen date range. onCreate sets default dates (start one day back, end now), wires the
 * views and listeners, then runs the admin check. The first radio group picks full reset or
 * transaction reset, and the second picks all dates or a specific range. Save sends the choice to
 * deleteAll or savePressed, and each shows a confirmation dialog whose confirm callback deletes
 * the data and closes the screen. While the newest cashier session has no end time, the range
 * options and Save are disabled.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBPossesProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.DialogsHandler;
import com.galdenix.bee.mobilepos.util.FileHelper;
import com.galdenix.bee.mobilepos.util.ToastHandler;

import java.util.Calendar;

public class ResetTransaksi extends Activity implements View.OnClickListener {

	RadioGroup rgAll;
	RadioGroup rgTimeRangeGroup;

	RadioButton rbResetAll;
	RadioButton rbResetTransaksi;
	RadioButton rbAll;
	RadioButton rbTglSpesifik;

	Button btnCancel;
	Button btnSave;
	Button btnTglAwal;
	Button btnTglAkhir;

	Calendar calendarAwal;
	Calendar calendarAkhir;

	LinearLayout llTglSpesifik;

	/**
	 * Request ids passed to showDialog and matched in onCreateDialog; they only need to differ
	 * from each other.
	 */
	final int DATEPICK_AWAL = 763;
	final int DATEPICK_AKHIR = 367;

	/**
	 * Starting values for the two date pickers, read once in initializeDate; picking a date
	 * updates the calendars but not these fields.
	 */
	int yearAwal, monthAwal, dayAwal;
	int yearAkhir, monthAkhir, dayAkhir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reset_transaksi);
		// Must run before initializeViews, which reads both calendars to label the date buttons.
		initializeDate();
		initializeViews();
		AdminCheck.checkIsAdmin(this);
	}

	void initializeDate() {
		calendarAwal = Calendar.getInstance();
		calendarAkhir = Calendar.getInstance();
		// Moves the start back one day and keeps the current time of day; the lenient Calendar
		// rolls over months, so on 1 March the start becomes the last day of February.
		calendarAwal.set(Calendar.DAY_OF_MONTH,
				calendarAwal.get(Calendar.DAY_OF_MONTH) - 1);

		yearAwal = calendarAwal.get(Calendar.YEAR);
		monthAwal = calendarAwal.get(Calendar.MONTH);
		dayAwal = calendarAwal.get(Calendar.DAY_OF_MONTH);

		yearAkhir = calendarAkhir.get(Calendar.YEAR);
		monthAkhir = calendarAkhir.get(Calendar.MONTH);
		dayAkhir = calendarAkhir.get(Calendar.DAY_OF_MONTH);
	}

	void initializeViews() {
		llTglSpesifik = (LinearLayout) findViewById(R.id.resettransaksi_llTglSpesifik);

		rgAll = (RadioGroup) findViewById(R.id.resettransaksi_rgAll);
		rgTimeRangeGroup = (RadioGroup) findViewById(R.id.resettransaksi_rgTimeRange);

		rbAll = (RadioButton) findViewById(R.id.resettransaksi_rbAll);
		rbTglSpesifik = (RadioButton) findViewById(R.id.resettransaksi_rbTglSpesifik);
		rbResetAll = (RadioButton) findViewById(R.id.resettransaksi_rbResetAll);
		rbResetTransaksi = (RadioButton) findViewById(R.id.resettransaksi_rbResetTransaksi);

		btnCancel = (Button) findViewById(R.id.resettransaksi_btnCancel);
		btnSave = (Button) findViewById(R.id.resettransaksi_btnSave);
		btnTglAwal = (Button) findViewById(R.id.resettransaksi_btnTglAwal);
		btnTglAkhir = (Button) findViewById(R.id.resettransaksi_btnTglAkhir);

		btnTglAwal.setText(BeeUtilities.formatDate(calendarAwal));
		btnTglAkhir.setText(BeeUtilities.formatDate(calendarAkhir));

		// Only the range buttons and Save are disabled; Cancel and the reset-mode buttons stay
		// usable.
		if (isKasirBuka()) {
			rbAll.setEnabled(false);
			rbTglSpesifik.setEnabled(false);
			btnSave.setEnabled(false);
		}

		rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.resettransaksi_rbResetAll:
					// INVISIBLE hides the range controls but keeps their layout space.
					rgTimeRangeGroup.setVisibility(View.INVISIBLE);
					llTglSpesifik.setVisibility(View.INVISIBLE);
					break;
				case R.id.resettransaksi_rbResetTransaksi:
					rgTimeRangeGroup.setVisibility(View.VISIBLE);
					// Re-selecting "all" fires the second group's listener, which hides the date
					// row again.
					rbAll.setChecked(true);
					break;
				default:
					break;
				}
			}
		});

		rgTimeRangeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.resettransaksi_rbAll:
							llTglSpesifik.setVisibility(View.INVISIBLE);
							break;
						case R.id.resettransaksi_rbTglSpesifik:
							llTglSpesifik.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				});

		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnTglAwal.setOnClickListener(this);
		btnTglAkhir.setOnClickListener(this);
	}

	/**
	 * Sorts sessions by possesid descending and treats a null endtime on the record read as a
	 * still-open session; an empty table counts as closed.
	 */
	boolean isKasirBuka() {
		DBPossesProt.getInstance().setCursor(null, "possesid DESC");
		if (DBPossesProt.getInstance().getCursor().getCount() != 0) {
			return DBPossesProt.getInstance().getRecordAsString("endtime") == null;
		} else {
			return false;
		}
	}

	void savePressed() {
		// With neither range button checked there is no default case, so nothing happens.
		switch (rgTimeRangeGroup.getCheckedRadioButtonId()) {
		case R.id.resettransaksi_rbAll:
			DialogsHandler.showCustomDialog("Hapus Transaksi",
					"Hapus semua transaksi?", this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletion and finish run only from the confirm callback, so
							// dismissing the dialog leaves the data untouched.
							deleteTransactionAll();
							finish();
						}
					});
			break;
		case R.id.resettransaksi_rbTglSpesifik:
			DialogsHandler.showCustomDialog("Hapus Transaksi",
					"Hapus transaksi mulai tanggal "
							+ BeeUtilities.formatDate(calendarAwal)
							+ " sampai dengan "
							+ BeeUtilities.formatDate(calendarAkhir) + "?",
					this, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteTransactionSpecific(calendarAwal,
									calendarAkhir);
							finish();
						}
					});
			break;
		}
	}

	/**
	 * Clears every table through the adapter, then removes the directory at FileHelper.folderPath.
	 */
	void deleteAll() {
		DialogsHandler.showCustomDialog("Hapus Data", "Hapus semua data?",
				this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BeeDBAdapterProt.getInstance().deleteAllData();
						FileHelper.deleteDir(FileHelper.folderPath);
						finish();
					}
				});
	}

	void deleteTransactionAll() {

		long ret = -1;
		long ret2 = -1;

		// A null where-clause targets every row; the return value is treated as a count of removed
		// rows.
		ret = DBSaleProt.getInstance().deleteRecordInTable(null);
		// sale details are only deleted when sales were deleted
		if (ret > 0) {
			ret2 = DBSaleDProt.getInstance().deleteRecordInTable(null);
		}

		// Both counts must be positive for the success toast, so if sales were removed but no
		// detail rows were, the "nothing deleted" message is shown.
		if (ret > 0 && ret2 > 0) {
			ToastHandler.showToast(ResetTransaksi.this,
					"Semua transaksi telah terhapus", Toast.LENGTH_SHORT);
		} else {
			ToastHandler.showToast(ResetTransaksi.this,
					"Tidak ada transaksi yang dihapus", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The range is built from the calendarAwal and calendarAkhir fields.
	 */
	void deleteTransactionSpecific(Calendar tglAwal, Calendar tglAkhir) {

		long ret = -1;
		long ret2 = -1;

		// Both bounds are strict comparisons on epoch milliseconds: with a start of 1 March 00:00
		// and an end of 5 March 23:59:59.999, a sale stamped exactly at the start millisecond is
		// not deleted.
		ret = DBSaleProt
				.getInstance()
				.deleteRecordInTable(
						"saledate > "
								+ calendarAwal.getTimeInMillis()
								+ " AND saledate < "
								+ calendarAkhir.getTimeInMillis());
		// sale details are only deleted when sales were deleted
		if (ret > 0) {
			// The same saledate range is applied to the detail table.
			ret2 = DBSaleDProt
					.getInstance()
					.deleteRecordInTable(
							"saledate > "
									+ calendarAwal.getTimeInMillis()
									+ " AND saledate < "
									+ calendarAkhir.getTimeInMillis());
		}

		if (ret > 0 && ret2 > 0) {
			ToastHandler.showToast(ResetTransaksi.this,
					"Transaksi mulai tanggal "
							+ BeeUtilities.formatDate(calendarAwal)
							+ " sampai dengan "
							+ BeeUtilities.formatDate(calendarAkhir)
							+ " telah terhapus", Toast.LENGTH_SHORT);
		} else {
			ToastHandler.showToast(ResetTransaksi.this,
					"Tidak ada transaksi yang dihapus", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resettransaksi_btnTglAwal:
			// The first call for an id builds the dialog through onCreateDialog.
			showDialog(DATEPICK_AWAL);
			break;
		case R.id.resettransaksi_btnTglAkhir:
			showDialog(DATEPICK_AKHIR);
			break;
		case R.id.resettransaksi_btnCancel:
			finish();
			break;
		case R.id.resettransaksi_btnSave:
			// Save acts only when one of the two reset modes is checked.
			if (rbResetAll.isChecked()) {
				deleteAll();
			} else if (rbResetTransaksi.isChecked()) {
				savePressed();
			}
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener datePickerAwalListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// This overload sets only the hour and minute to zero, so seconds and milliseconds
			// keep their earlier values; the button label is built from the picked parts instead
			// of the calendar.
			calendarAwal.set(selectedYear, selectedMonth, selectedDay, 0, 0);
			btnTglAwal.setText(BeeUtilities.formatDate(selectedDay,
					selectedMonth, selectedYear));
		}
	};

	private DatePickerDialog.OnDateSetListener datePickerAkhirListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The end is moved to the last millisecond of the chosen day, so the exclusive upper
			// bound covers the whole day.
			calendarAkhir.set(selectedYear, selectedMonth, selectedDay, 23, 59, 59);
			calendarAkhir.set(Calendar.MILLISECOND, 999);
			// The label uses the picked day, month and year, so it shows the date without the
			// end-of-day time.
			btnTglAkhir.setText(BeeUtilities.formatDate(selectedDay,
					selectedMonth, selectedYear));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// An unrecognised id leaves the dialog null.
		Dialog dialog = null;
		switch (id) {
		case DATEPICK_AWAL:
			dialog = new DatePickerDialog(this, datePickerAwalListener,
					yearAwal, monthAwal, dayAwal);
			break;
		case DATEPICK_AKHIR:
			dialog = new DatePickerDialog(this, datePickerAkhirListener,
					yearAkhir, monthAkhir, dayAkhir);
			break;
		}
		return dialog;
	}
}
