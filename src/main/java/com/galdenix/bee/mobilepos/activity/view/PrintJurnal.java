/*
 * Prints a journal of completed sales for a chosen date range. The range starts as today, from
 * 00:00:00.000 to 23:59:59.999, and each end is shown on its button. Tapping a button opens a date
 * picker through the activity's showDialog and onCreateDialog, and picking a date moves only that
 * end. Print fetches the completed sales between the two calendars and prints each one as an
 * invoice without cutting. It then cuts the paper once.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.MotherActivity;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.posin.POSINPrinter;
import com.galdenix.bee.mobilepos.print.InvoicePrinter;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.Calendar;
import java.util.List;

public class PrintJurnal extends MotherActivity implements View.OnClickListener {

    Button btnStartPeriod, btnEndPeriod, btnPrint;

    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    private final int DIALOGID_START = 0, DIALOGID_END = 1;

    /**
     * Both calendars start as the current moment; initPeriod then moves them to the start and end
     * of that day.
     */
    private Calendar calendarStart = Calendar.getInstance();
    private Calendar calendarEnd = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printjurnal);

        initViews();
        initListeners();
        // Must run before loadPeriodToBtn so that the buttons show the adjusted times.
        initPeriod();
        loadPeriodToBtn();
    }

    private void initViews() {
        btnStartPeriod = (Button) findViewById(R.id.printjurnal_btnStartPeriod);
        btnEndPeriod = (Button) findViewById(R.id.printjurnal_btnEndPeriod);
        btnPrint = (Button) findViewById(R.id.printjurnal_btnPrint);
    }

    private void initListeners() {
        btnStartPeriod.setOnClickListener(this);
        btnEndPeriod.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
    }

    private void initPeriod() {
        calendarStart.set(Calendar.HOUR_OF_DAY, 00);
        calendarStart.set(Calendar.MINUTE, 00);
        calendarStart.set(Calendar.SECOND, 00);
        calendarStart.set(Calendar.MILLISECOND, 00);

        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
    }

    private void loadPeriodToBtn() {
        btnStartPeriod.setText(BeeUtilities.formatDate(calendarStart));
        btnEndPeriod.setText(BeeUtilities.formatDate(calendarEnd));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog = null;

        switch (id) {
            case DIALOGID_START:
                // The picker opens on the date currently held by calendarStart.
                int startYearSaved = calendarStart.get(Calendar.YEAR);
                int startMonthOfYearSaved = calendarStart.get(Calendar.MONTH);
                int startDayOfYearSaved = calendarStart.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month is zero-based in both DatePicker and Calendar, so it passes
                        // straight through. This set call leaves milliseconds alone, so the 0 from
                        // initPeriod stays.
                        calendarStart.set(year, monthOfYear, dayOfMonth, 00, 00, 00);
                        String calendarStartStr = BeeUtilities.formatDate(calendarStart);
                        btnStartPeriod.setText(calendarStartStr);
                    }
                }, startYearSaved, startMonthOfYearSaved, startDayOfYearSaved);
                break;

            case DIALOGID_END:
                int endYearSaved = calendarEnd.get(Calendar.YEAR);
                int endMonthOfYearSaved = calendarEnd.get(Calendar.MONTH);
                int endDayOfYearSaved = calendarEnd.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Milliseconds stay at 999 from initPeriod, so a picked end date of the
                        // 5th runs to 23:59:59.999 on the 5th.
                        calendarEnd.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                        String calendarEndStr = BeeUtilities.formatDate(calendarEnd);
                        btnEndPeriod.setText(calendarEndStr);
                    }
                }, endYearSaved, endMonthOfYearSaved, endDayOfYearSaved);
                break;

        }
        // Any other id returns null.
        return datePickerDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printjurnal_btnStartPeriod:
                showDialog(DIALOGID_START);
                break;
            case R.id.printjurnal_btnEndPeriod:
                showDialog(DIALOGID_END);
                break;
            case R.id.printjurnal_btnPrint:
                print();
                break;
        }
    }

    private void print() {
        List<Sale> saleList = DBSpecificFactory.getCompletedSales(calendarStart, calendarEnd);
        for (Sale sale : saleList) {
            // Invoices print back to back without cutting, so the whole journal comes out as one
            // strip.
            InvoicePrinter.printInvoiceNoAutoCut(this, sale);
        }

        // Cuts once after the last invoice, even when no sales were found.
        POSINPrinter.cut();
    }

}
