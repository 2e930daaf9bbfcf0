/*
 * Sales report screen. It lists sales for a date range, and after one is tapped it shows that
 * sale's item details, total and discount. LaporanPenjDataHolder holds the shared state and is
 * reloaded on create and whenever the void checkbox changes. refreshGeneral filters its sales by
 * the start and end Calendars and the void flag, and onItemClick loads one sale into it for the
 * detail list, the totals and printing. The print button stays disabled until a sale is chosen.
 * Destroying the screen resets LaporanController.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.GeneralAdapter;
import com.galdenix.bee.mobilepos.activity.adapter.InvoiceAdapterNew;
import com.galdenix.bee.mobilepos.activity.controller.LaporanController;
import com.galdenix.bee.mobilepos.activity.model.LaporanPenjDataHolder;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.rpt.Rpt;
import com.galdenix.bee.mobilepos.rpt.RptGeneratorInvoice;
import com.galdenix.bee.mobilepos.rpt.RptInvoice;
import com.galdenix.bee.mobilepos.setting.BSetting;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;
import java.util.Calendar;

public class LaporanPenj extends BActivity implements
        android.view.View.OnClickListener, 
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    Button btnStartPeriod, btnEndPeriod, btnPrintNota;
    ListView lvDetail, lvGeneral;
    InvoiceAdapterNew lvDetailAdapter;
    GeneralAdapter lvGeneralAdapter;
    TextView tvTotalGeneral, tvTotalDetail, tvTotalDetailDisc;
    CheckBox cbVoid;

    /**
     * Ids passed to showDialog and matched again in onCreateDialog.
     */
    private final int DIALOGID_START = 0, DIALOGID_END = 1;

    /**
     * Both start as now, and initPeriod then stretches them to cover all of today.
     */
    private Calendar calendarStart = Calendar.getInstance(), calendarEnd = Calendar
            .getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is reloaded before initializeAdapters reads getSaleColl and getSaledMap from
        // it.
        LaporanPenjDataHolder.getInstance().reload();
        initializeContentView();
        initializeComponents();
        initializeListeners();
        initializeAdapters();
        // initPeriod must come before loadPeriodToBtn and refreshGeneral, so the labels and the
        // first filter cover today.
        initPeriod();
        loadPeriodToBtn();
        // Only the sale list is filtered at start. The detail list keeps what the adapter was
        // built with until a sale is tapped.
        refreshGeneral();

        setTitle("Laporan Penjualan");
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_laporanpenj);
    }

    public void initializeComponents() {
        btnStartPeriod = (Button) findViewById(R.id.laporanpenj_btnStartPeriod);
        btnEndPeriod = (Button) findViewById(R.id.laporanpenj_btnEndPeriod);
        btnPrintNota = (Button) findViewById(R.id.laporanpenj_btnPrintNota);
        tvTotalGeneral = (TextView) findViewById(R.id.laporanpenj_tvTotalGeneral);
        tvTotalDetail = (TextView) findViewById(R.id.laporanpenj_tvTotalDetails);
        tvTotalDetailDisc = (TextView) findViewById(R.id.laporanpenj_tvTotalDetailDisc);
        lvGeneral = (ListView) findViewById(R.id.laporanpenj_lvGeneral);
        lvDetail = (ListView) findViewById(R.id.laporanpenj_lvDetail);
        cbVoid = (CheckBox) findViewById(R.id.laporanpenj_cbIsVoid);
        // print reads the holder's selected sale, so the button stays off until onItemClick loads
        // one.
        btnPrintNota.setEnabled(false);
    }


    public void initializeListeners() {
        btnStartPeriod.setOnClickListener(this);
        btnEndPeriod.setOnClickListener(this);
        btnPrintNota.setOnClickListener(this);
        lvGeneral.setOnItemClickListener(this);
        cbVoid.setOnCheckedChangeListener(this);
    }

    public void initializeAdapters() {
        lvGeneralAdapter = new GeneralAdapter(this, LaporanPenjDataHolder.getInstance().getSaleColl());
        lvDetailAdapter = new InvoiceAdapterNew(this, LaporanPenjDataHolder.getInstance().getSaledMap());
        lvGeneral.setAdapter(lvGeneralAdapter);
        lvDetail.setAdapter(lvDetailAdapter);
    }

    /**
     * The period is today 00:00:00.000 through 23:59:59.999. The pickers' set(y, m, d, h, m, s)
     * keeps the MILLISECOND set here.
     */
    private void initPeriod() {
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);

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
        int year, month, day;
        DatePickerDialog.OnDateSetListener listener;
        // Activity.showDialog creates each id's dialog once and reuses it, so the preset date
        // comes from the calendar at first display.
        switch (id) {
            case DIALOGID_START:
                year = calendarStart.get(Calendar.YEAR);
                month = calendarStart.get(Calendar.MONTH);
                day = calendarStart.get(Calendar.DAY_OF_MONTH);
                listener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // Months are zero-based on both sides, e.g. picking 5 March passes 2.
                        calendarStart.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        // refreshInvoice runs first and shows the holder's current detail map.
                        // refreshGeneral then refilters the sales and clears the highlight.
                        refreshInvoice();
                        refreshGeneral();
                        String strDate = BeeUtilities.formatDate(calendarStart);
                        btnStartPeriod.setText(strDate);
                    }
                };
                return new DatePickerDialog(this, listener, year, month, day);
            case DIALOGID_END:
                year = calendarEnd.get(Calendar.YEAR);
                month = calendarEnd.get(Calendar.MONTH);
                day = calendarEnd.get(Calendar.DAY_OF_MONTH);
                listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // The end moves to 23:59:59 on the chosen day and keeps its 999
                        // milliseconds.
                        calendarEnd.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                        refreshInvoice();
                        refreshGeneral();
                        String strDate = BeeUtilities.formatDate(calendarEnd);
                        btnEndPeriod.setText(strDate);
                    }
                };
                return new DatePickerDialog(this, listener, year, month, day);
        }
        return null;
    }

    private void refreshGeneral() {
        // The void flag must be set on the holder before filtering. refreshSaleTotal reads it back
        // to choose which sum to show.
        LaporanPenjDataHolder.getInstance().setShowVoid(cbVoid.isChecked());
        LaporanPenjDataHolder.getInstance().filterSaleByDate(calendarStart, calendarEnd);
        lvGeneralAdapter.setSales(LaporanPenjDataHolder.getInstance().getSaleColl());
        // -1 clears the highlight, because the list has just been refiltered and the old position
        // may no longer match.
        lvGeneralAdapter.setSelectedPosition(-1);
        lvGeneralAdapter.notifyDataSetChanged();
        refreshSaleTotal();
    }

    private void refreshSaleTotal() {
        String strTotal;
        // When void sales are shown, the label shows the void total for the period, otherwise the
        // ordinary sale total. Both are formatted as currency.
        if (LaporanPenjDataHolder.getInstance().isShowVoid()) {
            strTotal = BCurrencyUtils.formatCurrency(LaporanPenjDataHolder.getInstance().getSUMSaleVoidTotal(calendarStart, calendarEnd));
        } else {
            strTotal = BCurrencyUtils.formatCurrency(LaporanPenjDataHolder.getInstance().getSUMSaleTotal(calendarStart, calendarEnd));
        }
        tvTotalGeneral.setText(strTotal);
    }

    private void refreshInvoice() {
        // Re-reads the map from the holder, so the adapter picks up whatever loadSale or reload
        // last produced.
        lvDetailAdapter.setSaledMap(LaporanPenjDataHolder.getInstance().getSaledMap());
        lvDetailAdapter.notifyDataSetChanged();
    }

    private void refreshDetailTotal() {
        // Uses the sale last loaded by onItemClick, so getSale must already be set.
        BigDecimal gtotal = new BigDecimal(LaporanPenjDataHolder.getInstance().getSale().getTotal());
        tvTotalDetail.setText(BCurrencyUtils.formatCurrency(gtotal));
        refreshDetailTotalDisc();
    }

    private void refreshDetailTotalDisc() {
        String tdisc = LaporanPenjDataHolder.getInstance().getSale().getDiscexp();
        String strdisc = tdisc;
        // TextUtils.isEmpty is true for null or "", and then the raw value is shown unchanged.
        // Otherwise it is wrapped, e.g. "10%" becomes "(disc 10%)".
        if (!TextUtils.isEmpty(tdisc)) {
            strdisc = "(disc " + tdisc + ")";
        }
        tvTotalDetailDisc.setText(strdisc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laporanpenj_btnStartPeriod:
                showDialog(DIALOGID_START);
                break;
            case R.id.laporanpenj_btnEndPeriod:
                showDialog(DIALOGID_END);
                break;
            case R.id.laporanpenj_btnPrintNota:
                print();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the controller's state is cleared when this screen goes away.
        LaporanController.reset();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        btnPrintNota.setEnabled(true);
        // loadSale must run before the refreshes, which read the selected sale and its details
        // from the holder.
        LaporanPenjDataHolder.getInstance().loadSale(position);
        lvGeneralAdapter.setSelectedPosition(position);
        refreshInvoice();
        refreshDetailTotal();
    }

    private void print() {
        Sale sale = LaporanPenjDataHolder.getInstance().getSale();
        // The BeePrinterHandler path is tried first, and PrinterFactory only when that reports no
        // connection. When neither is connected nothing prints.
        if (BeePrinterHandler.getInstance().isPrinterConnected()) {
            // An unchecked void box prints the normal invoice and a checked one prints the void
            // invoice. In both cases AxoPrinter then prints a report generated with the argument
            // 32.
            if (!cbVoid.isChecked()) {
                RptInvoice.printInvoice(this, sale);
                // The logo is added only to non-void invoices, and only when BSetting has it
                // switched on.
                if (BSetting.getInstance().isLogoOn()) {
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32), BSetting.getInstance().getLogo());
                } else {
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32));
                }
            } else {
                RptInvoice.printInvoiceVoid(this, sale);
                AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptVoidInvoice(this, sale, 32));
            }
        } else if (PrinterFactory.isConnected()) {
            if (!cbVoid.isChecked()) {
                Rpt.printRptInvoice(this, sale, false);
                if (BSetting.getInstance().isLogoOn()) {
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32), BSetting.getInstance().getLogo());
                } else {
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32));
                }
            } else {
                Rpt.printRptVoidInvoice(this, sale);
                AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptVoidInvoice(this, sale, 32));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reloads the holder and blanks all three totals before refiltering, so no figure from the
        // previous mode stays on screen.
        LaporanPenjDataHolder.getInstance().reload();
        tvTotalDetail.setText("");
        tvTotalDetailDisc.setText("");
        tvTotalGeneral.setText("");
        refreshGeneral();
        refreshInvoice();
        // The selection was cleared by refreshGeneral, so printing waits until a sale is tapped
        // again.
        btnPrintNota.setEnabled(false);
    }
}
