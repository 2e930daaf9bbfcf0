/*
 * Shows an item-level sales report for a date range, filtered by item group and by the void
 * checkbox. The start and end Calendars, the selected Itgrp and the loaded SaledSUM list are
 * shared state. Any change of date, group or checkbox calls reloadSaleds to query the database,
 * then loadLvItem to refresh the list, the quantity total and the print button. The list and group
 * adapters are first built from LaporanItemDataHolder, which is reloaded before the layout is set.
 * Printing passes the same period, group and void flag to three report calls in turn.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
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
import com.galdenix.bee.mobilepos.activity.adapter.ItemGroupsAdapterNew;
import com.galdenix.bee.mobilepos.activity.adapter.LapItemAdapter;
import com.galdenix.bee.mobilepos.activity.controller.LaporanController;
import com.galdenix.bee.mobilepos.activity.model.LaporanItemDataHolder;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.rpt.Rpt;
import com.galdenix.bee.mobilepos.rpt.RptGeneratorKasir;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LaporanItem extends BActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    Button btnPrintLaporan, btnStartPeriod, btnEndPeriod;
    CheckBox cbIsVoid;
    ListView lvKategori, lvItem;
    ItemGroupsAdapterNew kategoriAdapter;
    LapItemAdapter itemAdapter;
    TextView tvTotalGeneral;
    /**
     * Both start as the current instant. initPeriod then stretches them to cover all of today, and
     * the date pickers change only their dates.
     */
    private Calendar calendarStart = Calendar.getInstance(),
            calendarEnd = Calendar.getInstance();
    /**
     * Ids passed to showDialog and matched again in onCreateDialog.
     */
    private final int DIALOGID_START = 0, DIALOGID_END = 1;
    /**
     * Group filter for the query. initData gives it id 0, and onItemClick replaces it with the
     * clicked group.
     */
    Itgrp itgrp;
    /**
     * Result of the last query. loadLvItem, setTotalQty and the printRekap call all read it, so
     * reloadSaleds must reassign it before they run.
     */
    List<SaledSUM> saledSUMColl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is reloaded before initializeAdapters reads its item and group collections.
        LaporanItemDataHolder.getInstance().reload();
        setContentView(R.layout.activity_laporanitem);
        initializeComponents();
        initializeListeners();
        // The adapters must exist before loadLvItem, which writes into itemAdapter.
        initializeAdapters();
        initPeriod();
        // initData must come before reloadSaleds so itgrp is not null. initPeriod comes earlier
        // still so the first query covers today.
        initData();
        setPeriod();
        reloadSaleds();
        loadLvItem();
        setTitle("Laporan Penjualan Item");
    }

    private void initData() {
        itgrp = new Itgrp();
        itgrp.setItgrpid(0);
        saledSUMColl = new ArrayList<SaledSUM>();
    }

    private void reloadSaleds() {
        // Queries sales between calendarStart and calendarEnd for the current group and checkbox
        // state. The result replaces the list rather than adding to it.
        saledSUMColl = DBSpecificFactory.getSaledDataByPeriodAndItgrpId(
                calendarStart, calendarEnd, itgrp, cbIsVoid.isChecked());
    }

    /**
     * Keeps the current date and moves only the time, e.g. any moment on a given day becomes
     * 00:00:00.000 for the start and 23:59:59.999 for the end of that day.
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

    public void initializeComponents() {
        lvKategori = (ListView) findViewById(R.id.laporanitem_lvKategori);
        lvItem = (ListView) findViewById(R.id.laporanitem_lvItem);
        btnStartPeriod = (Button) findViewById(R.id.laporanitem_btnStartPeriod);
        btnEndPeriod = (Button) findViewById(R.id.laporanitem_btnEndPeriod);
        btnPrintLaporan = (Button) findViewById(R.id.laporanitem_btnPrintLaporan);
        tvTotalGeneral = (TextView) findViewById(R.id.laporanitem_tvTotalGeneral);
        cbIsVoid = (CheckBox) findViewById(R.id.laporanitem_cbIsVoid);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        int year, month, day;
        DatePickerDialog.OnDateSetListener listener;
        // Activity.showDialog builds each id's dialog here once and then reuses it, so the preset
        // date is read from the calendar only on first display.
        switch (id) {
            case DIALOGID_START:
                year = calendarStart.get(Calendar.YEAR);
                month = calendarStart.get(Calendar.MONTH);
                day = calendarStart.get(Calendar.DAY_OF_MONTH);
                listener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based like monthOfYear, so choosing 5 March
                        // passes 2 straight through. The six-field set leaves MILLISECOND at the 0
                        // from initPeriod.
                        calendarStart.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        reloadSaleds();
                        loadLvItem();
                        btnStartPeriod.setText(BeeUtilities.formatDate(calendarStart));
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
                        // The end keeps the 999 milliseconds from initPeriod, so the whole final
                        // second of the chosen day is inside the range.
                        calendarEnd.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                        reloadSaleds();
                        loadLvItem();
                        btnEndPeriod.setText(BeeUtilities.formatDate(calendarEnd));
                    }
                };
                return new DatePickerDialog(this, listener, year, month, day);
        }
        return null;
    }

    public void initializeListeners() {
        btnStartPeriod.setOnClickListener(this);
        btnEndPeriod.setOnClickListener(this);
        btnPrintLaporan.setOnClickListener(this);
        lvKategori.setOnItemClickListener(this);
        cbIsVoid.setOnCheckedChangeListener(this);
    }

    public void initializeAdapters() {
        itemAdapter = new LapItemAdapter(this, LaporanItemDataHolder.getInstance().getSaledSumColl());
        kategoriAdapter = new ItemGroupsAdapterNew(this, LaporanItemDataHolder.getInstance().getItgrpColl());
        lvItem.setAdapter(itemAdapter);
        lvKategori.setAdapter(kategoriAdapter);
    }

    private void setPeriod() {
        btnStartPeriod.setText(BeeUtilities.formatDate(calendarStart));
        btnEndPeriod.setText(BeeUtilities.formatDate(calendarEnd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laporanitem_btnStartPeriod:
                showDialog(DIALOGID_START);
                break;
            case R.id.laporanitem_btnEndPeriod:
                showDialog(DIALOGID_END);
                break;
            case R.id.laporanitem_btnPrintLaporan:
                // All three print calls get the same period and void flag, and the last two also
                // get the selected group.
                LaporanController.printRekap(saledSUMColl, cbIsVoid.isChecked(),
                        calendarStart, calendarEnd);
                Rpt.printRptKasirItem(this, calendarStart, calendarEnd, itgrp, cbIsVoid.isChecked());
                AxoPrinter.getInstance().print(RptGeneratorKasir.printRekapItem(this, calendarStart, calendarEnd, itgrp, cbIsVoid.isChecked()));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to Itgrp, so the group adapter must hold Itgrp objects. The
        // query reruns before the highlight moves to the tapped row.
        itgrp = (Itgrp) kategoriAdapter.getItem(position);
        reloadSaleds();
        loadLvItem();
        kategoriAdapter.setSelected(position);
    }

    private void loadLvItem() {
        // The total is computed before the adapter receives the list, and both read saledSUMColl.
        setTotalQty();
        itemAdapter.setListSaledSUM(saledSUMColl);
        itemAdapter.notifyDataSetChanged();
        // Printing is enabled only when the query returned at least one row.
        if (saledSUMColl.size() == 0) {
            btnPrintLaporan.setEnabled(false);
        } else {
            btnPrintLaporan.setEnabled(true);
        }
    }

    private void setTotalQty() {
        // Sums getQty over every row, e.g. quantities 2 and 3.5 give 5.5. An empty list gives 0.
        double sum = 0;
        for (int i = 0; i < saledSUMColl.size(); i++) {
            sum += saledSUMColl.get(i).getQty();
        }
        // Only a total of exactly -1 blanks the label. Any other value, including 0, is formatted
        // by DecimalSetting.
        if (sum == -1) {
            tvTotalGeneral.setText("");
        } else {
            tvTotalGeneral.setText("" + DecimalSetting.formatDouble(Double.valueOf(sum)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the box reruns the query with the new void flag and redraws the list.
        reloadSaleds();
        loadLvItem();
    }
}
