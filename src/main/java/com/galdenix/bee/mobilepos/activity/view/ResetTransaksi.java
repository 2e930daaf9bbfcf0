/*
 * Lets an admin wipe either all data, all transactions, or transactions within a chosen date
 * range. Two radio groups drive the choice: the first picks data versus transactions and shows or
 * hides the second. The second picks all versus by date and shows or hides the date row. The start
 * and end Calendars are seeded to the whole of yesterday, then replaced by the date pickers. Save
 * passes them to ResetTransaksiController along with the selected mode.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.MainController;
import com.galdenix.bee.mobilepos.activity.controller.ResetTransaksiController;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.Calendar;

public class ResetTransaksi extends BActivity implements View.OnClickListener {

    RadioGroup rgAll;
    RadioGroup rgTimeRangeGroup;
    RadioButton rbResetAllData;
    RadioButton rbResetTransaksi;
    RadioButton rbResetAllTransaction;
    RadioButton rbResetTransactionByDate;
    LinearLayout llTglSpesifik;
    Button btnCancel;
    Button btnSave;
    Button btnTglAwal;
    Button btnTglAkhir;
    /**
     * Arbitrary distinct ids handed to showDialog; onCreateDialog switches on the same values to
     * build the start or end picker.
     */
    final int DATEPICK_AWAL = 763;
    final int DATEPICK_AKHIR = 367;
    Calendar calendarAwal;
    Calendar calendarAkhir;
    /**
     * These six fields are copied once from the seeded calendars and only set the date the pickers
     * first show. Android calls onCreateDialog once per id and reuses that dialog afterwards.
     */
    int yearAwal;
    int monthAwal;
    int dayAwal;
    int yearAkhir;
    int monthAkhir;
    int dayAkhir;
    private DatePickerDialog.OnDateSetListener datePickerAwalListener
            = new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int thisyear,
                        int thismonth, int thisday) {
                    // The start is set to 00:00:00.000 of the picked day.
                    calendarAwal.set(thisyear, thismonth, thisday, 0, 0, 0);
                    calendarAwal.set(Calendar.MILLISECOND, 0);
                    btnTglAwal.setText(BeeUtilities.formatDate(thisday, thismonth, thisyear));
                }
            };
    private DatePickerDialog.OnDateSetListener datePickerAkhirListener
            = new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int thisyear,
                        int thismonth, int thisday) {
                    // The end is set to 23:59:59.999 so the whole picked day falls inside the
                    // range.
                    calendarAkhir.set(thisyear, thismonth, thisday, 23, 59, 59);
                    calendarAkhir.set(Calendar.MILLISECOND, 999);
                    btnTglAkhir.setText(BeeUtilities.formatDate(thisday, thismonth, thisyear));
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resettransaksi);

        initializeDate();
        initializeViews();
        setTitle("Reset Setting");
        
        AdminCheck.checkIsAdmin(this);

    }

    void initializeDate() {
        calendarAwal = Calendar.getInstance();
        calendarAkhir = Calendar.getInstance();

        // Calendar is lenient by default, so subtracting one from day 1 rolls back to the previous
        // month's last day; for example, 1 March becomes 28 or 29 February.
        calendarAwal.set(Calendar.DAY_OF_MONTH, calendarAwal.get(Calendar.DAY_OF_MONTH) - 1);
        calendarAwal.set(Calendar.HOUR_OF_DAY, 0);
        calendarAwal.set(Calendar.MINUTE, 0);
        calendarAwal.set(Calendar.SECOND, 0);
        calendarAwal.set(Calendar.MILLISECOND, 0);

        calendarAkhir.set(Calendar.DAY_OF_MONTH, calendarAkhir.get(Calendar.DAY_OF_MONTH) - 1);
        // The end is pushed to 23:59:59.999 so the default range covers all of yesterday.
        calendarAkhir.set(Calendar.HOUR_OF_DAY, 23);
        calendarAkhir.set(Calendar.MINUTE, 59);
        calendarAkhir.set(Calendar.SECOND, 59);
        calendarAkhir.set(Calendar.MILLISECOND, 999);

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
        rbResetAllData = (RadioButton) findViewById(R.id.resettransaksi_rbResetAllData);
        rbResetTransaksi = (RadioButton) findViewById(R.id.resettransaksi_rbResetTransaksi);
        rbResetAllTransaction = (RadioButton) findViewById(R.id.resettransaksi_rbResetAllTransaction);
        rbResetTransactionByDate = (RadioButton) findViewById(R.id.resettransaksi_rbResetTransactionByDate);
        btnCancel = (Button) findViewById(R.id.resettransaksi_btnCancel);
        btnSave = (Button) findViewById(R.id.resettransaksi_btnSave);
        btnTglAwal = (Button) findViewById(R.id.resettransaksi_btnTglAwal);
        btnTglAkhir = (Button) findViewById(R.id.resettransaksi_btnTglAkhir);

        btnTglAwal.setText(BeeUtilities.formatDate(calendarAwal));
        btnTglAkhir.setText(BeeUtilities.formatDate(calendarAkhir));

        // While MainController.isKasirBuka() is false, the first two children of rgAll, both range
        // buttons and Save are disabled, so no reset can be started.
        if (!MainController.isKasirBuka()) {
            rgAll.getChildAt(0).setEnabled(false);
            rgAll.getChildAt(1).setEnabled(false);
            rbResetAllTransaction.setEnabled(false);
            rbResetTransactionByDate.setEnabled(false);
            btnSave.setEnabled(false);
        }

        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.resettransaksi_rbResetAllData:
                        // INVISIBLE hides the views but keeps their layout space, so the rest of
                        // the screen does not shift.
                        rgTimeRangeGroup.setVisibility(RadioGroup.INVISIBLE);
                        llTglSpesifik.setVisibility(LinearLayout.INVISIBLE);
                        break;
                    case R.id.resettransaksi_rbResetTransaksi:
                        rgTimeRangeGroup.setVisibility(RadioGroup.VISIBLE);
                        // Checking the all-transactions button fires the range group's listener,
                        // which hides the date row, so each switch to transactions starts from the
                        // all-transactions choice.
                        rbResetAllTransaction.setChecked(true);
                        break;
                }
            }
        });

        rgTimeRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.resettransaksi_rbResetAllTransaction:
                        llTglSpesifik.setVisibility(LinearLayout.INVISIBLE);
                        break;
                    case R.id.resettransaksi_rbResetTransactionByDate:
                        llTglSpesifik.setVisibility(LinearLayout.VISIBLE);
                        break;
                }
            }
        });

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnTglAwal.setOnClickListener(this);
        btnTglAkhir.setOnClickListener(this);
    }

    public void onClick(View arg) {
        switch (arg.getId()) {
            case R.id.resettransaksi_btnCancel:
                finish();
                break;
            case R.id.resettransaksi_btnSave:
                // The nested checks mean nothing is deleted unless a mode is selected in the first
                // group and, for transactions, a range in the second. The screen stays open after
                // Save.
                if (rbResetAllData.isChecked()) {
                    ResetTransaksiController.deleteAllData(this);
                } else if (rbResetTransaksi.isChecked()) {
                    if (rbResetAllTransaction.isChecked()) {
                        ResetTransaksiController.deleteAllTransaction(this);
                    } else if (rbResetTransactionByDate.isChecked()) {
                        // The calendars hold either the seeded yesterday range or whatever the
                        // pickers last set.
                        ResetTransaksiController.deleteTransaction(this, calendarAwal, calendarAkhir);
                    }
                }
                break;
            case R.id.resettransaksi_btnTglAwal:
                showDialog(DATEPICK_AWAL);
                break;
            case R.id.resettransaksi_btnTglAkhir:
                showDialog(DATEPICK_AKHIR);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATEPICK_AWAL:
                return new DatePickerDialog(this, datePickerAwalListener, yearAwal,
                        monthAwal, dayAwal);
            case DATEPICK_AKHIR:
                return new DatePickerDialog(this, datePickerAkhirListener, yearAkhir,
                        monthAkhir, dayAkhir);
        }
        // Ids other than the two picker ids yield no dialog.
        return null;
    }
}
